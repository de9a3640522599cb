/*
 * Each method parses the payload with fastjson into an AppNotifyInfo on its own, and the class
 * keeps no state between calls.
 */
package com.ralbezo.core.booklib.receiver;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.booklib.bean.AppNotifyInfo;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.utility.CustomToast;

/**
 * Handles a push payload (AppNotifyInfo JSON): type "1" runs its recommendation, any other type
 * shows its message.
 */
public class PushMessageReceiver {
    public void handlePushTypeOne(Context context, String json) {
        AppNotifyInfo info = JSON.parseObject(json, AppNotifyInfo.class);
        // The action is built from the payload's op and its parameters, then run by an
        // ActionHandler created with a null second argument.
        new ActionHandler(context, null).handleRecom(new BookShelfTopRecom(info.getRecomOp(), info.getOpPara()));
    }

    public void handleDefaultPush(Context context, String json) {
        AppNotifyInfo info = JSON.parseObject(json, AppNotifyInfo.class);
        // Title and content are joined with a full-width colon; for example, title News and
        // content Update give News：Update.
        CustomToast.ShowToast(context, info.getTitle() + "：" + info.getContent());
    }
}
