/*
 * Holds one lazily created manager that initialises the GDT ad SDK and starts ad loads. onCreate
 * must run before startSdk. Each load method builds a fresh wrapper, hands it to the SDK ad object
 * as its listener, stores the ad in the wrapper and then requests the load. Results reach the
 * caller through the callback passed in.
 */
package com.velvolor;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTAdSdk;

public class GDTSdkManager {
    /**
     * The holder class is loaded on the first getInstance call, which gives a lazily created
     * singleton without explicit locking.
     */
    private static class Holder {
        private static final GDTSdkManager INSTANCE = new GDTSdkManager();
    }

    public static GDTSdkManager getInstance() {
        return GDTSdkManager.Holder.INSTANCE;
    }

    public void onCreate(Context context, String appId) {
        /*
         * 关闭多进程模式
         */
        MultiProcessFlag.setMultiProcess(false);
        /*
         * 初始化SDK，不自动启动，需调用startSdk启动
         */
        GDTAdSdk.initWithoutStart(context, appId);
    }

    /**
     * 启动SDK，调用前需先通过onCreate初始化
     */
    public void startSdk(GDTAdSdk.OnStartListener onStartListener) {
        GDTAdSdk.start(onStartListener);
    }

    /**
     * 加载激励视频
     */
    public void loadRewardVideoAD(Activity activity, String placementId, GDTRewardVideoAd.IRewardVideoADListener callback, boolean isServerSideVerification) {
        // setAd runs before loadAD so the wrapper already holds its ad when the load callback
        // hands the wrapper to the caller.
        GDTRewardVideoAd rewardVideoAd = new GDTRewardVideoAd(callback);
        // isServerSideVerification is passed straight to the RewardVideoAD constructor.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, placementId, rewardVideoAd, isServerSideVerification);
        rewardVideoAd.setAd(rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAD(Activity activity, String placementId, GDTInterstitialAD.IInterstitialADListener callback) {
        GDTInterstitialAD interstitialAD = new GDTInterstitialAD(callback);
        UnifiedInterstitialAD ad = new UnifiedInterstitialAD(activity, placementId, interstitialAD);
        // As with reward video, the ad is stored before the load so the wrapper delivered to the
        // callback can show it.
        interstitialAD.setAd(ad);
        ad.loadFullScreenAD();
    }

}
