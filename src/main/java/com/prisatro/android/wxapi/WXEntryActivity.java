/*
 * Receives WeChat's callbacks for both auth and pay. In onCreate, handleIntent parses the
 * launching intent and calls back onReq or onResp on this activity. onResp routes the reply to the
 * PayService or LoginService singleton and then finishes. Pay replies are recognised by their
 * type; every other reply is handled as an auth reply.
 */
package com.prisatro.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.SunnyGame.sdk.LoginService;
import com.android.SunnyGame.sdk.PayService;
import com.example.mylibrary.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers its replies to this activity: an auth reply goes to LoginService, a pay reply to
 * PayService. It closes once the reply is handed on.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An api created with a null app id is enough to parse the intent. When handleIntent
        // returns false no callback will follow, so the activity closes here instead of staying
        // open and empty.
        if (!WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The reply's type, not the activity class, decides the route, which lets
        // WXPayEntryActivity reuse this method unchanged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // WeChat's 0, -1 and -2 are PayService's codes; any other counts as a failure.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayService.getInstance().onSendPayResult(PayService.PAY_ERROR_CODE_SUCCESS, getString(R.string.pay_error_msg_success));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayService.getInstance().onSendPayResult(PayService.PAY_ERROR_CODE_USER_CANCEL, getString(R.string.pay_error_msg_user_cancel));
            } else {
                PayService.getInstance().onSendPayResult(PayService.PAY_ERROR_CODE_NETWORK, getString(R.string.pay_error_msg_network_err));
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The auth code from a successful auth reply goes to LoginService; a cancel arrives
            // below as errCode -2.
            LoginService.getInstance().onWeChatAuthSuccess(((SendAuth.Resp) resp).code);
        } else {
            LoginService.getInstance().onWeChatAuthFailed(resp.errCode);
        }
        // The activity finishes after every reply, success or failure, returning the user to the
        // screen underneath.
        finish();
    }
}
