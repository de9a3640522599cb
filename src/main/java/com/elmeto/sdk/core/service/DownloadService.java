/*
 * Started service that, while alive, listens for the SDK's download-success broadcast and reports
 * an ad event for it. The receiver is registered in onCreate and unregistered in onDestroy. Each
 * broadcast overwrites the four id fields, which reportEvent then reads.
 */
package com.elmeto.sdk.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.elmeto.sdk.core.utility.AdActionHandler;
import com.elmeto.sdk.core.utility.SdkApi;

public class DownloadService extends Service {

    private String appId;
    private String posId;
    private String adId;
    private String adCode;


    /**
     * Sends nothing when adId is empty, so a broadcast without an adid extra is silently dropped.
     */
    private void reportEvent(int eventType, String vtime) {
        if (!TextUtils.isEmpty(adId))
            SdkApi.reportAdEvent(this, posId, adId, adCode, eventType, vtime);
    }

    BroadcastReceiver successReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {  //收到的消息
            if (intent.getAction().equalsIgnoreCase("android.intent.action.download.success.received")) {
                // The fields are replaced on every broadcast, so they hold the ids of the latest
                // success.
                appId = (intent.getStringExtra("appid"));
                posId = (intent.getStringExtra("posid"));
                adId = (intent.getStringExtra("adid"));
                adCode = (intent.getStringExtra("adcode"));
                reportEvent(2, "0");
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (successReceiver != null) unregisterReceiver(successReceiver);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        new AdActionHandler(DownloadService.this, null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.download.success.received");
        registerReceiver(successReceiver, filter);
    }
}
