package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ralbezo.core.booklib.ad.TTAdManagerHolder;

/**
 * Shows the ad network's splash ad in a container. The handler hears 10000003 when the ad is over
 * or could not be shown, 10000004 when the user skips it and 10000027 after a click on it, so the
 * splash goes on once the user is back. The ad's end (skip, time-over or error) reaches the
 * handler once, whichever comes first.
 */
public class ThirdAdUtility {
    private final Activity activity;
    private final Handler handler;
    private boolean ended;

    public ThirdAdUtility(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void ad_splash(final ViewGroup container, boolean fullScreen, View skipView, String codeId) {
        skipView.setOnClickListener(v -> end(10000004));
        TTAdNative adNative;
        try {
            adNative = TTAdManagerHolder.get().createAdNative(activity);
        } catch (Exception e) {
            end(10000003);
            return;
        }
        int width = fullScreen ? DisplayUtility.getScreenWidth(activity) : container.getWidth();
        int height = fullScreen ? DisplayUtility.getScreenHeight(activity) : container.getHeight();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(width, height).build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                end(10000003);
            }

            @Override
            public void onTimeout() {
                end(10000003);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                container.removeAllViews();
                container.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        handler.sendEmptyMessage(10000027);
                    }

                    @Override
                    public void onAdTimeOver() {
                        end(10000003);
                    }
                });
            }
        }, 3000);
    }

    private void end(int what) {
        if (!ended) {
            ended = true;
            handler.sendEmptyMessage(what);
        }
    }
}
