/*
 * Robolectric tests of the checkout flow. PayService.openPay starts PayActivity, which shows the
 * order and lets the user pick WeChat or Alipay. Confirm posts the order to the server and hands
 * the reply to PayTask or to WeChat, whose answer returns through WXPayEntryActivity. Every result
 * reaches the listener made by the pay recorder. Network replies arrive on OkHttp's threads, so
 * tests wait with Recorder.waitFor. stopServer resets the server and PayTask's static state after
 * each test.
 */
package com.android.SunnyGame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.SunnyGame.aliapi.PayResult;
import com.android.SunnyGame.sdk.a.OrderCallback;
import com.android.SunnyGame.sdk.a.OrderClient;
import com.android.SunnyGame.sdk.a.OrderRequest;
import com.android.SunnyGame.sdk.activity.PayActivity;
import com.example.mylibrary.R;
import com.prisatro.android.Recorder;
import com.prisatro.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Checkout, WeChat pay and Alipay. MockWebServer plays the order server, the test
 * PayTask the Alipay app.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * %s takes the prepay id, so the two WeChat orders in one test can be told apart by the extra
     * WeChat receives.
     */
    private static final String WECHAT_REPLY = "{\"appid\":\"wx123\",\"partnerid\":\"p1\",\"prepayid\":\"%s\","
            + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}";

    private final MockWebServer server = new MockWebServer();
    private final Recorder pay = new Recorder();
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * PayTask's orders and status are static; without this reset, the next test would see this
     * test's orders and status.
     */
    @After
    public void stopServer() throws IOException {
        server.shutdown();
        PayTask.orders.clear();
        PayTask.status = "4000";
    }

    private String order(String url) {
        // total_amount is divided by 100 for display, so 1234 shows as "12.34".
        return "{\"order_no\":\"A1\",\"subject\":\"Gold x10\",\"total_amount\":1234,\"url\":\"" + url + "\"}";
    }

    private PayActivity openPay(String url) {
        // Each open rebuilds SDKConfig with the WeChat app id and starts the screen from the
        // recorded intent, as LoginTest does for login.
        SDKConfig.reBuild(new SDKConfig.Builder().weChatAppId("wx123"), new Recorder().of(SDKConfig.InitListener.class));
        PayService.getInstance().openPay(game, order(url), pay.of(PayListener.class));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static int shown(Activity screen, int id) {
        // Reads which drawable resource the ImageView shows, so the checked or unchecked state of
        // each method can be compared with resource ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent toWeChat() {
        // WeChat is started from the application context, so its intent is recorded on the
        // application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void checkoutShowsTheOrderAndPaysWithAlipay() throws Exception {
        server.enqueue(new MockResponse().setBody("alipay-order-string"));
        // The Alipay test answers 9000, which AliPayTask maps to success.
        PayTask.status = "9000";
        PayActivity screen = openPay(server.url("/order").toString());
        assertEquals("12.34", ((TextView) screen.findViewById(R.id.total_amount)).getText().toString());
        assertEquals("Gold x10", ((TextView) screen.findViewById(R.id.subject)).getText().toString());
        // Neither pay method is selected when the screen opens.
        assertEquals(R.drawable.wechat_pay_uncheck, shown(screen, R.id.wechat_pay));
        assertEquals(R.drawable.ali_pay_uncheck, shown(screen, R.id.ali_pay));

        // Selecting one method clears the other, so at most one is checked at a time.
        screen.findViewById(R.id.wechat_pay).performClick();
        assertEquals(R.drawable.wechat_pay_check, shown(screen, R.id.wechat_pay));
        assertEquals(R.drawable.ali_pay_uncheck, shown(screen, R.id.ali_pay));
        screen.findViewById(R.id.ali_pay).performClick();
        assertEquals(R.drawable.wechat_pay_uncheck, shown(screen, R.id.wechat_pay));
        assertEquals(R.drawable.ali_pay_check, shown(screen, R.id.ali_pay));

        // Confirm with Alipay selected POSTs the order as a multipart form whose "body" part
        // carries the subject.
        Recorder.tap(screen, R.string.pay_confirm);
        // The request is sent from OkHttp's thread, so it is taken with a timeout rather than
        // assumed already present.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"body\"") && body.contains("\r\n\r\nGold x10\r\n"));
        // The Alipay task runs off the main thread and posts its result back, so the test polls
        // until the listener has been called.
        Recorder.waitFor(() -> !pay.calls.isEmpty());
        // The server's reply body reaches payV2 unchanged as the order string.
        assertEquals(Arrays.asList("alipay-order-string"), PayTask.orders);
        // Status 9000 becomes code 0 with the success message.
        assertEquals(Arrays.asList("OnPayResult(0, Payment succeeded)"), pay.calls);
    }

    @Test
    public void weChatPayGoesToWeChatAndItsReplyReachesTheListener() throws Exception {
        // Plays the WeChat app: installed, naming the entry that takes pay requests.
        PackageInfo weChat = new PackageInfo();
        // Installing a package with the OpenSDK's pay-entry meta-data lets sendReq find WeChat and
        // start its pay activity.
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(game.getPackageManager()).installPackage(weChat);
        // This order reply carries prepay-1.
        server.enqueue(new MockResponse().setBody(String.format(WECHAT_REPLY, "prepay-1")));
        PayActivity screen = openPay(server.url("/order").toString());
        screen.findViewById(R.id.wechat_pay).performClick();
        Recorder.tap(screen, R.string.pay_confirm);
        // The order request and the WeChat launch happen asynchronously; the test waits until an
        // activity start has been recorded.
        Recorder.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = toWeChat();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        // The prepay id from the server's reply arrives in WeChat's intent extras.
        assertEquals("prepay-1", intent.getStringExtra("_wxapi_payreq_prepayid"));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).get();
        // errCode 0 reaches the listener as success, and the entry activity then finishes.
        entry.onResp(paid);
        assertTrue(entry.isFinishing());

        // The game's own call: the listener of its earlier openPay is the one that is answered.
        PayService.getInstance().openPay(game, order("http://unused"), pay.of(PayListener.class));
        // Clearing earlier starts makes toWeChat return the intent of this second pay request.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // InitService registers the app id, and OpenWeChatPay then sends the reply JSON straight
        // to WeChat without contacting the order server.
        PayService.getInstance().InitService("wx123");
        PayService.getInstance().OpenWeChatPay(String.format(WECHAT_REPLY, "prepay-2"));
        assertEquals("prepay-2", toWeChat().getStringExtra("_wxapi_payreq_prepayid"));
        PayResp cancelled = new PayResp();
        // errCode -2 gives the cancelled result, reported to the same listener.
        cancelled.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(cancelled);
        assertEquals(Arrays.asList("OnPayResult(0, Payment succeeded)", "OnPayResult(-2, Payment cancelled)"), pay.calls);
    }

    @Test
    public void failedOrderKeepsTheScreenAndCloseCancels() throws Exception {
        // A 500 reply fails the order: the listener gets code -1 and the screen stays open so the
        // user can try again.
        server.enqueue(new MockResponse().setResponseCode(500));
        PayActivity screen = openPay(server.url("/order").toString());
        screen.findViewById(R.id.ali_pay).performClick();
        Recorder.tap(screen, R.string.pay_confirm);
        Recorder.waitFor(() -> !pay.calls.isEmpty());
        assertFalse(screen.isFinishing());

        // Nothing answers at this address, so the request takes the connection-failure path and
        // reports the same failure result.
        screen = openPay("http://127.0.0.1:1/order");
        Recorder.tap(screen, R.string.pay_confirm);
        Recorder.waitFor(() -> pay.calls.size() == 2);

        screen = openPay(server.url("/order").toString());
        // Closing without paying finishes the screen and reports -2, cancelled. No order ever
        // reached PayTask in this test.
        Recorder.tap(screen, R.string.pay_close);
        assertTrue(screen.isFinishing());
        assertTrue(PayTask.orders.isEmpty());
        String failed = "OnPayResult(-1, Network error: the order was not placed)";
        assertEquals(Arrays.asList(failed, failed, "OnPayResult(-2, Payment cancelled)"), pay.calls);
    }

    @Test
    public void alipayStatusChoosesTheResult() throws Exception {
        // Each status is tried in turn: 9000 gives success, 6001 gives cancel, and anything else,
        // here 4000, gives the network failure.
        for (String status : new String[]{"9000", "6001", "4000"}) {
            PayTask.status = status;
            // The expected count is taken before each call, so each waitFor waits for exactly one
            // new result.
            int count = pay.calls.size() + 1;
            PayService.getInstance().OpenAliPay("order-" + status, pay.of(PayListener.class));
            Recorder.waitFor(() -> pay.calls.size() == count);
        }
        assertEquals(Arrays.asList("order-9000", "order-6001", "order-4000"), PayTask.orders);
        assertEquals(Arrays.asList("OnPayResult(0, Payment succeeded)", "OnPayResult(-2, Payment cancelled)",
                "OnPayResult(-1, Network error: the order was not placed)"), pay.calls);
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "6001");
        // PayResult's toString wraps each value in braces and prints a missing key as null.
        assertEquals("resultStatus={6001};memo={null};result={null}", new PayResult(raw).toString());
    }

    @Test
    public void orderRequestAnswersZeroWithTheBodyOnlyFor2xx() throws Exception {
        // The two queued replies serve /a and /b in order. The third URL cannot connect.
        server.enqueue(new MockResponse().setBody("reply"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        List<Message> answers = Collections.synchronizedList(new ArrayList<Message>());
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles msg once handleMessage returns.
                answers.add(Message.obtain(msg));
            }
        };
        for (String url : new String[]{server.url("/a").toString(), server.url("/b").toString(), "http://127.0.0.1:1/"}) {
            OrderClient.send(new OrderRequest(new Request.Builder().url(url).build()), new OrderCallback(handler));
            int count = answers.size() + 1;
            Recorder.waitFor(() -> answers.size() == count);
        }
        // A 2xx reply gives message 0 with the body under orderInfo; the 404 and the connection
        // failure both give message 1.
        assertEquals(0, answers.get(0).what);
        assertEquals("reply", ((Map<?, ?>) answers.get(0).obj).get("orderInfo"));
        assertEquals(1, answers.get(1).what);
        assertEquals(1, answers.get(2).what);
    }

    @Test
    public void orderJsonWithAMissingKeyLeavesTheLaterKeysOut() {
        // total_amount is missing, so reading stops there and url stays null even though it is
        // present.
        SunnyPayOrder order = new SunnyPayOrder("{\"order_no\":\"A1\",\"subject\":\"Gold\",\"url\":\"http://x\"}");
        assertEquals("Gold", order.getSubject());
        assertNull(order.getTotalAmount());
        assertNull(order.getUrl());
    }
}
