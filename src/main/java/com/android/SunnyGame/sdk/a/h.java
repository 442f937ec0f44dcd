package com.android.SunnyGame.sdk.a;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat OpenSDK's api for one app id, registered with WeChat.
 */
public class h {
    private final IWXAPI api;

    public h(Context context, String appId, boolean checkSignature) {
        api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        api.registerApp(appId);
    }

    /**
     * Sends a pay request to WeChat.
     */
    public void a(i payReq) {
        api.sendReq(payReq);
    }

    /**
     * Sends an auth request to WeChat.
     */
    public void c(SendAuth.Req req) {
        api.sendReq(req);
    }
}
