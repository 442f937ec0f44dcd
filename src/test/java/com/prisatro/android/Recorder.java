/*
 * Test helper with two roles. An instance builds proxies of listener interfaces that append each
 * call to calls and its raw arguments to args at the same index, so tests can check both the order
 * of callbacks and the objects they were given. The static helpers click a view found by its shown
 * text, and poll a condition while draining the main looper.
 */
package com.prisatro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays a caller's listener: records each call as "name(arg, ...)", with its arguments kept.
 * Also the few screen steps that the tests share.
 */
public class Recorder {
    /**
     * Synchronized so that callbacks from other threads can append while a test waits; calls and
     * args share indexes.
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public final List<Object[]> args = Collections.synchronizedList(new ArrayList<Object[]>());

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered for the proxy itself: equals compares identity, and
                // the others run on this Recorder.
                return method.getName().equals("equals") ? proxy == a[0] : method.invoke(this, a);
            }
            // A call with no arguments gives a null array, which is recorded as the bare name; a
            // call m("a", 1) gives "[a, 1]", recorded as "m(a, 1)".
            Object[] given = a == null ? new Object[0] : a;
            String list = Arrays.toString(given);
            args.add(given);
            calls.add(method.getName() + (given.length == 0 ? "" : "(" + list.substring(1, list.length() - 1) + ")"));
            // Null is returned for every call, so proxied methods must be void or return an object
            // type.
            return null;
        }));
    }

    public List<String> names() {
        List<String> names = new ArrayList<>();
        for (String call : calls) {
            // Cuts everything from the first parenthesis on, so "onError(x)" becomes "onError".
            names.add(call.replaceAll("\\(.*", ""));
        }
        return names;
    }

    /** Taps the view that shows this text, as a user would. */
    public static void tap(Activity activity, int textId) {
        View view = find(activity.getWindow().getDecorView(), activity.getString(textId));
        assertTrue("no view shows " + activity.getString(textId), view != null && view.performClick());
    }

    private static View find(View view, String text) {
        // Depth-first: the first TextView whose text equals the string wins, and a view that is
        // not a group ends the loop at once.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (work from other threads lands there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
