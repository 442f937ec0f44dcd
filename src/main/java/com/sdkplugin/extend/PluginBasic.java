package com.sdkplugin.extend;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base of the plugin services: knows the activity in front once the application has called init.
 */
public class PluginBasic {
    private static Activity curActivity;

    public static Activity getCurActivity() {
        return curActivity;
    }

    /**
     * Follows the activity in front from now on: the last one resumed, until it is destroyed.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                curActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (curActivity == activity) {
                    curActivity = null;
                }
            }
        });
    }
}
