/*
 * Wraps the Mintegral SDK behind one lazily created shared instance that starts the SDK, builds
 * one reward-video handler and one interstitial-video handler, and loads, shows and checks the
 * readiness of each. Each Init method stores the caller's listener in a field and registers an
 * anonymous SDK listener that forwards each SDK event to it, dropping the MBridgeIds argument and
 * any RewardInfo. The handler fields are shared state: InitRewardAD must run before
 * ViewRewardDidLoad, ShowRewardAd or RewardAdIsReady, and InitInterAD before the interstitial
 * methods, because those dereference the handlers directly. Calling an Init method again replaces
 * both the handler and the listener.
 */
package com.ads;

import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

public class MintegralADSdk {
  /**
   * Created on the first getInstance call; every later call returns this same object.
   */
  private static MintegralADSdk mInstance;

  public static MintegralADSdk getInstance() {
    if (mInstance == null) {
      mInstance = new MintegralADSdk();
    }

    return mInstance;
  }

  /**
   * Obtained from the factory when the instance is built, so InitMintegralSDK only has to supply
   * the app ID and key.
   */
  private MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
  /**
   * Null until InitRewardAD runs; each later InitRewardAD call replaces it with a new handler.
   */
  private MBRewardVideoHandler mMBRewardVideoHandler = null;
  /**
   * Null until InitInterAD runs; each later InitInterAD call replaces it with a new handler.
   */
  private MBInterstitialVideoHandler mMBInterstitialVideoHandler = null;

  /**
   * Read inside the SDK init listener, so the callback passed to InitMintegralSDK must be non-null
   * or forwarding success or failure throws NullPointerException.
   */
  private IInitCallBack mInitCallBack = null;
  private IRewardVideoListener mRewardVideoListener = null;
  private IInterVideoListener mInterVideoListener = null;

  /**
   * @param context 上下文
   * @param mAppID mintegral申请的mAppId
   * @param mAPPKEY mintegral申请的mAPPKEY
   * @param initCallBack 初始化回调
   */
  public void InitMintegralSDK(
      Context context, String mAppID, String mAPPKEY, IInitCallBack initCallBack) {
    // The configuration map is built from the app ID and key and passed as-is to init.
    Map<String, String> map = sdk.getMBConfigurationMap(mAppID, mAPPKEY);
    // Stored before init starts so the callback is already in place when the SDK listener fires.
    mInitCallBack = initCallBack;

    sdk.init(
        map,
            context,
        new SDKInitStatusListener() {
          @Override
          public void onInitSuccess() {
            // Both outcomes are logged at error level under distinct tags before being forwarded.
            Log.e("SDKInitStatus", "onInitSuccess");
            mInitCallBack.onInitSuccess();
          }

          @Override
          public void onInitFail(String msg) {
            Log.e("SDKInitStatusFail", msg);
            mInitCallBack.onInitFail(msg);
          }
        });
  }

  public void InitRewardAD(
      Context context,
      String mAppID,
      String mAPPKEY,
      IRewardVideoListener iRewardVideoListener) {
    // A new handler is built on every call, so an ad loaded on an earlier handler can no longer be
    // reached through this class.
    mMBRewardVideoHandler = new MBRewardVideoHandler(context, mAPPKEY, mAppID);
    mRewardVideoListener = iRewardVideoListener;

    // Each SDK callback forwards to the stored listener with MBridgeIds dropped; failure callbacks
    // pass only the message string, and onAdClose discards RewardInfo.
    mMBRewardVideoHandler.setRewardVideoListener(
        new RewardVideoListener() {
          @Override
          public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            mRewardVideoListener.onVideoLoadSuccess();
          }

          @Override
          public void onLoadSuccess(MBridgeIds mBridgeIds) {
            mRewardVideoListener.onLoadSuccess();
          }

          @Override
          public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            mRewardVideoListener.onVideoLoadFail(s);
          }

          @Override
          public void onAdShow(MBridgeIds mBridgeIds) {
            mRewardVideoListener.onAdShow();
          }

          @Override
          public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            mRewardVideoListener.onAdClose();
          }

          @Override
          public void onShowFail(MBridgeIds mBridgeIds, String s) {
            mRewardVideoListener.onShowFail(s);
          }

          @Override
          public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            mRewardVideoListener.onVideoAdClicked();
          }

          @Override
          public void onVideoComplete(MBridgeIds mBridgeIds) {
            mRewardVideoListener.onVideoComplete();
          }

          @Override
          public void onEndcardShow(MBridgeIds mBridgeIds) {
            mRewardVideoListener.onEndcardShow();
          }
        });
  }

  public void InitInterAD(
      Context context,
      String mAppID,
      String mAPPKEY,
      IInterVideoListener iInterVideoListener) {
    mMBInterstitialVideoHandler = new MBInterstitialVideoHandler(context, mAPPKEY, mAppID);
    mInterVideoListener = iInterVideoListener;

    // The interstitial handler registers its InterstitialVideoListener through
    // setRewardVideoListener; onAdCloseWithIVReward is forwarded as a separate event, also without
    // RewardInfo.
    mMBInterstitialVideoHandler.setRewardVideoListener(
        new InterstitialVideoListener() {
          @Override
          public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            mInterVideoListener.onVideoLoadSuccess();
          }

          @Override
          public void onLoadSuccess(MBridgeIds mBridgeIds) {
            mInterVideoListener.onLoadSuccess();
          }

          @Override
          public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            mInterVideoListener.onVideoLoadFail(s);
          }

          @Override
          public void onAdShow(MBridgeIds mBridgeIds) {
            mInterVideoListener.onAdShow();
          }

          @Override
          public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            mInterVideoListener.onAdClose();
          }

          @Override
          public void onShowFail(MBridgeIds mBridgeIds, String s) {
            mInterVideoListener.onShowFail(s);
          }

          @Override
          public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            mInterVideoListener.onVideoAdClicked();
          }

          @Override
          public void onVideoComplete(MBridgeIds mBridgeIds) {
            mInterVideoListener.onVideoComplete();
          }

          @Override
          public void onEndcardShow(MBridgeIds mBridgeIds) {
            mInterVideoListener.onEndcardShow();
          }

          @Override
          public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            mInterVideoListener.onAdCloseWithIVReward();
          }
        });
  }

  /**
   * Requires InitRewardAD first. The flag becomes 1 when true and 2 when false and is applied
   * before load, so the mute setting is on the handler when the load is requested.
   */
  public void ViewRewardDidLoad(boolean isMute) {
    if (isMute) {
      mMBRewardVideoHandler.playVideoMute(1);
    } else {
      mMBRewardVideoHandler.playVideoMute(2);
    }

    mMBRewardVideoHandler.load();
  }

  /**
   * Same sequence as ViewRewardDidLoad for the interstitial handler; requires InitInterAD first.
   */
  public void ViewInterAdLoad(boolean isMute) {
    if (isMute) {
      mMBInterstitialVideoHandler.playVideoMute(1);
    } else {
      mMBInterstitialVideoHandler.playVideoMute(2);
    }

    mMBInterstitialVideoHandler.load();
  }

  /**
   * Chooses the show overload by which arguments are non-empty: ("u1", "r1") calls show(userID,
   * rewardId), ("u1", "") calls show(userID), and a null or empty userID calls show() even when
   * rewardId is set.
   */
  public void ShowRewardAd(String userID, String rewardId) {
    if (userID != null && !userID.isEmpty()) {
      if (rewardId != null && !rewardId.isEmpty()) {
        mMBRewardVideoHandler.show(userID, rewardId);
      } else {
        mMBRewardVideoHandler.show(userID);
      }
    } else {
      mMBRewardVideoHandler.show();
    }
  }

  /**
   * Requires InitInterAD first; otherwise the handler field is null and this throws
   * NullPointerException.
   */
  public void ShowInterAd() {
    mMBInterstitialVideoHandler.show();
  }

  /**
   * Passes through the handler's own readiness; throws NullPointerException if InitRewardAD has
   * not run.
   */
  public boolean RewardAdIsReady() {
    return mMBRewardVideoHandler.isReady();
  }

  public boolean InterAdIsReady() {
    return mMBInterstitialVideoHandler.isReady();
  }

  /**
   * Receives the result of InitMintegralSDK; the failure string is the SDK's message unchanged.
   */
  public interface IInitCallBack {
    void onInitSuccess();

    void onInitFail(String errorString);
  }

  /**
   * Implemented by callers of InitRewardAD; each method mirrors one RewardVideoListener event
   * without its MBridgeIds.
   */
  public interface IRewardVideoListener {
    /** 视频成功加载回调 */
    void onVideoLoadSuccess();

    /** 视频加载失败回调 */
    void onVideoLoadFail(String errorMsg);

    /** 激励视频load 成功回调 */
    void onLoadSuccess();

    /** 广告展示 */
    void onAdShow();

    /** 广告关闭 */
    void onAdClose();

    /** 广告广告显示失败 */
    void onShowFail(String errorMsg);

    /** 广告广告点击 */
    void onVideoAdClicked();

    /** 视频播放完成 */
    void onVideoComplete();

    /** Endcard 展示 */
    void onEndcardShow();
  }

  /**
   * Same events as IRewardVideoListener plus onAdCloseWithIVReward, all fed by the interstitial
   * handler's listener.
   */
  public interface IInterVideoListener {
    /** 视频成功加载回调 */
    void onVideoLoadSuccess();

    /** 视频加载失败回调 */
    void onVideoLoadFail(String errorMsg);

    /** load 成功回调 */
    void onLoadSuccess();

    /** 广告展示 */
    void onAdShow();

    /** 广告关闭 */
    void onAdClose();

    /** 广告广告显示失败 */
    void onShowFail(String errorMsg);

    /** 广告广告点击 */
    void onVideoAdClicked();

    /** 视频播放完成 */
    void onVideoComplete();

    /** Endcard 展示 */
    void onEndcardShow();

    /** IV 激励 关闭 */
    void onAdCloseWithIVReward();
  }
}
