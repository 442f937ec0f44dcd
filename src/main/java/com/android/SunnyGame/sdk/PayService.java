/*
 * Entry point for payments: it keeps one PayListener and reports a single result to it. openPay
 * starts the checkout PayActivity with the order JSON, openH5Pay opens a web page, and OpenAliPay
 * starts the Alipay task on a new thread; each of these stores the listener first. onSendPayResult
 * logs the code, calls the listener once and clears it. InitService must run before OpenWeChatPay,
 * which uses the WeChatUtil built there and sets no listener.
 */
package com.android.SunnyGame.sdk;

import android.app.Activity;
import android.content.Intent;

import com.android.SunnyGame.sdk.a.AliPayTask;
import com.android.SunnyGame.sdk.a.WeChatPayReq;
import com.android.SunnyGame.sdk.a.WeChatUtil;
import com.android.SunnyGame.sdk.activity.PayActivity;
import com.android.SunnyGame.sdk.activity.WebViewActivity;
import com.sdkplugin.extend.PluginBasic;

public class PayService extends PluginBasic {

    public static String TAG = PayService.class.getSimpleName();

    /**
     * Pay-way values that PayActivity stores and SunnyPayOrder.OrderPay checks.
     */
    public static final int WECHAT_PAY = 0;
    public static final int ALI_PAY = 1;

    //支付成功时：错误码
    public static final int PAY_ERROR_CODE_SUCCESS = 0;
    //支付失败时：网络错误
    public static final int PAY_ERROR_CODE_NETWORK = -1;
    //支付失败时：用户取消
    public static final int PAY_ERROR_CODE_USER_CANCEL = -2;

    //支付失败时：网络错误
    public static final String PAY_ERROR_MSG_NETWORK = "pay_error_msg_network_err";
    //支付失败时：用户取消
    public static final String PAY_ERROR_MSG_USER_CANCEL = "pay_error_msg_user_cancel";
    //支付成功时
    public static final String PAY_ERROR_MSG_SUCCESS = "pay_error_msg_success";

    private static PayService instance = null;
    private WeChatUtil mWeChatUtil;

    private PayService() {
    }

    public void InitService(String WeChatAppId) {
        mWeChatUtil = new WeChatUtil(getCurActivity(), WeChatAppId, false);
    }

    public static PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    private PayListener payListener = null;

    /**
     * 支付回调消息
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public void onSendPayResult(int errCode, String errMsg) {
        // Any code other than 0 or -2, such as -1, is logged as a failure with its message.
        if (errCode == PayService.PAY_ERROR_CODE_SUCCESS) {
            Log.d(TAG,"支付成功");
        } else if (errCode == PayService.PAY_ERROR_CODE_USER_CANCEL) {
            Log.d(TAG,"用户取消");
        } else {
            Log.d(TAG,"支付失败，原因："+errMsg);
        }
        if (payListener != null) {
            payListener.OnPayResult(errCode, errMsg);
            // Clearing means only the first result after an open call reaches the listener.
            payListener = null;
        }
    }

    /**
     * 发起支付
     *
     * @param orderInfo
     * @param listener
     */
    public void openPay(Activity activity, String orderInfo, PayListener listener) {
        this.payListener = listener;
        Intent intent = new Intent(activity, PayActivity.class);
        // PayActivity parses this extra as the order JSON through SunnyPayOrder.
        intent.putExtra("orderInfo", orderInfo);
        activity.startActivity(intent);
    }

    /**
     * 打开H5页面支付
     *
     * @param url
     * @param listener
     */
    public void openH5Pay(Activity activity, String url, PayListener listener) {
        this.payListener = listener;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public void OpenAliPay(String orderInfo, PayListener listener) {
        this.payListener = listener;
        // The task gets the plugin's current activity and runs on a new thread, off the calling
        // thread.
        Runnable payRunnable = new AliPayTask(getCurActivity(), orderInfo).payRunnable();
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void OpenWeChatPay(String orderInfo) {
        mWeChatUtil.sendPayReq(new WeChatPayReq(orderInfo));
    }
}
