package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK, which no registry here serves: a load after the SDK's init with a
 * placement id makes the ad valid; showing a valid ad opens, exposes and closes it once.
 */
public class UnifiedInterstitialAD {
    private final String placementId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        AdError error = GDTAdSdk.loadError(placementId);
        if (error != null) {
            listener.onNoAD(error);
            return;
        }
        valid = true;
        listener.onADReceive();
        listener.onVideoCached();
    }

    public void showFullScreenAD(Activity activity) {
        if (!valid) {
            listener.onRenderFail();
            return;
        }
        valid = false;
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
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

    public boolean isValid() {
        return valid;
    }
}
