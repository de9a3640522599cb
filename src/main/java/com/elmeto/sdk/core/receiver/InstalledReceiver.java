/*
 * Listens for package-added broadcasts and matches the new package, ignoring case, against the
 * pending downloads in AdReporter.downloadList. On the first match it sends an ad event through
 * SdkApi and removes that entry from the list. It then fires any install and gdt report URLs the
 * entry carries through AdReporter.report.
 */
package com.elmeto.sdk.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elmeto.sdk.core.bean.DownloadAppInfo;
import com.elmeto.sdk.core.utility.AdReporter;
import com.elmeto.sdk.core.utility.SdkApi;

public class InstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getDataString();
            // The data string has the form "package:com.example.app", and stripping the scheme
            // leaves "com.example.app" for the comparison.
            packageName = packageName.replace("package:", "");
            // 在这里进行安装完成后的操作
            if (AdReporter.downloadList != null) {
                for (DownloadAppInfo appInfo: AdReporter.downloadList) {
                    if (packageName.equalsIgnoreCase(appInfo.getPackagename())) {
                        reportInstalled(context, 4, "0", appInfo);
                        AdReporter.downloadList.remove(appInfo);

                        if (appInfo.getReportlist() != null) {
                            if (appInfo.getReportlist().getAppinstallreport() != null && appInfo.getReportlist().getAppinstallreport().size() > 0)
                                AdReporter.report(context, "0", "0", 0, 0, -999.0f, -999.0f, -999.0f, -999.0f, "6", appInfo.getReportlist().getAppinstallreport());
                            if (appInfo.getReportlist().getGdtreport() != null && appInfo.getReportlist().getGdtreport().size() > 0)
                                AdReporter.report(context, "0", "0", 0, 0, -999.0f, -999.0f, -999.0f, -999.0f, "6", appInfo.getReportlist().getGdtreport());
                        }
                        // Returning straight after the removal stops the for-each loop from
                        // stepping on through a list it has just changed, and means only the first
                        // matching entry is handled.
                        return;
                    }
                }
            }
        }
    }

    private void reportInstalled(Context context, int eventType, String vtime, DownloadAppInfo appInfo) {
        // All three ids must be non-empty, otherwise no event is sent.
        if (TextUtils.isEmpty(appInfo.getPosid())) return;
        if (TextUtils.isEmpty(appInfo.getAdid())) return;
        if (TextUtils.isEmpty(appInfo.getAdcode())) return;

        SdkApi.reportAdEvent(context, appInfo.getPosid(), appInfo.getAdid(), appInfo.getAdcode(), eventType, vtime);
    }
}
