/*
 * Tests InnerBrowserDialog's url gate. Each dialog gets allowed protocols and url patterns.
 * loadUrl then shows the page in the dialog, sends an allowed market link to the system with
 * ACTION_VIEW, or shows a SecurityJumpAlert fragment holding the rejected url, which opens that
 * url when confirmed. The WebViewClient is called directly to play navigation, errors and finished
 * loads. The main looper is idled so posted work runs before the asserts.
 */
package com.taptap.sdk.moment.legacy.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taptap.sdk.moment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * The in-app browser and its url check.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerBrowserDialogTest {
    /**
     * JUnit builds a new test instance for each test, so fragments and started intents never carry
     * over between tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private InnerBrowserDialog browser() {
        InnerBrowserDialog dialog = new InnerBrowserDialog();
        // Only https and market links pass the protocol check; plain http fails even when a
        // pattern matches it, as the last test shows.
        dialog.setAllowProtocols(Arrays.asList("https://", "market://"));
        // Each pattern must match the whole url, so an allowed host that appears only in a query
        // string does not pass.
        dialog.setAllowUrls(Arrays.asList(Pattern.compile("https://www\\.example\\.test/.*"), Pattern.compile("market://details\\?id=.*")));
        return dialog;
    }

    /** Loads the url as a caller would; gives the url of the alert shown instead, or null. */
    private String load(InnerBrowserDialog dialog, String url) {
        dialog.loadUrl(activity, Uri.parse(url));
        shadowOf(Looper.getMainLooper()).idle();
        // The alert is found by its tag, then dismissed with pending transactions run, so a later
        // load in the same test can show a fresh alert under that tag.
        SecurityJumpAlert alert = (SecurityJumpAlert) activity.getFragmentManager().findFragmentByTag("TapMomentSecurityJumpAlert");
        if (alert == null) {
            return null;
        }
        alert.dismiss();
        activity.getFragmentManager().executePendingTransactions();
        // The alert keeps the rejected url as its parcelable "uri" argument.
        return alert.getArguments().getParcelable("uri").toString();
    }

    private static WebResourceRequest mainFrame(String url) {
        // getUrl gives the url, isForMainFrame gives true, and any other boolean method gives
        // false.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : method.getName().equals("isForMainFrame"));
    }

    @Test
    public void allowedPageOpensInTheDialogAndReloadsAfterAFailure() {
        InnerBrowserDialog dialog = browser();
        // Null means no alert: the url passed both checks and opened in the dialog.
        assertNull(load(dialog, "https://www.example.test/a"));
        assertTrue(dialog.getDialog().isShowing());
        WebView web = dialog.getDialog().findViewById(R.id.webView);
        assertEquals("https://www.example.test/a", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client takes over the disallowed link, keeps the current page and shows the alert
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://evil.example/x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.example.test/a", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.getFragmentManager().findFragmentByTag("TapMomentSecurityJumpAlert") instanceof SecurityJumpAlert);

        WebResourceError offline = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "offline";
            }
        };
        // A host lookup failure on b, followed by b's finish, shows the retry layout with the
        // load-failed message.
        client.onReceivedError(web, mainFrame("https://www.example.test/b"), offline);
        client.onPageFinished(web, "https://www.example.test/b");
        View failed = dialog.getDialog().findViewById(R.id.loadFailedLayout);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(activity.getString(R.string.moment_browser_load_failed_message),
                ((TextView) dialog.getDialog().findViewById(R.id.reloadMessage)).getText().toString());
        // Clicking the retry layout reloads the url that failed, not the one first opened.
        failed.performClick();
        assertEquals("https://www.example.test/b", shadowOf(web).getLastLoadedUrl());

        // Failing again, then going back to a page that loads, hides the retry layout.
        client.onReceivedError(web, mainFrame("https://www.example.test/b"), offline);
        client.onPageStarted(web, "https://www.example.test/a", null);
        client.onPageFinished(web, "https://www.example.test/a");
        assertEquals(View.INVISIBLE, failed.getVisibility());

        // Close dismisses the dialog; once the posted work runs, getDialog gives null.
        dialog.getDialog().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.getDialog());
    }

    @Test
    public void otherUrlsGoToTheSystemOrTheAlert() {
        InnerBrowserDialog dialog = browser();
        // The market url passes both checks, but no dialog opens; it is sent out as a view intent
        // instead.
        assertNull(load(dialog, "market://details?id=x"));
        assertNull(dialog.getDialog());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=x", market.getDataString());

        // A null uri does nothing: no dialog and no started intent.
        dialog.loadUrl(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.getDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.loadUrl(activity, Uri.parse("https://evil.example/"));
        shadowOf(Looper.getMainLooper()).idle();
        SecurityJumpAlert alert = (SecurityJumpAlert) activity.getFragmentManager().findFragmentByTag("TapMomentSecurityJumpAlert");
        ((AlertDialog) alert.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent leave = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, leave.getAction());
        assertEquals("https://evil.example/", leave.getDataString());
    }

    @Test
    public void urlNeedsAnAllowedProtocolThenAWholeMatch() {
        InnerBrowserDialog dialog = browser();
        // With no patterns set, the url is rejected even though its protocol is allowed and an
        // allowed url appears in its query.
        dialog.setAllowUrls(null);
        String embedded = "https://evil.example/?to=https://www.example.test/a";
        assertEquals(embedded, load(dialog, embedded));
        // This looser pattern allows the host anywhere, yet http still fails on protocol and the
        // market url now fails on the pattern.
        dialog.setAllowUrls(Arrays.asList(Pattern.compile(".*www\\.example\\.test/.*")));
        assertEquals("http://www.example.test/a", load(dialog, "http://www.example.test/a"));
        assertEquals("market://details?id=x", load(dialog, "market://details?id=x"));
        // A dialog with no lists set rejects even this url.
        assertEquals("https://www.example.test/a", load(new InnerBrowserDialog(), "https://www.example.test/a"));
        // None of the rejected loads started an intent; each one only showed the alert.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
