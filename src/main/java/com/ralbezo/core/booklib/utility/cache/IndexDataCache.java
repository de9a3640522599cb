package com.ralbezo.core.booklib.utility.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores index answers by page and list type for a number of hours; null data drops the entry.
 */
public class IndexDataCache {
    private final SharedPreferences preferences;

    public IndexDataCache(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void CacheIndexData(String page, String listType, String data, int hours) {
        String key = page + "_" + listType;
        if (data == null) {
            preferences.edit().remove(key).remove(key + "_expire").apply();
        } else {
            preferences.edit().putString(key, data).putLong(key + "_expire", System.currentTimeMillis() + hours * 3600000L).apply();
        }
    }
}
