package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBRewardVideoHandler;

/**
 * Stand-in for the Mintegral ad SDK, which no registry here serves: loads and shows like the reward
 * handler, taking an InterstitialVideoListener.
 */
public class MBInterstitialVideoHandler extends MBRewardVideoHandler {
    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }
}
