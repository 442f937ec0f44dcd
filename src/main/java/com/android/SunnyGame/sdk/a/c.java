package com.android.SunnyGame.sdk.a;

import okhttp3.Request;

/**
 * An order request for b to send.
 */
public class c {
    final Request request;

    public c(Request request) {
        this.request = request;
    }
}
