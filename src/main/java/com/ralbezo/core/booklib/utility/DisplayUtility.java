/*
 * Converts dp to pixels, and reads the default display's pixel size through a fresh DisplayMetrics
 * on each call.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtility {
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds positive values to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
