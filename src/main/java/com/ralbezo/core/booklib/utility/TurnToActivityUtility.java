/*
 * Points the intent at target, replacing any component it had, and starts it along with its
 * extras.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.content.Intent;

public class TurnToActivityUtility {
    public static void turnToActivity(Activity activity, Intent intent, Class<?> target) {
        intent.setClass(activity, target);
        activity.startActivity(intent);
    }
}
