/*
 * Keeps a static reference to the running Application and starts two plugin SDKs once per process;
 * Instance stays null until onCreate runs.
 */
package com.prisatro.android;

import android.app.Application;

import com.sdkplugin.extend.PluginBasic;
import com.velvolor.GDTSdkManager;

public class MyApplication extends Application {
    public static MyApplication Instance;
    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        PluginBasic.init(this);
        GDTSdkManager.getInstance().onCreate(this,"YOUR_GDT_APP_ID");
    }
}
