package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.util.Base64;

import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.bean.UserInfo;

import java.nio.charset.Charset;

/**
 * Builds the parameters of a server action: the action, the app's and the user's fields, then the
 * content. Encrypted requests carry the whole string Base64-encoded in the one field "data".
 */
public class SignUtility {
    public static String GetRequestParams(Context context, boolean encrypt, String action, String content) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        UserInfo user = application.getCurrentUser(context);
        String params = "action=" + action
                + "&bookid=" + application.getBookId(context)
                + "&mediacode=" + application.getMediaCode(context)
                + "&readsex=" + application.getReadSex(context)
                + "&deviceid=" + DeviceUtility.getIMEI(context)
                + "&userid=" + (user.getUserId() == null ? "" : user.getUserId())
                + "&userpass=" + (user.getUserPass() == null ? "" : user.getUserPass());
        if (StringUtility.isNotNull(content)) {
            params = params + "&" + content;
        }
        if (!encrypt) {
            return params;
        }
        return "data=" + Base64.encodeToString(params.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
