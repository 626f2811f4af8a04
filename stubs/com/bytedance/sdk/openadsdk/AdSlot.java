package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's ad request (see TTAdSdk). */
public class AdSlot {
    final String codeId;
    final int adCount;
    final String userId;
    final String mediaExtra;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
        userId = builder.userId;
        mediaExtra = builder.mediaExtra;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private String userId;
        private String mediaExtra;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setAdCount(int adCount) { this.adCount = adCount; return this; }
        public Builder setUserID(String userId) { this.userId = userId; return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setMediaExtra(String mediaExtra) { this.mediaExtra = mediaExtra; return this; }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
