package com.android.SunnyGame.sdk.a;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat OpenSDK's api for one app id, registered with WeChat.
 */
public class WeChatUtil {
    private final IWXAPI api;

    public WeChatUtil(Context context, String appId, boolean checkSignature) {
        api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        api.registerApp(appId);
    }

    /**
     * Sends a pay request to WeChat.
     */
    public void sendPayReq(WeChatPayReq payReq) {
        api.sendReq(payReq);
    }

    /**
     * Sends an auth request to WeChat.
     */
    public void sendAuthReq(SendAuth.Req req) {
        api.sendReq(req);
    }
}
