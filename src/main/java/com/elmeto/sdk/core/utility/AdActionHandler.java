/*
 * Carries out an ad's click action. handleAction reads the operation name and its "&"-separated
 * parameters, then opens a web page, starts an APK download through ReportSender, or tries to
 * launch a third-party app. App launches go through handleDeepLink, which fires the deep-link
 * success or failure report lists through AdReporter. When launching is impossible, it falls back
 * to the landing page or to a download. The context given at construction starts the activities,
 * and the handler is passed on to each ReportSender created for a download.
 */
package com.elmeto.sdk.core.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.elmeto.sdk.net.download.ReportSender;
import com.elmeto.sdk.core.activity.RewardVideoActivity;
import com.elmeto.sdk.core.activity.WebViewActivity;
import com.elmeto.sdk.core.bean.AdActionInfo;
import com.elmeto.sdk.core.bean.AdDataInfo;
import com.elmeto.sdk.core.bean.ReportListInfo;

import java.util.HashMap;

/*
 * 广告动作处理，一般包括另启网页，下载文件，跳转应用等
 */
public class AdActionHandler {
    private Context context;
    /**
     * Handed to ReportSender unchanged, and may be null, as DownloadService constructs one with
     * null.
     */
    private Handler handler = null;

    public AdActionHandler(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private void handleDeepLink(String appid, String posid, String adid, String adcode, String packageName, String deepLink, String downloadUrl, String landingUrl, ReportListInfo reportListInfo) {
        if (TextUtils.isEmpty(packageName)) {
            if (!TextUtils.isEmpty(deepLink)) {
                try {
                    // Without a package name the deep link is parsed as an intent URI. Clearing
                    // the component and selector and adding BROWSABLE means it only resolves to
                    // activities that accept browser-style links, not to an explicit target named
                    // in the URI.
                    Intent intent = Intent.parseUri(deepLink, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Checking resolution first turns "nothing can handle this link" into the
                    // failure branch instead of an exception from startActivity.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        if (reportListInfo != null && reportListInfo.getDeeplinksuccessreport() != null && reportListInfo.getDeeplinksuccessreport().size() > 0) {
                            AdReporter.report(context, "0", "0", 0, 0, 0f, 0f, 0f, 0f, null, reportListInfo.getDeeplinksuccessreport());
                        }
                    } else {
                        if (reportListInfo != null && reportListInfo.getDeeplinkfailreport() != null && reportListInfo.getDeeplinkfailreport().size() > 0) {
                            AdReporter.report(context, "0", "0", 0, 0, 0f, 0f, 0f, 0f, null, reportListInfo.getDeeplinkfailreport());
                        }

                        // Called even when landingUrl is empty, in which case openWebView starts
                        // WebViewActivity without a url extra.
                        openWebView(landingUrl);    // 拉起三方应用失败则打开落地页面
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed URI or a failed launch ends here, which reports failure and
                    // opens the landing page only if one is given.
                    onDeepLinkFailed(landingUrl, reportListInfo);
                }
            }
        } else {
            boolean isInstalled = AdReporter.isAppInstalled(context, packageName);
            if (isInstalled) {
                try {
                    if (TextUtils.isEmpty(deepLink)) {
                        // Without a deep link the app's launcher activity is used. If the package
                        // has none, this returns null, the next line throws, and the catch treats
                        // it as a failed deep link.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else {
                        openUrl(deepLink);
                    }

                    // Success is reported only after startActivity has returned without throwing.
                    if (reportListInfo != null && reportListInfo.getDeeplinksuccessreport() != null && reportListInfo.getDeeplinksuccessreport().size() > 0) {
                        AdReporter.report(context, "0", "0", 0, 0, 0f, 0f, 0f, 0f, null, reportListInfo.getDeeplinksuccessreport());
                    }
                } catch (Exception e) {    // 无可启动页面或无法处理该链接
                    e.printStackTrace();
                    onDeepLinkFailed(landingUrl, reportListInfo);
                }
            } else {
                if (reportListInfo != null && reportListInfo.getDeeplinkfailreport() != null && reportListInfo.getDeeplinkfailreport().size() > 0) {
                    AdReporter.report(context, "0", "0", 0, 0, 0f, 0f, 0f, 0f, null, reportListInfo.getDeeplinkfailreport());
                }

                // A landing page takes priority over downloading, and with neither, only the
                // failure report is sent.
                if (!TextUtils.isEmpty(landingUrl)) openWebView(landingUrl);    // 拉起三方应用失败则打开落地页
                else if (!TextUtils.isEmpty(downloadUrl)) trackAction(appid, posid, adid, adcode, downloadUrl, packageName, reportListInfo);    //否则直接下载
            }
        }
    }

    // 拉起三方应用失败：上报失败并打开落地页
    private void onDeepLinkFailed(String landingUrl, ReportListInfo reportListInfo) {
        if (reportListInfo != null && reportListInfo.getDeeplinkfailreport() != null && reportListInfo.getDeeplinkfailreport().size() > 0) {
            AdReporter.report(context, "0", "0", 0, 0, 0f, 0f, 0f, 0f, null, reportListInfo.getDeeplinkfailreport());
        }
        if (!TextUtils.isEmpty(landingUrl)) openWebView(landingUrl);
    }

    private void openWebView(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!TextUtils.isEmpty(url)) intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void handleAction(AdActionInfo actionInfo) {
        if (actionInfo == null) return;

        HashMap<String, String> map = new HashMap<>();
        // The map stays empty when there are no params, so every getParam below falls back to its
        // "" default.
        if (actionInfo.getLloppara() != null && !actionInfo.getLloppara().equalsIgnoreCase("")) {
            map = AdReporter.parseParams(actionInfo.getLloppara(), "&");
        }
        if (actionInfo.getLlop().equalsIgnoreCase("llopenweb")) { // 另启新页面
            if (TextUtils.isEmpty(actionInfo.getLloppara())) return;
            if (!actionInfo.getLloppara().endsWith("apk")) openWebView(actionInfo.getLloppara());
            else trackAction(null, null, null, null, actionInfo.getLloppara(), null, null);
        } else if (actionInfo.getLlop().equalsIgnoreCase("llappdeeplink")) { // 拉起三方应用
            String packageName = AdReporter.getParam(map, "package", "");
            String deeplink = AdReporter.getParam(map, "deeplink", "");
            String downurl = AdReporter.getParam(map, "downurl", "");
            String appid = AdReporter.getParam(map, "appid", "");
            String posid = AdReporter.getParam(map, "posid", "");
            String adid = AdReporter.getParam(map, "adid", "");
            String adcode = AdReporter.getParam(map, "adcode", "");
            String landurl = AdReporter.getParam(map, "landurl", "");
            // Each missing key arrives as "", which handleDeepLink treats as absent through
            // TextUtils.isEmpty.
            handleDeepLink(appid, posid, adid, adcode, packageName, deeplink, downurl, landurl, actionInfo.getReportlist());
        }
    }

    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the view intent start from a non-Activity context such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openRewardVideo(String appid, String posid, AdDataInfo adData, boolean volumeOn) {
        Intent intent = new Intent(context, RewardVideoActivity.class);
        intent.putExtra("appid", appid);
        intent.putExtra("posid", posid);
        intent.putExtra("addata", adData);
        intent.putExtra("volumeOn", volumeOn);
        context.startActivity(intent);
    }

    public void trackAction(String appid, String posid, String adid, String adcode, String actionUrl, String packageName, ReportListInfo reportListInfo) {
        try {
            ReportSender reportSender = new ReportSender(context, handler, reportListInfo);
            reportSender.send(appid, posid, adid, adcode, actionUrl, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
