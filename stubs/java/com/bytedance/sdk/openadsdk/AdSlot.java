// Stand-in for the ByteDance ad SDK (not served by any registry): what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId = "";
    private int width;
    private int height;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
