/*
 * Pays one order through Alipay and turns the outcome into PayService's result codes. The caller
 * runs the Runnable from payRunnable() on a worker thread, because payV2 returns only when the
 * Alipay flow ends. The status then selects success, user cancel or, for any other value, the
 * network-failure code. That code and its localized message reach PayService's singleton on the UI
 * thread.
 */
package com.android.SunnyGame.sdk.a;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.android.SunnyGame.aliapi.PayResult;
import com.android.SunnyGame.sdk.Log;
import com.android.SunnyGame.sdk.PayService;
import com.example.mylibrary.R;

/**
 * Alipay payment of one order: payRunnable() gives the task, which runs off the main thread and
 * reports to PayService on the main thread.
 */
public class AliPayTask {
    /**
     * These are the only two Alipay resultStatus values told apart here; every other status goes
     * to the network-failure branch.
     */
    private static final int STATUS_SUCCESS = 9000;
    private static final int STATUS_USER_CANCEL = 6001;

    private final Activity activity;
    private final String orderInfo;

    public AliPayTask(Activity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    public Runnable payRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // getResultStatus is compared with ints, so PayResult yields the map's
                // resultStatus as a number. For example, the test PayTask answering "6001" takes
                // the user-cancel branch.
                PayResult payResult = new PayResult(new PayTask(activity).payV2(orderInfo, true));
                Log.d("AliPay", payResult.toString());
                // Both are final so the inner Runnable below can capture them.
                final int errCode;
                final int msgId;
                if (payResult.getResultStatus() == STATUS_SUCCESS) {
                    errCode = PayService.PAY_ERROR_CODE_SUCCESS;
                    msgId = R.string.pay_error_msg_success;
                } else if (payResult.getResultStatus() == STATUS_USER_CANCEL) {
                    errCode = PayService.PAY_ERROR_CODE_USER_CANCEL;
                    msgId = R.string.pay_error_msg_user_cancel;
                } else {
                    errCode = PayService.PAY_ERROR_CODE_NETWORK;
                    msgId = R.string.pay_error_msg_network_err;
                }
                // The result is handed over on the UI thread, so PayService and its listener are
                // always called there, never on the worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayService.getInstance().onSendPayResult(errCode, activity.getString(msgId));
                    }
                });
            }
        };
    }
}
