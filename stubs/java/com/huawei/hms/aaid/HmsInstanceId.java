// Stand-in for Huawei HMS Push's HmsInstanceId: a push token made from the app id.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("907135000: arguments invalid");
        }
        return UUID.nameUUIDFromBytes((appId + scope + context.getPackageName()).getBytes()).toString().replace("-", "");
    }
}
