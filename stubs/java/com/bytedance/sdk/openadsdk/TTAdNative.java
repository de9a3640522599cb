// Stand-in for the ByteDance ad SDK (not served by any registry): loads a splash or reward video ad
// on the main thread; an SDK set up without an app id answers with an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private final Context context;
    private final TTAdConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context, TTAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        mainHandler.post(() -> {
            if (config.getAppId() == null || config.getAppId().isEmpty()) {
                listener.onError(40001, "app id missing");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context, config.getAppName()));
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        mainHandler.post(() -> {
            if (config.getAppId() == null || config.getAppId().isEmpty()) {
                listener.onError(40001, "app id missing");
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            }
        });
    }
}
