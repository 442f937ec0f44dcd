/*
 * Builds a WeChat OpenSDK pay request from the order server's JSON reply by copying seven string
 * fields into PayReq's inherited fields.
 */
package com.android.SunnyGame.sdk.a;

import com.android.SunnyGame.sdk.Log;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat's pay request, filled from the order server's reply, which uses WeChat's field names.
 */
public class WeChatPayReq extends PayReq {
    public WeChatPayReq(String payJson) {
        try {
            // Fields are read in this order and getString throws on the first missing key. That
            // key and every field after it stay unset, and the error is only logged, so the
            // constructor still returns the partly filled request.
            JSONObject json = new JSONObject(payJson);
            appId = json.getString("appid");
            partnerId = json.getString("partnerid");
            prepayId = json.getString("prepayid");
            packageValue = json.getString("package");
            nonceStr = json.getString("noncestr");
            timeStamp = json.getString("timestamp");
            sign = json.getString("sign");
        } catch (JSONException e) {
            Log.e("PayReq", "payJson_err===" + e.getMessage());
        }
    }
}
