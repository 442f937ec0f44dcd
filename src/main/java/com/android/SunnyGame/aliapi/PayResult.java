package com.android.SunnyGame.aliapi;

import android.text.TextUtils;

import java.util.Map;

/**
 * 描述：支付结果 *
 */
public class PayResult {
    private String memo;
    private int resultStatus;
    private String result;

    /**
     * The "resultStatus" (a number), "result" and "memo" keys are copied; other keys are ignored,
     * and a key absent from the map leaves its field at 0 or null.
     */
    public PayResult(Map<String, String> rawResult) {
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = Integer.parseInt(rawResult.get(key));
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // An absent memo or result prints as the text null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @return 获取 resultStatus
     */
    public int getResultStatus() {
        return resultStatus;
    }

    /**
     * @return 获取 memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return 获取 result
     */
    public String getResult() {
        return result;
    }
}
