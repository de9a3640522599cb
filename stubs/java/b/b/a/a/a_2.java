// Stand-in for the OPPO/Heytap push SDK's HeytapPushManager (init, isSupportPush, register).
package b.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class a_2 {
    private static Context context;

    public static void a(Context ctx, boolean needLog) {
        context = ctx.getApplicationContext();
    }

    public static boolean a() {
        return context != null;
    }

    public static void a(Context ctx, String appKey, String appSecret, final b.b.a.a.b.a_2 callback) {
        final String id = TextUtils.isEmpty(appKey) ? "" : UUID.nameUUIDFromBytes((appKey + ctx.getPackageName()).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, id));
    }
}
