/*
 * Downloads an ad's install package on a background thread into app-private storage and reports
 * percentage progress to an optional Handler. On success it records a DownloadAppInfo in
 * AdReporter.downloadList and broadcasts the download-success action with the app id, position, ad
 * id and ad code; on failure nothing is recorded or broadcast. Every record this instance makes
 * carries the tracking lists given to its constructor.
 */
package com.elmeto.sdk.net.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elmeto.sdk.core.bean.DownloadAppInfo;
import com.elmeto.sdk.core.bean.ReportListInfo;
import com.elmeto.sdk.core.utility.AdReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 下载广告的安装包，完成后发出下载成功广播并记录待安装的应用
 */
public class ReportSender {
    /**
     * The what of each progress message; arg1 holds the percentage, 0 to 100.
     */
    public static final int MSG_PROGRESS = 100006;

    private Context context;
    private Handler handler;
    private ReportListInfo reportListInfo;

    public ReportSender(Context context, Handler handler, ReportListInfo reportListInfo) {
        // Holds the application context, so a running download never keeps an Activity alive.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.reportListInfo = reportListInfo;
    }

    public void send(String appid, String posid, String adid, String adcode, String url, String packageName) {
        new Thread(() -> {
            // The file is named after the MD5 of the URL, so downloading the same URL again
            // overwrites the same file in getFilesDir().
            if (!download(url, new File(context.getFilesDir(), AdReporter.md5(url) + ".apk"))) return;
            // Added before the broadcast goes out, so receivers already find the entry in the
            // list.
            AdReporter.downloadList.add(new DownloadAppInfo(packageName, posid, adid, adcode, reportListInfo));
            Intent intent = new Intent("android.intent.action.download.success.received");
            intent.putExtra("appid", appid);
            intent.putExtra("posid", posid);
            intent.putExtra("adid", adid);
            intent.putExtra("adcode", adcode);
            context.sendBroadcast(intent);
        }).start();
    }

    private boolean download(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Only HTTP 200 counts; any other status returns false before the file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            long total = conn.getContentLength(), done = 0;
            int last = -1;
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    done += n;
                    // A Content-Length of -1 (unknown) keeps progress at 0; otherwise 4096 of
                    // 10000 bytes gives 40. done and total are longs, so done * 100 can't overflow
                    // for large files.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // A message goes out only when the whole percentage changes, so there are at
                    // most 101 per download; last is updated in the same expression.
                    if (handler != null && progress != last) handler.obtainMessage(MSG_PROGRESS, last = progress, 0).sendToTarget();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file after any error, so no broken package is left behind.
            file.delete();
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
