package com.android.SunnyGame.sdk.a;

import okhttp3.OkHttpClient;

/**
 * Sends the order requests, all through one client.
 */
public class b {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Sends the request asynchronously; g answers on its handler.
     */
    public static void a(c request, g callback) {
        client.newCall(request.request).enqueue(callback);
    }
}
