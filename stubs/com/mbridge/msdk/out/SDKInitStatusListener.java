package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral ad SDK, which no registry here serves.
 */
public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String msg);
}
