/*
 * Opens WebViewActivity from the plugin's current activity, passing the url as the "url" extra it
 * loads.
 */
package com.android.SunnyGame.sdk;

import android.app.Activity;
import android.content.Intent;

import com.android.SunnyGame.sdk.activity.WebViewActivity;
import com.sdkplugin.extend.PluginBasic;

public class WebView extends PluginBasic {

    public static void view(String url) {
        Activity activity = getCurActivity();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
