// Stand-in for the ByteDance ad SDK (not served by any registry): a reward video that is watched
// to its end at once, rewards and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onRewardVerify(boolean verify, int amount, String name);

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        activity.runOnUiThread(() -> {
            listener.onRewardVerify(true, 1, "reward");
            listener.onAdClose();
        });
    }
}
