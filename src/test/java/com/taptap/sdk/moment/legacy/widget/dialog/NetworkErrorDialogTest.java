/*
 * Tests NetworkErrorDialog's overlay, reached by child index: a close button, a spinner, and a
 * content group holding an image and a retry text. With a network, a retry dismisses the overlay.
 * With no active network, a retry shows the spinner, then after a delay shows the content again,
 * and the overlay stays open. Close dismisses the overlay, and a null callback is accepted.
 */
package com.taptap.sdk.moment.legacy.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisatro.android.Recorder;
import com.taptap.sdk.moment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * The network error overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared by every overlay in the test, so calls holds the callbacks of all of them in order.
     */
    private final Recorder callback = new Recorder();

    /** The overlay's views in the order it adds them: close, spinner, content (image, retry). */
    private ViewGroup show(NetworkErrorDialog.RefreshCallback refreshCallback) {
        NetworkErrorDialog dialog = new NetworkErrorDialog(activity, false, refreshCallback);
        dialog.show();
        // The overlay is the first child of the dialog's content frame; the tests reach its parts
        // by index, so reordering its children breaks these lookups.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static boolean showing(ViewGroup overlay) {
        // Dismissal detaches the overlay from its window, so being attached means the dialog still
        // shows.
        return overlay.isAttachedToWindow();
    }

    @Test
    public void retryFollowsTheNetworkAndCloseCloses() {
        ViewGroup online = show(callback.of(NetworkErrorDialog.RefreshCallback.class));
        TextView retry = (TextView) ((ViewGroup) online.getChildAt(2)).getChildAt(1);
        assertEquals(activity.getString(R.string.moment_load_fail_hint), retry.getText().toString());
        retry.performClick();
        // idleFor runs only work due within 500 ms, so anything the retry posted with a longer
        // delay is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(showing(online));

        // Clearing the active network makes the next retry find no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ViewGroup overlay = show(callback.of(NetworkErrorDialog.RefreshCallback.class));
        ViewGroup content = (ViewGroup) overlay.getChildAt(2);
        View spinner = overlay.getChildAt(1);
        content.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.INVISIBLE, content.getVisibility());
        // Five more seconds pass the spinner's delay, so the content comes back while the overlay
        // stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(showing(overlay));

        overlay.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showing(overlay));
        // Across both retries and the close, the shared recorder got exactly these two calls, in
        // this order.
        assertEquals(Arrays.asList("onRefresh", "onClose"), callback.calls);

        // With a null callback, close must still dismiss and not throw.
        ViewGroup withoutCallback = show(null);
        withoutCallback.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showing(withoutCallback));
    }
}
