package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

/**
 * Stand-in for the Mintegral ad SDK, which no registry here serves: a load after init with both ids makes
 * the ad ready; showing a ready ad plays it through once and uses it up.
 */
public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * 1 muted, 2 with sound; nothing is played aloud here.
     */
    public void playVideoMute(int mute) {
    }

    public void load() {
        if (!MBridgeSDKFactory.getMBridgeSDK().isInitialized()) {
            listener.onVideoLoadFail(ids, "the SDK is not initialised");
        } else if (MBridgeSDK.isEmpty(ids.placementId) || MBridgeSDK.isEmpty(ids.unitId)) {
            listener.onVideoLoadFail(ids, "placement id and unit id are required");
        } else {
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        show(null, null);
    }

    public void show(String userId) {
        show(userId, null);
    }

    public void show(String userId, String rewardId) {
        if (!ready) {
            listener.onShowFail(ids, "no ad is ready");
            return;
        }
        ready = false;
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo());
    }
}
