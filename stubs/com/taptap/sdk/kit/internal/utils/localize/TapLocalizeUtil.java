package com.taptap.sdk.kit.internal.utils.localize;

import android.app.ActivityThread;

/**
 * Stand-in for TapTap's kit (not served by any registry): the string from the running
 * application's resources, in the device's language.
 */
public class TapLocalizeUtil {

    public static String getLocalizedString(int id) {
        return ActivityThread.currentApplication().getString(id);
    }
}
