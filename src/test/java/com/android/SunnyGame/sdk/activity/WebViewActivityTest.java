/*
 * Opens an H5 pay url through PayService from a plain activity, replays the started intent into
 * WebViewActivity, and checks its WebView, progress bar and close text. The WebViewClient is
 * called directly to play navigation and load completion, and the main looper is idled afterwards
 * so posted view changes land before the asserts.
 */
package com.android.SunnyGame.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.SunnyGame.sdk.PayListener;
import com.android.SunnyGame.sdk.PayService;
import com.example.mylibrary.R;
import com.prisatro.android.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web page screen and H5 pay.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void h5PayPageLoadsKeepsLinksInsideAndCloses() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PayService.getInstance().openH5Pay(game, "https://pay.example.test/h5?o=2", new Recorder().of(PayListener.class));
        // openH5Pay starts the page from game, so the next started intent is the one that carries
        // the pay url to the page.
        Intent intent = shadowOf(game).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        View progress = page.findViewById(R.id.progressBar);
        assertEquals("https://pay.example.test/h5?o=2", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the client handles the link itself; the next asserts show that it loads the
        // link in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://pay.example.test/next"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://pay.example.test/next", shadowOf(web).getLastLoadedUrl());
        // While a page loads, the spinner shows and the WebView is hidden; onPageFinished swaps
        // them back.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        client.onPageFinished(web, "https://pay.example.test/next");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // Finds the view showing the web_close text anywhere in the window and clicks it.
        Recorder.tap(page, R.string.web_close);
        assertTrue(page.isFinishing());
    }
}
