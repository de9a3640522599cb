// Stand-in for the OPPO/Heytap push SDK's HeytapPushManager (init, isSupportPush, register).
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static Context context;

    public static void init(Context ctx, boolean needLog) {
        context = ctx.getApplicationContext();
    }

    /**
     * True here after init on any device, whereas the real SDK checks device push support.
     */
    public static boolean isSupportPush() {
        return context != null;
    }

    public static void register(Context ctx, String appKey, String appSecret, final ICallBackResultService callback) {
        final String id = TextUtils.isEmpty(appKey) ? "" : UUID.nameUUIDFromBytes((appKey + ctx.getPackageName()).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, id));
    }
}
