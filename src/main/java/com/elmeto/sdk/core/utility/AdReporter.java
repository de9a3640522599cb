/*
 * Gathers app and device facts for ad requests, builds sorted query strings and MD5 hashes, sends
 * HTTP requests and fires third-party tracking URLs. Every method is static, and the one shared
 * state is downloadList, which the download thread appends to. request is the single HTTP path:
 * post sends a form body and get sends none, and both return the response text on HTTP 200 or null
 * otherwise. report runs on its own thread and calls get once for each tracking URL after macro
 * substitution.
 */
package com.elmeto.sdk.core.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.elmeto.sdk.core.bean.DownloadAppInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * 广告SDK的设备/应用信息、签名、网络请求及三方监测上报
 */
public class AdReporter {
    /**
     * A CopyOnWriteArrayList, so iterating it while a download thread appends never throws
     * ConcurrentModificationException; each iteration sees a snapshot.
     */
    public static List<DownloadAppInfo> downloadList = new CopyOnWriteArrayList<>();

    // 替换监测链接中的宏后逐个上报
    public static void report(Context context, String clickId, String ts, int width, int height, float downX, float downY, float upX, float upY, String event, List<String> urls) {
        // A new thread because get blocks on the network; the caller returns at once and every
        // response is discarded. URLs are requested one after another in list order, each with 10
        // s connect and 10 s read timeouts.
        new Thread(() -> {
            // Example: with width 1080 and downX 12.5, "__WIDTH__" becomes "1080" and "__DOWN_X__"
            // becomes "12.5"; a whole float such as 300f prints as "300.0". A null event becomes
            // "", but clickId and ts must not be null, since replace throws on a null replacement.
            for (String url : urls) {
                get(url.replace("__CLICK_ID__", clickId).replace("__TS__", ts)
                        .replace("__WIDTH__", String.valueOf(width)).replace("__HEIGHT__", String.valueOf(height))
                        .replace("__DOWN_X__", String.valueOf(downX)).replace("__DOWN_Y__", String.valueOf(downY))
                        .replace("__UP_X__", String.valueOf(upX)).replace("__UP_Y__", String.valueOf(upY))
                        .replace("__EVENT__", event == null ? "" : event));
            }
        }).start();
    }

    public static String buildLocationParam(Context context, Location location) {
        // Gives "latitude,longitude" in Java's default double format, such as "39.9,116.4", or ""
        // when there is no location.
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageSignature(Context context) {
        try {
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signing certificate counts; its character form is hashed to 32
            // lowercase hex digits. No signatures, or any failure, yields "".
            if (signs != null && signs.length > 0) return md5(signs[0].toCharsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null. When the app has no meta-data at all, metaData is null,
            // and the NullPointerException lands in the catch, which returns "".
            return info.metaData.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "AD_APPKEY");
    }

    public static String getSecret(Context context) {
        return getMetaData(context, "AD_SECRET");
    }

    public static String getDeviceType() {
        return Build.DEVICE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // Falls back to the JVM's http.agent property when the WebView user agent can't be
            // read; that property can itself be null.
            return System.getProperty("http.agent");
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getSerialNumber(Context context) {
        try {
            // Build.getSerial exists from API 26 and needs a permission; when it throws, such as
            // with a SecurityException, the older Build.SERIAL field is returned instead.
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return Build.SERIAL;
        }
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC+MNC; with no telephony service the result is "".
        return tm == null ? "" : tm.getSimOperator();
    }

    public static String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural string order, so the same parameters always give
        // the same string: {b=2, a=1} gives "a=1&b=2". Values are not URL-encoded, and a null key
        // makes the TreeMap throw NullPointerException.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // "%02x" prints each byte as two lowercase hex digits, taking the low 8 bits of a
            // negative byte, so -1 gives "ff". The result is 32 characters long, or "" if hashing
            // fails.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String post(String url, String body) {
        return request(url, body);
    }

    public static String get(String url) {
        return request(url, null);
    }

    private static String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A non-null body makes this a form-encoded POST. The body is written as UTF-8 exactly
            // as given, so it must already be encoded; a null body leaves the request a GET.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes("UTF-8"));
                }
            }
            // Any status other than 200, even another 2xx code, ends in null, as does any
            // exception.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream is = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns 0 only for a zero-length buffer, so the > 0 test ends the loop
                // exactly at end of stream (-1).
                for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the early null return for a non-200 status.
            if (conn != null) conn.disconnect();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws
            // NameNotFoundException matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static HashMap<String, String> parseParams(String params, String separator) {
        HashMap<String, String> map = new HashMap<>();
        // separator is a regular expression for String.split, so "&" works as it is but "|" or "."
        // would need escaping. A value keeps everything after the first '=', and a repeated key
        // keeps its last value. Example: "a=1&b=&=x&c&u=x=y" gives {a=1, b="", u="x=y"}.
        for (String pair : params.split(separator)) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return map;
    }

    public static String getParam(Map<String, String> map, String key, String defaultValue) {
        String value = map.get(key);
        // A key that maps to null also falls back to defaultValue.
        return value == null ? defaultValue : value;
    }
}
