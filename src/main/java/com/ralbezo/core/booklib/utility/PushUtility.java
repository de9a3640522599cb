/*
 * Registers the device with the push service that matches its brand and reports the resulting push
 * id to the app's server. getpushconfig is the entry point: it maps the brand through
 * LeDuUtility.getpushprovider, starts at most one vendor SDK if BaseApplication enables it, then
 * initialises PushManager. Registration results reach AccountBind asynchronously, either from the
 * HeytapPushManager callback or from a token fetched on a worker thread through HmsInstanceId.
 * AccountBind then sends a signed GET from an AsyncTask.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ralbezo.core.base.BaseApplication;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.igexin.sdk.PushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushUtility {
    public  static  final  String  TAG="PushUtility";
    /**
     * Called from getpushconfig whichever vendor branch ran.
     */
    private static void  InitGetuiPush(Context context){
        PushManager.getInstance().initialize(context);
    }


    public static void InitMiPush(final Context context, String appId, String appKey) {
        //小米发生登录，注册账号成功推送信息
        MiPushClient.registerPush(context, appId,appKey);
    }

    public static  void  getpushconfig(Context context){
        try {
            String deviceBrand = DeviceUtility.getDeviceBrand();
            String pushProvider = LeDuUtility.getpushprovider(deviceBrand);
            BaseApplication application = (BaseApplication) context.getApplicationContext();
            // Providers are compared case-insensitively. A matching provider that the application
            // disables falls through the remaining tests, leaving PushManager alone to start.
            if(pushProvider.equalsIgnoreCase("huawei") && application.isHuaweiPushEnabled(context)){
                InitHWPush(context);
            }
            else if(pushProvider.equalsIgnoreCase("xiaomi")&& application.isXiaomiPushEnabled(context)){
                InitMiPush(context, application.getMiPushAppId(context),application.getMiPushAppKey(context));
            }
            else if(pushProvider.equalsIgnoreCase("vivo")&& application.isVivoPushEnabled(context)){
                InitViVoPush(context);
            }
            else if(pushProvider.equalsIgnoreCase("oppo")&& application.isOppoPushEnabled(context)){
                InitOppoPush(context, application.getOppoPushAppKey(context),application.getOppoPushAppSecret(context));
            }
            // Runs after any vendor setup. An exception before it, such as the application context
            // not being a BaseApplication, skips this step too.
            InitGetuiPush(context);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private  static void  InitOppoPush(final Context context, String appKey, String appSecret){
        HeytapPushManager.init(context, true);
        //设备支持该功能才能调用注册方法
        boolean isSupportPush = HeytapPushManager.isSupportPush();
        // Unsupported devices return before registering, so no id is bound for them.
        if (!isSupportPush) {
            return;
        }
        // The callback arrives later, and the captured Context is used for AccountBind at that
        // point.
        HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int code, String registerId) {
                // Code 0 with a non-empty id binds it under the name "oppov2"; any other code is
                // only logged.
                if (code == 0) {
                    Log.e(TAG, "注册成功"+"registerId:"+registerId);
                    if (registerId.equalsIgnoreCase("")){
                        return;
                    }
                    AccountBind(context, "oppov2", registerId);
                } else {
                    Log.e(TAG, "注册失败" + "code=" + code + ",msg=" + registerId);
                }
            }

            // The remaining callbacks only log their results.
            @Override
            public void onUnRegister(int code) {
                if (code == 0) {
                    Log.e(TAG,"注销成功"+"code="+code);
                } else {
                    Log.e(TAG,"注销失败"+"code="+code);
                }
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
                if (code == 0 && status == 0) {// code 0 成功，status 即为 0
                    Log.e(TAG,"通知状态正常"+"code="+code+",status="+status);
                } else {
                    Log.e(TAG,"通知状态错误"+"code="+code+",status="+status);
                }

            }

            @Override
            public void onGetPushStatus(int code, int status) {
                if (code == 0 && status == 0) {// code 0 成功，status 即为 0
                    Log.e(TAG,"Push状态正常"+"code="+code+",status="+status);
                } else {
                    Log.e(TAG,"Push状态错误"+"code="+code+",status="+status);
                }
            }

            @Override
            public void onSetPushTime(int code, String result) {
                Log.e(TAG,"SetPushTime"+"code="+code+",result:"+result);
            }
        });
    }

    private static  void  InitViVoPush(final  Context context){
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            // On state 0, the registration id is only logged and the device subscribes to the
            // topic "v2". No id is sent through AccountBind for this provider.
            @Override
            public void onStateChanged(int state) {//0表示成功，其他表示失败
                Log.d("tanliang", " state= " + state);
                if (state == 0) {
                    String regId = PushClient.getInstance(context).getRegId();
                    Log.d("PushApplication", " regId= " + regId);
                    PushClient.getInstance(context).setTopic("v2", new IPushActionListener() {
                        @Override
                        public void onStateChanged(int state) {
                            if (state != 0) {
                                Log.e(TAG, "设置标签异常["+state+"]");
                            } else {
                                Log.e(TAG, "设置标签成功");
                            }

                        }
                    });
                }
            }
        });
    }



     //开启一个子线程获取token
     private static void getToken(final Context context) {
         // 创建一个新线程
         Thread thread = new Thread() {
             // Runs off the calling thread. An empty token is not sent, and only ApiException is
             // caught, so any other exception ends the thread uncaught.
             @Override
             public void run() {
                 try {
                     // 读取APP_ID
                     String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                     // 输入token标识"HCM"
                     String tokenScope = "HCM";
                     String token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
                     Log.i(TAG, "get token:" + token);
                     // 判断token是否为空
                     if (!TextUtils.isEmpty(token)) {
                         sendRegTokenToServer(context,token);
                     }
                     Log.e(TAG, "get token:" + token);
                 } catch (ApiException e) {
                     Log.e(TAG, "get token failed, " + e);
                 }
             }
         };

         // 启动线程
         thread.start();
     }
     private  static  void InitHWPush(Context context){
         // This only starts the token fetch; binding happens later on its worker thread.
         getToken(context);
     }
    private  static void sendRegTokenToServer(Context context, String token){
        AccountBind(context, "huaweiv2", token);
    }

    /**服务端绑定推送设备, 调用 userbindpushaccount, 请求方法为 get
     */
    public  static  void AccountBind(Context context,String pushName,String pushID){
        // Example: pushName "oppov2" and id "abc" give pushname=oppov2&pushid=abc, with both
        // values concatenated as given.
        String params="pushname="+pushName+ "&pushid="+pushID;
        // SignUtility.GetRequestParams signs the query under the method userbindpushaccount, and
        // LeDuUtility.getcommonRequestUrl wraps it into a user request URL.
        final String requesturl = LeDuUtility.getcommonRequestUrl(context,"user",true,
               SignUtility.GetRequestParams(context,true,"userbindpushaccount",params));
        // The request runs on an AsyncTask background thread because request_get blocks. Its
        // result is ignored, and failures there surface only as an empty string.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                return   NetUtility.request_get(requesturl);
            }
        }.execute();
        Log.e(TAG,"推送绑定成功！");
    }

}
