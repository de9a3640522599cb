/*
 * Initializes the ad SDK once per process, using the app id from the application's ad config. init
 * can be called repeatedly: it does nothing after a success and retries while the config lacks an
 * id. get hands out the SDK's ad manager and throws until an init has succeeded.
 */
package com.ralbezo.core.booklib.ad;

import android.content.Context;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {


    /**
     * Set only after TTAdSdk.init has been called; get checks it.
     */
    private static boolean sInit;
    private static   BaseApplication application ;

    /**
     * Builds fixed SDK options around the given app id, with the app_name string resource as the
     * app name.
     */
    private static TTAdConfig buildConfig(Context context, String appId) {

        return new TTAdConfig.Builder()
                .appId(appId)  //appid
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(context.getResources().getString(R.string.app_name)) //appName
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示,若不允许，则sdk不会在通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)
                .build();

    }

    /**
     * Reads adcode.csj.appid through the application's ad config. If any step is null or the id is
     * empty, init is skipped and sInit stays false, so a later call tries again.
     */
    private static void doInit(Context context) {
        if (!sInit) {
             application = (BaseApplication)context.getApplicationContext();
            if(application.getAdConfig(context)!=null && application.getAdConfig(context).getAdcode()!=null
                && application.getAdConfig(context).getAdcode().getCsj() !=null && StringUtility.isNotNull(application.getAdConfig(context).getAdcode().getCsj().getAppid()))
            {
                TTAdSdk.init(context, buildConfig(context,application.getAdConfig(context).getAdcode().getCsj().getAppid()));
                sInit = true;
            }

        }
    }

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }


}
