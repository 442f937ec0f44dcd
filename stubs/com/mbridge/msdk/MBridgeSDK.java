package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral ad SDK, which no registry here serves: init succeeds with a non-empty app id
 * and key, and ads load only after it. No ad server is reached.
 */
public class MBridgeSDK {
    private boolean initialized;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        initialized = !isEmpty(configuration.get("appId")) && !isEmpty(configuration.get("appKey"));
        if (initialized) {
            listener.onInitSuccess();
        } else {
            listener.onInitFail("app id and app key are required");
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
