/*
 * Lazily created process-wide singleton that keeps a single click id in the app's private shared
 * preferences file, which is named after its package.
 */
package com.elmeto.sdk.core.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class ClickIdStore {
    private static ClickIdStore instance = null;
    private SharedPreferences preferences = null;

    private ClickIdStore(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static ClickIdStore getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, and later contexts are ignored.
            instance = new ClickIdStore(context);
        }
        return instance;
    }

    public String getClickId() {
        return preferences.getString("clickid", "");
    }

    public boolean saveClickId(String clickid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("clickid", clickid);
        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }
}
