package com.qq.e.comm.managers;

import android.content.Context;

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

    public static boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }
}
