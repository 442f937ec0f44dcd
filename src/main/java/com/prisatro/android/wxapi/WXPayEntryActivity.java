package com.prisatro.android.wxapi;

/**
 * WeChat delivers its pay replies here; WXEntryActivity's handling serves both.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
