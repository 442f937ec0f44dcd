package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK, which no registry here serves: initialised with a non-empty app id, it
 * starts and serves ads; otherwise start fails. No ad server is reached.
 */
public class GDTAdSdk {
    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static void start(OnStartListener listener) {
        if (isInitialized()) {
            listener.onStartSuccess();
        } else {
            listener.onStartFailed(new IllegalStateException("initWithoutStart needs an app id first"));
        }
    }

    private static boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }

    /**
     * Why an ad of this placement can't load now, or null when it can.
     */
    public static AdError loadError(String placementId) {
        if (!isInitialized() || placementId == null || placementId.isEmpty()) {
            return new AdError(1, "the SDK is not initialised or the placement id is empty");
        }
        return null;
    }
}
