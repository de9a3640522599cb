// Stand-in for the ByteDance ad SDK (not served by any registry): a splash ad that shows a plain
// view for three seconds; a tap on it counts as a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    private final TextView view;

    TTSplashAd(Context context, String appName) {
        view = new TextView(context);
        view.setBackgroundColor(Color.parseColor("#2A75C0"));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("广告 · " + appName);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, 1));
        view.postDelayed(listener::onAdTimeOver, 3000);
    }
}
