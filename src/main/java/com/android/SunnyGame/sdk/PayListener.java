package com.android.SunnyGame.sdk;

/**
 * errCode uses PayService's PAY_ERROR_CODE values, where 0 means success.
 */
public interface PayListener {
    /**
     * 支付回调
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    void OnPayResult(int errCode, String errMsg);
}
