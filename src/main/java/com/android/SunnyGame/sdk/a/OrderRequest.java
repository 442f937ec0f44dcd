package com.android.SunnyGame.sdk.a;

import okhttp3.Request;

/**
 * An order request for OrderClient to send.
 */
public class OrderRequest {
    final Request request;

    public OrderRequest(Request request) {
        this.request = request;
    }
}
