/*
 * Checkout screen for an order passed as JSON. onCreate parses the "orderInfo" extra, shows amount
 * and subject, and the two icons set payWay; onConfirmPay places the order through SunnyPayOrder,
 * whose reply arrives in OrderHandler. A successful reply launches WeChat or Alipay with the
 * reply's order string, a failed one reports a network error through PayService, and closing
 * reports a user cancel. SDKConfig must be built before this screen opens, since onCreate reads
 * its WeChat id.
 */
package com.android.SunnyGame.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.SunnyGame.sdk.Log;
import com.android.SunnyGame.sdk.PayService;
import com.android.SunnyGame.sdk.SDKConfig;
import com.android.SunnyGame.sdk.SunnyPayOrder;
import com.android.SunnyGame.sdk.a.AliPayTask;
import com.android.SunnyGame.sdk.a.WeChatPayReq;
import com.android.SunnyGame.sdk.a.WeChatUtil;
import com.example.mylibrary.R;

import java.util.HashMap;

public class PayActivity extends FragmentActivity {

    private static final String TAG = "PayActivity";

    private WeChatUtil wechatUtil;
    /**
     * -1 means no way chosen yet; confirming then still places the order, and a success only logs.
     */
    private int payWay = -1;
    private PayService payService = PayService.getInstance();
    private SunnyPayOrder orderInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_counter);

        wechatUtil = new WeChatUtil(this, SDKConfig.getInstance().getWeChatAppID(), false);
        orderInfo = new SunnyPayOrder(getIntent().getStringExtra("orderInfo"));
        TextView total_amount = findViewById(R.id.total_amount);
        total_amount.setText(orderInfo.getTotalAmount());

        TextView subject = findViewById(R.id.subject);
        subject.setText(orderInfo.getSubject());

        ImageView selectWeChat = findViewById(R.id.wechat_pay);
        ImageView selectAli = findViewById(R.id.ali_pay);
        selectWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = PayService.WECHAT_PAY;
                selectWeChat.setImageResource(R.drawable.wechat_pay_check);
                selectAli.setImageResource(R.drawable.ali_pay_uncheck);
            }
        });

        selectAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = PayService.ALI_PAY;
                selectWeChat.setImageResource(R.drawable.wechat_pay_uncheck);
                selectAli.setImageResource(R.drawable.ali_pay_check);
            }
        });
    }

    public void onConfirmPay(View v) {
        // The handler is created on the UI thread, so its messages are handled there.
        orderInfo.OrderPay(payWay, new OrderHandler());
    }

    /**
     * The listener hears -2 and is then cleared, so a later result from this screen reaches no
     * one.
     */
    public void onClose(View v) {
        payService.onSendPayResult(PayService.PAY_ERROR_CODE_USER_CANCEL,getResources().getString(R.string.pay_error_msg_user_cancel));
        finish();
    }

    private class OrderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // For what 1 obj may be null, as OrderPay's sendEmptyMessage sets none, so only case 0
            // reads data.
            HashMap<String, String> data = (HashMap<String, String>) msg.obj;
            switch (msg.what) {
                case 0: // 下单成功
                    switch (payWay) {
                        case PayService.WECHAT_PAY:
                            // Uses the "orderInfo" entry of the reply, not the JSON this screen
                            // was opened with.
                            openWeChatPay(data.get("orderInfo"));
                            break;
                        case PayService.ALI_PAY:
                            openAliPay(data.get("orderInfo"));
                            break;
                        default:
                            Log.e("OrderHandler", "错误支付方式===" + msg.what);
                            break;
                    }
                    break;
                case 1: // 下单失败
                    payService.onSendPayResult(PayService.PAY_ERROR_CODE_NETWORK,getResources().getString(R.string.pay_error_msg_network_err));
                    break;
            }
        }
    }

    private void openWeChatPay(String orderInfo) {
        // The parameter shadows the field: the log prints the parsed order while the request uses
        // the reply's string.
        Log.d(TAG, "openWeChatPay===" + String.valueOf(this.orderInfo));
        wechatUtil.sendPayReq(new WeChatPayReq(orderInfo));
    }


    private void openAliPay(String orderInfo) {
        Log.d(TAG, "openAliPay===" + String.valueOf(this.orderInfo));
        // Uses this activity, not PayService's current activity, as the context for AliPayTask.
        Runnable payRunnable = new AliPayTask(this, orderInfo).payRunnable();
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
