/*
 * Adapts the GDT reward video callbacks to two listener interfaces: a load listener fixed at
 * construction and an interaction listener set later. Load and cache events go to the first. Show,
 * exposure, click, reward, completion and close events go to the second. Errors are routed by
 * isCallShow: before either showAd overload runs, an error counts as a load failure, and after
 * that it goes to the interaction listener. GDTSdkManager creates the wrapper, passes it to
 * RewardVideoAD as the SDK listener and stores the ad with setAd.
 */
package com.velvolor;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTRewardVideoAd implements RewardVideoADListener {

    private RewardVideoAD ad;

    private IRewardAdInteractionListener interactionListener;

    /**
     * Set by both showAd overloads and never reset. Once a show has been requested, every later
     * error on this instance is reported as a playback error.
     */
    private boolean isCallShow;// 是否调用了显示的方法

    /**
     * 激励视频广告事件监听
     */
    public interface IRewardVideoADListener {
        /**
         * @param ad 广告加载成功
         */
        void onAdLoad(GDTRewardVideoAd ad);

        /**
         * @param ad 视频素材缓存成功
         */
        void onVideoCached(GDTRewardVideoAd ad);

        /**
         * 广告加载失败
         */
        void onError(GDTRewardVideoAd ad, AdError error);
    }

    /**
     * 激励视频广告交互监听
     */
    public interface IRewardAdInteractionListener {
        /**
         * 激励视频广告曝光
         */
        void onADExpose();

        /**
         * 激励视频广告点击
         */
        void onADClick();

        /**
         * 激励视频播放完毕
         */
        void onVideoComplete();

        /**
         * 激励视频广告关闭
         */
        void onADClose();

        /**
         * 激励视频出现
         */
        void onADShow();

        /**
         * 广告播放错误
         */
        void onError(AdError adError);

        /**
         * Receives the reward map from the SDK unchanged.
         */
        void onReward(Map<String, Object> map);
    }

    public void setAd(RewardVideoAD ad) {
        this.ad = ad;
    }

    public void setInteractionListener(IRewardAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * isCallShow is raised before delegating, so any error that follows goes to the interaction
     * listener.
     */
    public void showAd() {
        isCallShow = true;
        ad.showAD();
    }

    public void showAd(Activity activity) {
        isCallShow = true;
        ad.showAD(activity);
    }

    public String getECPMLevel() {
        return ad.getECPMLevel();
    }

    public int getECPM() {
        return ad.getECPM();
    }

    public boolean hasShown() {
        return ad.hasShown();
    }

    public boolean isValid() {
        return ad.isValid();
    }

    /**
     * May be null; load events are then dropped.
     */
    private final IRewardVideoADListener rewardVideoADListener;

    public GDTRewardVideoAd(IRewardVideoADListener rewardVideoADListener) {
        this.rewardVideoADListener = rewardVideoADListener;
    }


    @Override
    public void onADLoad() {
        if (rewardVideoADListener != null)
            rewardVideoADListener.onAdLoad(this);
    }

    @Override
    public void onVideoCached() {
        if (rewardVideoADListener != null)
            rewardVideoADListener.onVideoCached(this);
    }

    @Override
    public void onADShow() {
        if (interactionListener != null)
            interactionListener.onADShow();
    }

    @Override
    public void onADExpose() {
        if (interactionListener != null)
            interactionListener.onADExpose();
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (interactionListener != null)
            interactionListener.onReward(map);
    }

    @Override
    public void onADClick() {
        if (interactionListener != null)
            interactionListener.onADClick();
    }

    @Override
    public void onVideoComplete() {
        if (interactionListener != null)
            interactionListener.onVideoComplete();
    }

    @Override
    public void onADClose() {
        if (interactionListener != null)
            interactionListener.onADClose();
    }

    /**
     * For example, a no-fill error after loadAD reaches the load listener's onError together with
     * this wrapper, while an error after showAd() reaches interactionListener.onError.
     */
    @Override
    public void onError(AdError adError) {
        if (isCallShow) {
            if (interactionListener != null)
                interactionListener.onError(adError);
        } else {
            if (rewardVideoADListener != null)
                rewardVideoADListener.onError(this, adError);
        }
    }
}
