/*
 * Static helpers that share no state. Query strings become key-value maps read with defaults, a
 * phone brand picks a push channel name, and request URLs are built from the manifest server
 * address.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;

import com.ralbezo.core.base.BaseApplication;

import java.util.HashMap;

/**
 * Query parsing, push provider by phone brand, and the content server's request URLs.
 */
public class LeDuUtility {
    public static HashMap<String, String> GetPara(String query, String separator) {
        HashMap<String, String> map = new HashMap<>();
        if (StringUtility.isNullOrEmpty(query)) {
            return map;
        }
        // The separator is a regular expression passed to String.split. Pairs with no '=' or an
        // empty key are skipped, a repeated key keeps its last value, and a value keeps any later
        // '='. For example, "a=1&b=&=x&c&a=2=3" maps a to 2=3 and b to an empty string.
        for (String pair : query.split(separator)) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    public static String GetParaValue(HashMap<String, String> map, String key, String defaultValue) {
        String value = map.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getpushprovider(String deviceBrand) {
        // Brand matching ignores case: honor maps to huawei, redmi to xiaomi, vivo and oppo to
        // themselves, and anything else, including null, to an empty string.
        String brand = deviceBrand == null ? "" : deviceBrand.toLowerCase();
        if (brand.equals("huawei") || brand.equals("honor")) {
            return "huawei";
        } else if (brand.equals("xiaomi") || brand.equals("redmi")) {
            return "xiaomi";
        } else if (brand.equals("vivo") || brand.equals("oppo")) {
            return brand;
        }
        return "";
    }

    /**
     * The server's base URL (manifest meta-data SERVER_URL) + module + "?" + params; params already
     * carry their encoding from SignUtility.
     */
    public static String getcommonRequestUrl(Context context, String module, boolean encrypt, String params) {
        String server = ((BaseApplication) context.getApplicationContext()).getMetaData(context, "SERVER_URL");
        return server + module + "?" + params;
    }
}
