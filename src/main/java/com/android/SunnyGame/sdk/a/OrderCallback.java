package com.android.SunnyGame.sdk.a;

import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answers an order request on the handler: message 0 with the reply body under "orderInfo" for a
 * 2xx reply, message 1 for a failure or any other status.
 */
public class OrderCallback implements Callback {
    private final Handler handler;

    public OrderCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (Response reply = response) {
            if (!reply.isSuccessful()) {
                throw new IOException("HTTP " + reply.code());
            }
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("orderInfo", reply.body().string());
            handler.obtainMessage(0, data).sendToTarget();
        } catch (IOException e) {
            onFailure(call, e);
        }
    }
}
