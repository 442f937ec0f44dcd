/*
 * Parses an order JSON into string fields and posts it to the order's url. The constructor fills a
 * map from order_no, subject, total_amount and url; OrderPay sends the subject as a multipart form
 * to that url through OrderClient, and OrderCallback reports back to the caller's Handler.
 */
package com.android.SunnyGame.sdk;

import android.os.Handler;

import com.android.SunnyGame.sdk.a.OrderCallback;
import com.android.SunnyGame.sdk.a.OrderClient;
import com.android.SunnyGame.sdk.a.OrderRequest;

import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SunnyPayOrder {

    private HashMap<String, String> map = new HashMap<String, String>();

    public SunnyPayOrder(String json) {
        // getString and getInt throw on a missing key; keys read before the failure stay in the
        // map and the rest read as null.
        try {
            JSONObject jsonObject = new JSONObject(json);
            map.clear();
            map.put("order_no", jsonObject.getString("order_no"));
            map.put("subject", jsonObject.getString("subject"));
            // 金额以分为单位，转换为元
            double amount = jsonObject.getInt("total_amount") / 100.0;
            // For example 1999 / 100.0 = 19.99, stored as "19.99"; 5 gives "0.05".
            map.put("total_amount", String.format("%.2f", amount));
            map.put("url", jsonObject.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public String ToString() {
        return map.toString();
    }

    public String getSubject() {
        return map.get("subject");
    }

    public String getTotalAmount() {
        return map.get("total_amount");
    }

    public String getUrl() {
        return map.get("url");
    }




    /**
     * An unknown pay_way is only logged, and the request is still sent. An order without its url
     * fails at once with message 1.
     */
    public void OrderPay(int pay_way, Handler mHandler) {
        if (getUrl() == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        if (pay_way != PayService.WECHAT_PAY && pay_way != PayService.ALI_PAY) {
            Log.e("SunnyPayOrder", "pay_way_err===" + pay_way);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Only the subject goes into the form; the pay way and order number are not sent.
        builder.addFormDataPart("body", getSubject());
        Headers headers = new Headers.Builder()
                .build();
        Request request = new Request.Builder()
                .headers(headers)
                .url(getUrl())
                .post(builder.build())
                .build();
        OrderClient.send(new OrderRequest(request), new OrderCallback(mHandler));
    }

}
