// Stand-in for the vivo push SDK's PushClient (initialize, turnOnPush, getRegId, setTopic).
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (initialized) {
            regId = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
        }
        answer(listener, initialized ? 0 : 1);
    }

    public String getRegId() {
        return regId;
    }

    public void setTopic(String topic, IPushActionListener listener) {
        answer(listener, regId == null ? 1 : 0);
    }

    private void answer(IPushActionListener listener, int state) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
    }
}
