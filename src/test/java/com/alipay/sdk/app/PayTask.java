package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the Alipay app in tests: it takes the order and answers with the status the test sets,
 * unpaid (4000) unless a test sets another.
 * Robolectric cannot instrument the real PayTask's bytecode to shadow it, so this class stands
 * before it on the test class path.
 */
public class PayTask {
    public static final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
    public static volatile String status = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("memo", "");
        answer.put("result", "{}");
        return answer;
    }
}
