// Stand-in for the OPPO/Heytap push SDK's ICallBackResultService.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String regId);

    void onUnRegister(int code);

    void onGetNotificationStatus(int code, int status);

    void onGetPushStatus(int code, int status);

    void onSetPushTime(int code, String result);
}
