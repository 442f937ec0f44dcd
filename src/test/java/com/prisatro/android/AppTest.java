/*
 * Checks the app's start and its first screen. The manifest's Application sets
 * MyApplication.Instance, the GDT manager reports a successful start, and PluginBasic tracks
 * whichever activity was created last. WebView.view then opens WebViewActivity from that current
 * activity, passing the url in a "url" extra.
 */
package com.prisatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.EllaNor.AppConstant;
import com.android.SunnyGame.sdk.WebView;
import com.android.SunnyGame.sdk.activity.WebViewActivity;
import com.qq.e.comm.managers.GDTAdSdk;
import com.sdkplugin.extend.PluginBasic;
import com.velvolor.GDTSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start: Robolectric creates MyApplication from the manifest, and a game's activity
 * opens a screen through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsFromTheManifestAndOpensAScreen() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.Instance);
        Recorder gdt = new Recorder();
        GDTSdkManager.getInstance().startSdk(gdt.of(GDTAdSdk.OnStartListener.class));
        // The listener gets only onStartSuccess, with no arguments, so the call is recorded as its
        // bare name.
        assertEquals(List.of("onStartSuccess"), gdt.calls);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The game activity must exist before WebView.view, because the page is started from the
        // current activity.
        assertSame(game, PluginBasic.getCurActivity());
        WebView.view("https://www.example.test/start");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("https://www.example.test/start", intent.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Once the page is created, it takes the game's place as the current activity.
        assertSame(page, PluginBasic.getCurActivity());
    }

    @Test
    public void channelIdIsTheChosenChannel() {
        // The channel id is a fixed constant, so choosing another channel changes this expected
        // value.
        assertEquals("HYKB", AppConstant.GetChIDHong());
    }
}
