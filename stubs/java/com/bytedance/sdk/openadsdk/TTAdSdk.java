// Stand-in for the ByteDance ad SDK (not served by any registry): the SDK's entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        manager = new TTAdManager(config);
        return manager;
    }

    public static TTAdManager getAdManager() {
        if (manager == null) {
            throw new IllegalStateException("TTAdSdk is not initialised");
        }
        return manager;
    }
}
