package com.android.SunnyGame.sdk.a;

import okhttp3.OkHttpClient;

/**
 * Sends the order requests, all through one client.
 */
public class OrderClient {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Sends the request asynchronously; OrderCallback answers on its handler.
     */
    public static void send(OrderRequest request, OrderCallback callback) {
        client.newCall(request.request).enqueue(callback);
    }
}
