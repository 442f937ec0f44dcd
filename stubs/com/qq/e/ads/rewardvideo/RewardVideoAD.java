package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT ad SDK, which no registry here serves: a load after the SDK's init with a
 * placement id makes the ad valid; showing a valid ad plays it through once, with its reward.
 */
public class RewardVideoAD {
    private final String placementId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener, boolean volumeOn) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = GDTAdSdk.loadError(placementId);
        if (error != null) {
            listener.onError(error);
            return;
        }
        loaded = true;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD() {
        if (!isValid()) {
            listener.onError(new AdError(2, "no ad is loaded, or it was shown already"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        Map<String, Object> reward = new HashMap<String, Object>();
        reward.put("placementId", placementId);
        listener.onReward(reward);
        listener.onVideoComplete();
        listener.onADClose();
    }

    public void showAD(Activity activity) {
        showAD();
    }

    /**
     * No bidding takes place here, so there is no price: null and -1.
     */
    public String getECPMLevel() {
        return null;
    }

    public int getECPM() {
        return -1;
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded && !shown;
    }
}
