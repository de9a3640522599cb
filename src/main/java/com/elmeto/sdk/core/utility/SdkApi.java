/*
 * Builds signed requests to an ad server from app and device details and sends them off the main
 * thread. Each public method fills a map of parameters and turns it into a query string through
 * AdReporter.buildQuery. It appends the app secret and passes the result to AdReporter.md5 to get
 * the sign value, then builds the request string by hand with sign included. init also starts
 * DownloadService and posts device details, requestAd fetches ad data and hands the outcome to the
 * caller's Handler, and reportAdEvent sends an event report whose reply is not used.
 */
package com.elmeto.sdk.core.utility;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.elmeto.sdk.core.service.DownloadService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkApi {

    /**
     * 初始化接口
     *
     * @param context
     */
    public static void init(final Context context) {
        // DownloadService is started before any request is built, so it runs even if the init
        // request later fails.
        Intent serviceIntent = new Intent(context, DownloadService.class);
        context.startService(serviceIntent);

        // The location text goes only into the request string below, not into the map that feeds
        // the signature.
        String loc = AdReporter.buildLocationParam(context, LocationUtils.getInstance(context).getLocation());

        Map<String, String> requestParams = new HashMap<>();
        // The timestamp is in whole seconds, so 12345678 ms becomes "12345". The same string goes
        // into the signed map and the request, which keeps both sides equal.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String phoneModel = DeviceUtility.getModel();
        final String imei = DeviceUtility.getDeviceIdentifier(context);

        requestParams.put("package", AdReporter.getPackageName(context));
        requestParams.put("packagesign", AdReporter.getPackageSignature(context));
        requestParams.put("sdkversion", "1.0.1");
        requestParams.put("apiversion", "1.0");
        requestParams.put("devicetype", "android");
        requestParams.put("phonemodel", phoneModel);
        requestParams.put("imei", imei);
        requestParams.put("appkey", AdReporter.getAppKey(context));
        requestParams.put("timestamp", timestamp);

        // Each extra device field is put into the map as text. A screen width of 1080 becomes
        // "1080", the same text that string concatenation writes into params, so the signed value
        // and the sent value agree.
        String bdr = Build.VERSION.RELEASE;
        String tp = AdReporter.getDeviceType();
        String brd = AdReporter.getBrand();
        String ua = AdReporter.getUserAgent(context);
        int sw = AdReporter.getScreenWidth(context);
        int sh = AdReporter.getScreenHeight(context);
        float deny = DeviceUtility.getDensity(context);
        String sn = AdReporter.getSerialNumber(context);
        String oaid = DeviceUtility.getOaid(context);
        String andid = DeviceUtility.getAndroidId(context);
        String mac = DeviceUtility.getMacAddress(context);
        String nt = NetworkUtils.getNetworkType(context);
        String nop = AdReporter.getOperator(context);
        String country = DeviceUtility.getSimCountryCode(context);
        String language = DeviceUtility.getLanguage();

        requestParams.put("bdr", bdr);
        requestParams.put("tp", tp);
        requestParams.put("brd", brd);
        requestParams.put("sw", String.valueOf(sw));
        requestParams.put("sh", String.valueOf(sh));
        requestParams.put("deny", String.valueOf(deny));
        requestParams.put("sn", sn);
        requestParams.put("oaid", oaid);
        requestParams.put("andid", andid);
        requestParams.put("mac", mac);
        requestParams.put("nt", nt);
        requestParams.put("country", country);
        requestParams.put("language", language);


        // The signature input is every map entry run through buildQuery with the secret appended.
        // ua and nop are read above but are not put into the map, so they are sent without being
        // part of the signed text.
        String queryString = AdReporter.buildQuery(requestParams);
        String sign = AdReporter.md5(queryString + AdReporter.getSecret(context));

        // The body is assembled by hand rather than reused from queryString, so each signed value
        // here must be written exactly as it was put into the map.
        final String params =
                "sdkversion=1.0.1&apiversion=1.0" +
                        "&appkey=" + AdReporter.getAppKey(context) +
                        "&devicetype=android&phonemodel=" + phoneModel +
                        "&imei=" + imei +
                        "&location=" + loc +
                        "&timestamp=" + timestamp + "&sign=" + sign +
                        "&package=" + AdReporter.getPackageName(context) + "&packagesign=" + AdReporter.getPackageSignature(context) +
                        "&bdr=" + bdr + "&tp=" + tp + "&brd=" + brd + "&ua=" + ua + "&sw=" + sw + "&sh=" + sh + "&deny=" + deny + "&sn=" + sn + "&oaid=" + oaid + "&andid=" + andid + "&mac=" + mac +
                        "&nt=" + nt + "&nop=" + nop + "&country=" + country + "&language=" + language;
        // doInBackground runs on a worker thread for the network call, and onPostExecute runs
        // afterwards on the main thread with its return value.
        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null reply is skipped. getString throws when "code" or "message" is absent,
                // and that is caught and printed, so init passes no result back to its caller
                // either way.
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Object... args) {
                // The request is sent as a POST with params as the body.
                return AdReporter.post("http://api.adnetwork.example/api/sdk/init", params);
            }
        };
        // A new task is created on every call because one AsyncTask instance can only be executed
        // once.
        task.execute();
    }

    /**
     * 请求广告
     *
     * @param context
     * @param handler
     * @param posId   广告位置ID
     * @param usersex 用户性别
     * @param w       宽
     * @param h       高
     */
    public static void requestAd(final Context context, final Handler handler, String posId, String usersex, int w, int bannertype1w, int h) {
        // If building the request throws, the exception is caught here and printed. In that case
        // no task starts and the handler receives no message at all.
        try {
            Map<String, String> requestParams = new HashMap<>();
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            final String imei = DeviceUtility.getDeviceIdentifier(context);

            requestParams.put("package", AdReporter.getPackageName(context));
            requestParams.put("packagesign", AdReporter.getPackageSignature(context));
            requestParams.put("sdkversion", "1.0.1");
            requestParams.put("apiversion", "1.0");

            requestParams.put("imei", imei);
            requestParams.put("posid", posId);
            requestParams.put("usersex", usersex);
            requestParams.put("appkey", AdReporter.getAppKey(context));
            requestParams.put("timestamp", timestamp);

            String queryString = AdReporter.buildQuery(requestParams);
            String sign = AdReporter.md5(queryString + AdReporter.getSecret(context));

            // This is the full GET URL. w, bannertype1w and h come after sign and are not in the
            // signed map.
            final String params = "http://api.adnetwork.example/api/sdk/getaddata?sdkversion=1.0.1&apiversion=1.0" +
                    "&imei=" + imei +
                    "&posid=" + posId +
                    "&usersex=" + usersex +
                    "&appkey=" + AdReporter.getAppKey(context) +
                    "&timestamp=" + timestamp +
                    "&sign=" + sign +
                    "&package=" + AdReporter.getPackageName(context) +
                    "&packagesign=" + AdReporter.getPackageSignature(context) +
                    "&w=" + w + "&bannertype1w=" + bannertype1w + "&h=" + h;
            AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Exactly one message is sent per reply, and its what and obj depend on which
                    // branch below is taken.
                    Message msg = new Message();
                    if (s != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            // code is compared as text, ignoring case. "0" gives what=100004 with
                            // obj set to the "data" string, or obj left null when "data" is
                            // absent. A reply of {"code":"7"} gives what=100005 with obj "7".
                            if (code.equalsIgnoreCase("0")) {
                                msg.what = 100004;
                                if (jsonObject.has("data")) {
                                    String data = jsonObject.getString("data");
                                    msg.obj = data;
                                }
                            } else {
                                msg.what = 100005;
                                msg.obj = code;
                            }
                        } catch (Exception e) {
                            // A parse failure sets obj to the Integer 2, which a receiver can tell
                            // apart from the String code set in the branch above.
                            msg.what = 100005;
                            msg.obj = 2;
                            e.printStackTrace();
                        }
                    } else {
                        // A null reply gives what=100005 with obj left null.
                        msg.what = 100005;
                    }
                    // This runs in onPostExecute, so the handler gets the message through its own
                    // looper after the worker thread has finished.
                    handler.sendMessage(msg);
                }

                @Override
                protected String doInBackground(Object... args) {
                    // The whole request, including every parameter, travels in the URL of a GET.
                    return AdReporter.get(params);
                }
            };
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告事件
     *
     * @param context
     * @param posId       广告位置ID
     * @param adId        广告ID
     * @param adCode      广告代码
     * @param eventtype   事件类型
     * @param displaytime 广告展示时间
     */
    public static void reportAdEvent(final Context context, String posId, String adId, String adCode, int eventtype, String displaytime) {
        try {
            Map<String, String> requestParams = new HashMap<>();
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            final String imei = DeviceUtility.getDeviceIdentifier(context);

            requestParams.put("package", AdReporter.getPackageName(context));
            requestParams.put("packagesign", AdReporter.getPackageSignature(context));
            requestParams.put("sdkversion", "1.0.1");
            requestParams.put("apiversion", "1.0");

            requestParams.put("imei", imei);
            requestParams.put("posid", posId);
            // String.valueOf on a String only turns null into "null". That matches what
            // concatenation writes for adid in the URL, so the signed text and the sent text stay
            // equal.
            requestParams.put("adid", String.valueOf(adId));
            requestParams.put("adcode", adCode);
            // eventtype is an int and is converted to text for the signed map. For example, 2
            // becomes "2", the same as in the URL.
            requestParams.put("eventtype", String.valueOf(eventtype));
            requestParams.put("displaytime", displaytime);
            requestParams.put("appkey", AdReporter.getAppKey(context));
            requestParams.put("timestamp", timestamp);

            String queryString = AdReporter.buildQuery(requestParams);
            String sign = AdReporter.md5(queryString + AdReporter.getSecret(context));
            // The request mirrors the signed map field by field, plus sign.
            final String params = "http://api.adnetwork.example/api/sdk/reportdata?sdkversion=1.0.1&apiversion=1.0&imei=" + imei +
                    "&posid=" + posId +
                    "&adid=" + adId +
                    "&adcode=" + adCode +
                    "&eventtype=" + eventtype +
                    "&displaytime=" + displaytime +
                    "&appkey=" + AdReporter.getAppKey(context) +
                    "&timestamp=" + timestamp + "&sign=" + sign +
                    "&package=" + AdReporter.getPackageName(context) +
                    "&packagesign=" + AdReporter.getPackageSignature(context);
            AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {
                @Override
                protected void onPostExecute(String s) {
                    // The server reply is received here but not read, so the outcome of the report
                    // is not visible to the caller.
                    super.onPostExecute(s);
                }

                @Override
                protected String doInBackground(Object... args) {
                    return AdReporter.get(params);
                }
            };
            task.execute();
        } catch (Exception e) {
            // An exception while building the report is printed here and no request is sent.
            e.printStackTrace();
        }
    }
}
