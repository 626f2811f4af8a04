package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's init settings (see TTAdSdk); only the app id and name are read. */
public class TTAdConfig {
    final String appId;
    final String appName;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder appName(String appName) { this.appName = appName; return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder paid(boolean paid) { return this; }
        public Builder gender(int gender) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
