package com.ralbezo.core.booklib.utility;

import android.os.SystemClock;

public class FastClickUtility {
    private static long lastClickTime = 0;

    /**
     * True for a tap that follows the last accepted tap within half a second.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
