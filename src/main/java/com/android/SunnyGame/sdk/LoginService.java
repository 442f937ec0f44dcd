/*
 * Holds one pending LoginListener for a login screen and forwards the first outcome to it.
 * openLogin stores the listener and starts LoginActivity; the activity's account and visitor
 * buttons call onSunnyLogin and onVisitorLogin, and a WeChat auth outcome arrives through
 * onWeChatAuthSuccess or onWeChatAuthFailed. Each of these calls the listener and then clears it,
 * so every openLogin gets at most one callback and any later outcome is dropped.
 */
package com.android.SunnyGame.sdk;

import android.app.Activity;
import android.content.Intent;

import com.android.SunnyGame.sdk.activity.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class LoginService {

    public static String TAG = LoginService.class.getSimpleName() + "===";

    public static final int WX_LOGIN = 0;
    public static final int PHONE_LOGIN = 1;
    public static final int VISITOR_LOGIN = 2;

    private static LoginService instance = null;

    private LoginService() {
    }

    public static LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    private LoginListener loginListener = null;


    /**
     * A second call before any outcome replaces the earlier listener, which then never hears back.
     */
    public void openLogin(Activity activity, LoginListener listener) {
        this.loginListener = listener;
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 微信授权成功
     *
     * @param code
     */
    public void onWeChatAuthSuccess(String code) {
        Log.d(TAG,"登录成功");
        if (loginListener != null) {
            loginListener.OnLoginSuccess(code);
            loginListener = null;
        }
    }

    /**
     * 微信授权失败
     *
     * @param errCode
     */
    public void onWeChatAuthFailed(int errCode) {
        // The code only picks the log line; the listener receives the raw WeChat error code.
        if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            Log.d(TAG,"用户拒绝");
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Log.d(TAG,"用户取消");
        } else {
            Log.d(TAG,"登录失败");
        }

        if (loginListener != null) {
            loginListener.OnLoginFailed(errCode);
            loginListener = null;
        }
    }

    /**
     * 账号登录
     *
     * @param username
     * @param password
     */
    public void onSunnyLogin(String username, String password) {
        if (loginListener != null) {
            loginListener.OnSunnyLogin(username, password);
            loginListener = null;
        }
    }

    /**
     * 游客登录
     */
    public void onVisitorLogin() {
        if (loginListener != null) {
            loginListener.OnVisitorLogin();
            loginListener = null;
        }
    }

}
