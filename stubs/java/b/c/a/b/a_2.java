// Stand-in for Huawei AGConnect's AGConnectServicesConfig: values from assets/agconnect-services.json.
package b.c.a.b;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Scanner;

public class a_2 {
    private JSONObject config = new JSONObject();

    public static a_2 a(Context context) {
        a_2 c = new a_2();
        try (Scanner s = new Scanner(context.getAssets().open("agconnect-services.json"), "UTF-8")) {
            c.config = JSON.parseObject(s.useDelimiter("\\A").next());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public String a(String path) {
        Object v = config;
        for (String key : path.split("/")) {
            v = v instanceof JSONObject ? ((JSONObject) v).get(key) : null;
        }
        return v == null ? null : v.toString();
    }
}
