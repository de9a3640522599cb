/*
 * Each start builds the signed, Base64-wrapped request URL on the calling thread and fetches it on
 * a new thread. A non-empty answer is stored in the indexdata cache under commonpage and
 * v5.getfuliindex for 24 hours.
 */
package com.ralbezo.core.booklib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.cache.IndexDataCache;

/**
 * Started on entry: fetches the welfare index in the background and caches it for a day.
 */
public class BackGroundDataService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = LeDuUtility.getcommonRequestUrl(this, "fuli", true,
                SignUtility.GetRequestParams(this, true, "commonpage", "listtype=v5.getfuliindex"));
        new Thread(() -> {
            String answer = NetUtility.request_get(url);
            if (StringUtility.isNotNull(answer)) {
                new IndexDataCache(this, "indexdata").CacheIndexData("commonpage", "v5.getfuliindex", answer, 24);
            }
            // Stopping with this start's id keeps the service alive if a later start is still
            // running; it stops whether or not the fetch returned data.
            stopSelf(startId);
        }).start();
        // If the system kills the service, it is not restarted; the fetch simply runs again on the
        // next start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
