/*
 * Adapts the GDT unified interstitial ad callbacks to two listener interfaces defined here. The
 * load listener is fixed at construction and receives load, video-cache and no-ad events, each
 * with this wrapper as its argument. The interaction listener is set later and receives opened,
 * exposure, click, leave-app, close and render events. GDTSdkManager creates one wrapper per load,
 * passes it to UnifiedInterstitialAD as the SDK listener and stores the ad back through setAd.
 * showAd, the eCPM getters and isValid all depend on setAd having run.
 */
package com.velvolor;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDTInterstitialAD implements UnifiedInterstitialADListener {

    private UnifiedInterstitialAD ad;

    private IInterstitialAdInteractionListener interactionListener;

    public void setAd(UnifiedInterstitialAD ad) {
        this.ad = ad;
    }

    /**
     * Interaction events that arrive while no interaction listener is set are dropped, so set the
     * listener before calling this.
     */
    public void showAd(Activity activity) {
        ad.showFullScreenAD(activity);
    }


    public String getECPMLevel() {
        return ad.getECPMLevel();
    }

    public int getECPM() {
        return ad.getECPM();
    }

    public boolean isValid() {
        return ad.isValid();
    }

    public void setInteractionListener(IInterstitialAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Final and set only in the constructor. It may be null, in which case load results are
     * dropped.
     */
    private final IInterstitialADListener interstitialADListener;

    /**
     * 插屏事件监听
     */
    public interface IInterstitialADListener {
        /**
         * 插屏广告加载成功
         */
        void onAdLoad(GDTInterstitialAD ad);

        /**
         * 插屏广告素材物料缓存成功
         */
        void onVideoCached(GDTInterstitialAD ad);

        /**
         * 插屏广告加载错误
         */
        void onError(GDTInterstitialAD ad, AdError error);
    }

    /**
     * 插屏事件交互监听
     */
    public interface IInterstitialAdInteractionListener {
        /**
         * 插屏广告曝光
         */
        void onADExpose();

        /**
         * 插屏广告点击
         */
        void onADClick();

        /**
         * 插屏广告关闭
         */
        void onADClose();

        /**
         * 插屏广告打开
         */
        void onADShow();

        /**
         * 点击插屏广告离开应用
         */
        void onADLeftApplication();

        /**
         * 插屏广告渲染成功时回调
         */
        void onRenderSuccess();

        /**
         * 插屏广告渲染失败时回调
         */
        void onRenderFail();

        /**
         * 插屏广告播放出错时回调
         */
        void onError(AdError error);
    }

    public GDTInterstitialAD(IInterstitialADListener interstitialADListener) {
        this.interstitialADListener = interstitialADListener;
    }

    /**
     * The SDK's receive event means the ad is loaded, and it is passed on as onAdLoad with this
     * wrapper.
     */
    @Override
    public void onADReceive() {
        if (interstitialADListener != null)
            interstitialADListener.onAdLoad(this);
    }

    @Override
    public void onVideoCached() {
        if (interstitialADListener != null)
            interstitialADListener.onVideoCached(this);
    }

    /**
     * A failed load reaches the load listener's onError, not the interaction listener.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (interstitialADListener != null)
            interstitialADListener.onError(this, adError);
    }

    /**
     * The SDK's opened event is reported as onADShow.
     */
    @Override
    public void onADOpened() {
        if (interactionListener != null)
            interactionListener.onADShow();
    }

    @Override
    public void onADExposure() {
        if (interactionListener != null)
            interactionListener.onADExpose();
    }

    @Override
    public void onADClicked() {
        if (interactionListener != null)
            interactionListener.onADClick();
    }

    @Override
    public void onADLeftApplication() {
        if (interactionListener != null)
            interactionListener.onADLeftApplication();
    }

    @Override
    public void onADClosed() {
        if (interactionListener != null)
            interactionListener.onADClose();
    }

    @Override
    public void onRenderSuccess() {
        if (interactionListener != null)
            interactionListener.onRenderSuccess();
    }

    @Override
    public void onRenderFail() {
        if (interactionListener != null)
            interactionListener.onRenderFail();
    }
}
