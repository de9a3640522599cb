// Stand-in for Huawei AGConnect's AGConnectServicesConfig: values from assets/agconnect-services.json.
package com.huawei.agconnect.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Scanner;

public class AGConnectServicesConfig {
    private JSONObject config = new JSONObject();

    public static AGConnectServicesConfig fromContext(Context context) {
        AGConnectServicesConfig c = new AGConnectServicesConfig();
        try (Scanner s = new Scanner(context.getAssets().open("agconnect-services.json"), "UTF-8")) {
            c.config = JSON.parseObject(s.useDelimiter("\\A").next());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public String getString(String path) {
        Object v = config;
        for (String key : path.split("/")) {
            v = v instanceof JSONObject ? ((JSONObject) v).get(key) : null;
        }
        return v == null ? null : v.toString();
    }
}
