/*
 * Global SDK settings built from a Builder. build reports success at once if a config already
 * exists and otherwise calls reBuild, which copies the Builder's WeChat and Alipay ids, the RSA2
 * value and the debug flag into a fresh instance and reports through InitListener. getInstance is
 * null until a build succeeds, and the activities read the WeChat id from it, so a build must
 * finish before they open.
 */
package com.android.SunnyGame.sdk;

public class SDKConfig {
    /**
     * Failure codes passed to InitListener.OnFailed: 1 for a null builder, 2 when building threw.
     */
    private static final int ERR_CODE_NULL_BUILDER = 1;
    private static final int ERR_CODE_OTHER = 2;
    private static SDKConfig instance = null;
    /**
     * Set only after every setter has run, so a true value means getInstance holds a complete
     * config.
     */
    private static volatile boolean initialized = false;

    private String weChatAppId = "";
    private String aliAppId = "";
    private String rsa2 = "";

    /**
     * Unlike reBuild, a repeat call keeps the existing config and ignores the new builder.
     */
    public static void build(Builder builder, InitListener listener) {
        if (initialized) {//如果已经初始化过sdk，则直接调用成功回调
            if (listener != null) {
                listener.OnSuccess();
            }
        } else {
            Log.d("reBuild", "initListener==null===" + (listener == null));
            reBuild(builder, listener);
        }
    }

    /**
     * The current config is always discarded first, so a failed rebuild leaves getInstance null
     * and initialized false. A null listener is not called.
     */
    public static void reBuild(Builder builder, InitListener listener) {
        initialized = false;
        if (instance != null) {
            instance = null;
        }
        if (builder == null) {
            if (listener != null) {
                listener.OnFailed(ERR_CODE_NULL_BUILDER, "builder为空");
            }
            return;
        }
        Log.d("reBuild", "builder!=null");
        try {
            instance = new SDKConfig();
            instance.setWeChatAppID(builder.weChatAppId);
            instance.setAliAppID(builder.aliAppId);
            instance.setRSA2(builder.aliRsa2);
            instance.setDebug(builder.Debug);
            initialized = true;
            if (listener != null) {
                listener.OnSuccess();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.OnFailed(ERR_CODE_OTHER, e.getMessage());
            }
        }
    }


    public static SDKConfig getInstance() {
        return instance;
    }

    private void setWeChatAppID(String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }

    public String getWeChatAppID() {
        return weChatAppId;
    }

    private void setAliAppID(String aliAppId) {
        this.aliAppId = aliAppId;
    }

    public String getAliAppID() {
        return aliAppId;
    }

    private void setRSA2(String rsa2) {
        this.rsa2 = rsa2;
    }

    public String getRSA2() {
        return rsa2;
    }

    /**
     * Writes the static Log.isLog flag rather than a field of this config.
     */
    private void setDebug(boolean debug) {
        Log.isLog = debug;
    }

    /**
     * Unset values stay empty strings and debug stays false; the setters store whatever they get,
     * null included, and return the builder for chaining.
     */
    public static class Builder {
        private String weChatAppId = "";
        private String aliAppId = "";
        private String aliRsa2 = "";
        private boolean Debug = false;

        public Builder() {
        }

        public Builder weChatAppId(String weChatAppId) {
            this.weChatAppId = weChatAppId;
            return this;
        }

        public Builder aliAppId(String aliAppId) {
            this.aliAppId = aliAppId;
            return this;
        }

        public Builder aliRsa2(String aliRsa) {
            this.aliRsa2 = aliRsa;
            return this;
        }

        public Builder debug(boolean isLog) {
            this.Debug = isLog;
            return this;
        }

    }

    public interface InitListener {
        /**
         * 初始化成功回调
         */
        void OnSuccess();

        /**
         * 初始化失败回调
         *
         * @param errCode
         * @param errMsg
         */
        void OnFailed(int errCode, String errMsg);
    }
}
