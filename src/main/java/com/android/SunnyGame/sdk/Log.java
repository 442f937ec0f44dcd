package com.android.SunnyGame.sdk;

/**
 * The SDK's log: passes to android.util.Log only while isLog is true (SDKConfig's debug flag).
 */
public class Log {
    public static boolean isLog = false;

    public static void d(String tag, String msg) {
        if (isLog) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            android.util.Log.e(tag, msg);
        }
    }
}
