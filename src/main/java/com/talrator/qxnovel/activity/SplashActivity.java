/*
 * Runs the launch screen. After an optional agreement pop-up and permission request, it fetches
 * splash data, right-float data and an auto-login, then shows a dated splash image with a
 * countdown, a splash ad, or nothing. It then hands off to the first-run screen or the main
 * activity. Four sub-presenters are registered on one FuliPresenter, and their results return
 * through the view callbacks; onSplashResult falls back to requestAdInfo, and onAdResult falls
 * back to showAd. The activity is itself the RxJava observer of its countdown, so onComplete ends
 * the splash, and the resumed flag defers leaving while paused.
 */
package com.talrator.qxnovel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.mvp.contract.AdView;
import com.ralbezo.core.mvp.contract.LoginView;
import com.ralbezo.core.mvp.contract.RightFloatView;
import com.ralbezo.core.mvp.contract.SplashView;
import com.ralbezo.core.mvp.presenter.AdPresenter;
import com.ralbezo.core.mvp.presenter.FuliPresenter;
import com.ralbezo.core.mvp.presenter.LoginPresenter;
import com.ralbezo.core.mvp.presenter.RightFloatPresenter;
import com.ralbezo.core.mvp.presenter.SplashPresenter;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.booklib.activity.ChooseSexActivity;
import com.ralbezo.core.booklib.ad.TTAdManagerHolder;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.RightFloatDataBean;
import com.ralbezo.core.booklib.bean.SplashInfo;
import com.ralbezo.core.booklib.bean.UserLoginBean;
import com.ralbezo.core.booklib.bean.ad.AdInfo;
import com.ralbezo.core.booklib.message.TabChangeMessage;
import com.ralbezo.core.booklib.popup.AgreementPopUp;
import com.ralbezo.core.booklib.service.BackGroundDataService;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.DeviceUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.GlideUtils;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.PermissionUtility;
import com.ralbezo.core.booklib.utility.PushUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.ThirdAdUtility;
import com.ralbezo.core.booklib.utility.cache.IndexDataCache;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.talrator.qxnovel.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenters' view interfaces and Observer<Long>, so network results and countdown
 * ticks both arrive as callbacks on this object.
 */
public class SplashActivity extends BaseMvpActivity<FuliPresenter> implements RightFloatView, AdView, LoginView, SplashView, Observer<Long>
{

    private RelativeLayout adContainer;
    private TextView skipButton;
    private ImageView splashImage;
    /**
     * Lets onWindowFocusChanged start the agreement or permission flow on the first focus gain
     * only, not when focus returns later.
     */
    protected Boolean firstWindowFocus = true;

    /**
     * //闪屏页面展示时间
     */
    private long displaySeconds = 5;

    private SplashPresenter splashPresenter;
    private SplashInfo splashInfo = null;

    private AdPresenter adPresenter;
    private RightFloatPresenter rightFloatPresenter = null;
    private ThirdAdUtility thirdAdUtility = null;
    /**
     * Handle of the running countdown, set in onSubscribe; null before any countdown and after
     * disposeCountdown.
     */
    private Disposable subscription;

    /**
     * Read from LocalData in loadFirstRun; decides whether enterApp opens ChooseSexActivity or the
     * main activity.
     */
    private Boolean isFirstRun = true;

    private LoginPresenter loginPresenter;

    /**
     * 页面是否已经恢复过
     */

    public boolean resumed = false;

    /**
     * 是否有倒计时
     */
    private Boolean hasCountdown = true;


    /**
     * Dispatches by message code: 10000003 and 10000004 both enter the app, 10000022 accepts the
     * agreement, 10000023 closes the screen, and 10000027 goes through checkSplashTimeout. The
     * handler is passed to AgreementPopUp and ThirdAdUtility.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case 10000003:
                    enterApp();
                    break;
                case 10000004:
                    enterApp();
                    break;
                case 10000022:
                    // 同意协议
                    AgreementPopUp.dismissCurrent();
                    // First-open is cleared only on accept, so the exit case leaves it set and the
                    // pop-up can appear again on the next launch.
                    LocalData.getInstance(SplashActivity.this).setIsFirstOpen(false);
                    // Same branch as in onWindowFocusChanged: a true result leads to a permission
                    // request, whose answer reaches onRequestPermissionsResult and loads splash
                    // data either way.
                    if (PermissionUtility.checkPermission(SplashActivity.this))
                    {
                        PermissionUtility.requestPermission(SplashActivity.this);
                    }
                    else
                    {
                        loadSplashData();
                    }
                    break;
                case 10000023:
                    //直接跳出
                    AgreementPopUp.dismissCurrent();
                    finish();
                    break;
                case 10000027:
                    checkSplashTimeout();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_splash;
    }

    @Override
    public void initData()
    {
    }

    @Override
    public void showLoading()
    {
    }

    @Override
    public void hideLoading()
    {
    }

    @Override
    public void initSettings()
    {
    }


    /**
     * Builds one FuliPresenter and registers the four sub-presenters on it. The fields keep direct
     * references so the request methods can call load on each one.
     */
    @Override
    protected FuliPresenter createPresenter()
    {
        FuliPresenter presenter = new FuliPresenter<>(this);

        splashPresenter = new SplashPresenter();
        adPresenter = new AdPresenter();
        rightFloatPresenter = new RightFloatPresenter();
        loginPresenter = new LoginPresenter();
        presenter.addPresenter(splashPresenter);
        presenter.addPresenter(adPresenter);
        presenter.addPresenter(rightFloatPresenter);
        presenter.addPresenter(loginPresenter);
        return  presenter;
    }

    /**
     * Both branches finish this activity, so Back from the next screen does not return to the
     * splash. On the first run the flag is stored as false before ChooseSexActivity opens. Later
     * runs start BackGroundDataService and the main activity class that appStore returns.
     */
    private void enterApp()
    {
        if (isFirstRun)
        {
            LocalData.getInstance(this).setAppisFirstRun(false);
            Intent intent = new Intent(SplashActivity.this, ChooseSexActivity.class);
            startActivity(intent);
            finish();
        }
        else
        {
            startService(new Intent(this, BackGroundDataService.class));
            startActivity(new Intent(SplashActivity.this, appStore.getMainActivityClass(this)));
            finish();
        }
    }

    @Override
    public void loadFlags()
    {
        try
        {
            // If the lookup throws, hasCountdown keeps its default of true.
            hasCountdown = appStore.isCountdownEnabled(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFirstRun()
    {
        int flags = this.getIntent().getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            finish();
            return;
        }
        // Reached only for a newly created activity; otherwise isFirstRun keeps its default, which
        // no longer matters since the activity has finished.
        isFirstRun = LocalData.getInstance(this).getAppisFirstRun();
    }

    @Override
    public void bindListeners()
    {

        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Drops a second tap in quick succession, so one double tap does not trigger
                // enterApp twice.
                if (FastClickUtility.isFastDoubleClick())
                {
                    return;
                }
                // Disposing first means the countdown can no longer reach onComplete and call
                // enterApp a second time.
                disposeCountdown();
                //直接关闭掉
                enterApp();
            }
        });

    }

    @Override
    public void findViews()
    {
        adContainer = findViewById(R.id.ad_container);
        skipButton = findViewById(R.id.splash_skip);
        splashImage = findViewById(R.id.splash_img);
    }


    /**
     * The ad, right-float and login requests are signed with encryption on; only the splash info
     * request goes unencrypted. Each request passes an action name to
     * SignUtility.GetRequestParams, and its reply arrives in the matching view callback.
     */
    private void requestAdInfo()
    {
        boolean encrypt = true;
        String params = SignUtility.GetRequestParams(this, encrypt, "getadinfo", null);
        adPresenter.load(this, encrypt, params);
    }

    private void requestRightFloatData()
    {
        boolean encrypt = true;
        String params = SignUtility.GetRequestParams(this, encrypt, "getrightfloatdata", null);
        rightFloatPresenter.load(this, encrypt, params);
    }

    private void requestSplashInfo()
    {
        String params = SignUtility.GetRequestParams(this, false, "getsplashinfo", null);
        splashPresenter.load(this, false, params);
    }


    private void createThirdAd()
    {
        thirdAdUtility = new ThirdAdUtility(this, handler);
    }

    protected void loadSplashData()
    {
        // The cached SplashInfo lets the last splash image still appear offline. With no cache and
        // no network, the app is entered at once.
        splashInfo = LocalData.getInstance(this).GetSplashInfo();

        if (!NetUtility.isNetworkAvailable(this))
        {
            if (splashInfo != null)
            {
                showSplashInfo(splashInfo);
            }
            else
            {
                enterApp();
            }
        }
        else
        {
            // Only the splash result decides what is shown next. The right-float and login results
            // just store data in appStore.
            requestSplashInfo();

            requestRightFloatData();

            requestUserAutoLogin();
        }
        // Runs on both the online and offline paths, so a deep link's tab or pending operation is
        // recorded however the app is entered.
        handleIntentUri();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Clearing the flag lets checkSplashTimeout tell that the activity is in the background.
        resumed = false;
    }

    /**
     * Two-step hand-off with onResume. Called while resumed, it posts 10000004 to enter the app;
     * called while paused, it sets resumed, so the next onResume calls back here. Example:
     * 10000027 arrives while paused, resumed becomes true, the user returns, onResume calls this
     * method, 10000004 is posted, and enterApp runs.
     */
    private void checkSplashTimeout()
    {
        if (resumed)
        {
            handler.sendEmptyMessage(10000004);
        }
        else
        {
            resumed = true;
        }

    }

    private void handleIntentUri()
    {
        Uri uri = getIntent().getData();
        if (uri != null)
        {
            String host = uri.getHost();
            String query = uri.getQuery();
            // The host selects the action. Bookshelf and bookstore post a sticky TabChangeMessage
            // with tab 0 or 1, so a subscriber registered later still receives it. Recom stores a
            // pending operation.
            if (host.equalsIgnoreCase("bookshelf"))
            {
                EventBus.getDefault().postSticky(new TabChangeMessage(0));
            }
            else if (host.equalsIgnoreCase("bookstore"))
            {
                EventBus.getDefault().postSticky(new TabChangeMessage(1));
            }
            else if (host.equalsIgnoreCase("recom"))
            {
                if (StringUtility.isNotNull(query))
                {
                    // Reads the op and oppara values from the query, passing "" as the fallback
                    // for each.
                    HashMap<String, String> hashMap = LeDuUtility.GetPara(query, "&");
                    String recomOp = LeDuUtility.GetParaValue(hashMap, "op", "");
                    String recomPara = LeDuUtility.GetParaValue(hashMap, "oppara", "");
                    appStore.setPendingOp(recomOp);
                    appStore.setPendingOpPara(recomPara);
                }

            }
        }
    }


    /**
     * Ticks once per second on an io thread and delivers on the main thread, with tick n mapped to
     * displaySeconds - n. With displaySeconds 5, take(6) lets onNext receive 5, 4, 3, 2, 1, 0 over
     * about six seconds, and then onComplete enters the app.
     */
    private void startCountdown()
    {
        Observable.interval(1L, TimeUnit.SECONDS)
                .map(new Function<Long, Long>()
                {
                    @Override
                    public Long apply(Long aLong) throws Exception
                    {
                        return displaySeconds - aLong;
                    }
                })
                .take(displaySeconds + 1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SplashActivity.this);
    }

    private void disposeCountdown()
    {
        // Nulls the handle after disposing, so a second call does nothing. A disposed stream never
        // reaches onComplete, so cancelling it also cancels the automatic enterApp.
        if (subscription != null && !subscription.isDisposed())
        {
            subscription.dispose();
            subscription = null;
        }
    }

    private void requestUserAutoLogin()
    {
        // userPass comes from the stored current user. The IMEI is sent both as openid and as
        // deviceid, while nickname, headimg and sex are sent empty.
        String userPass = appStore.getCurrentUser(this).getUserPass();

        String additional = "opensite=" + appStore.getOpenSite(this) + "&openid=" + DeviceUtility.getIMEI(this) +
                "&userpass=" + userPass +
                "&nickname=" + "" +
                "&headimg=" + "" +
                "&sex=" + "" +
                "&deviceid=" + DeviceUtility.getIMEI(this) +
                "&phonebrand=" + DeviceUtility.getDeviceBrand();

        // Signed and encrypted like the ad request; the reply arrives in onLoginResult.
        String params = SignUtility.GetRequestParams(SplashActivity.this, true, "userautologin", additional);

        loginPresenter.load(this, true, params);
    }

    /**
     * Called only when the countdown has emitted all its ticks without being disposed.
     */
    @Override
    public void onComplete()
    {
        enterApp();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops a countdown that would otherwise keep ticking and call enterApp after the activity
        // is destroyed.
        disposeCountdown();
    }

    /**
     * A countdown failure closes the splash without entering the app.
     */
    @Override
    public void onError(Throwable e)
    {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back and Home are swallowed during the splash. Back reaches normal handling only while
        // the ad container is visible.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK && adContainer.getVisibility() == View.VISIBLE)
            {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Both outcomes for code 0 load the splash data, so the splash continues whether or not
        // both permissions were granted. Other request codes go to the superclass.
        if (requestCode == 0)
        {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {
                //加载出开屏信息
                loadSplashData();
            }
            else
            {
                //用户权限透传 无权限模式 加载出开屏信息
                loadSplashData();
            }

        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // False on the first resume and after every pause, so this check runs only when
        // checkSplashTimeout set the flag during a pause to defer leaving.
        if (resumed)
        {
            checkSplashTimeout();
        }
        resumed = true;
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        // Kept so that skip, a splash tap, a splash ad and onDestroy can cancel the countdown.
        subscription = d;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus && firstWindowFocus)
        {
            // 只处理第一次获得焦点
            firstWindowFocus = false;
            // 如果用户为首次使用，则弹出一个窗口向用户询问

            if (LocalData.getInstance(this).getIsFirstOpen() && appStore.shouldShowAgreement(this))
            {
                // Shown only while first-open is still set and appStore allows it. The handler's
                // 10000022 and 10000023 cases handle accept and exit.
                AgreementPopUp agreementPopUp = new AgreementPopUp(this, handler);
                agreementPopUp.showPopUp(this);
            }
            else
            {
                // Without the pop-up, the flow goes straight to the permission check, or to
                // loading splash data when no request is needed.
                if (PermissionUtility.checkPermission(SplashActivity.this))
                {
                    PermissionUtility.requestPermission(SplashActivity.this);
                }
                else
                {
                    loadSplashData();
                }
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onNext(Long aLong)
    {
        // Shows the remaining seconds on the skip button, counting down to 0.
        skipButton.setText("跳过: " + aLong);
    }


        /**
         * 展示广告
         */

    private void showAd(final AdInfo adInfo)
    {
        // Three outcomes. Showad "1" hands the ad container and skip button to ThirdAdUtility. Any
        // other non-empty value enters the app at once. A null AdInfo or empty showad falls back
        // to the local countdown, or to enterApp when the countdown is disabled.
        if (adInfo != null && StringUtility.isNotNull(adInfo.getShowad()))
        {

            if (adInfo.getShowad().equalsIgnoreCase("1"))
            {  //展示开屏广告

                // The ad SDK is initialised only on this path, just before the splash ad is
                // created.
                TTAdManagerHolder.init(this);

                createThirdAd();

                skipButton.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);

                thirdAdUtility.ad_splash(adContainer, false, skipButton, "");

                // Stops any local countdown, so it cannot end the splash while the third-party ad
                // controls the skip button.
                disposeCountdown();

            }
            else
            {

                enterApp();

            }
        }
        else
        {
            if (hasCountdown)
            {
                skipButton.setVisibility(View.VISIBLE);
                startCountdown();
            }
            else
            {
                enterApp();
            }
        }

    }


    @Override
    public void onRightFloatData(BaseArrayBean<RightFloatDataBean> dataBeans)
    {
        // Stored only for code 0; a null or failed response is ignored and does not change the
        // splash flow.
        if (dataBeans != null && dataBeans.getCode() == 0)
        {
            appStore.setRightFloatDataList(dataBeans.getData());
        }
    }

    @Override
    public void onLoginResult(BaseObjectBean<UserLoginBean> userInfoBeanBaseBean)
    {
        // Only a code-0 reply is saved; any other reply leaves the stored user as it was.
        if (userInfoBeanBaseBean != null && userInfoBeanBaseBean.getCode() == 0)
        {
            saveUserLogin(userInfoBeanBaseBean.getData());
        }
    }

    @Override
    public void onAdResult(BaseObjectBean<AdInfo> adInfoBaseBean)
    {

        // Any failure (a null response, a non-zero code or null data) uses the default AdInfo with
        // showad forced to "0", so showAd enters the app at once. Only a good response is saved to
        // appStore.
        if (adInfoBaseBean != null )
        {
            if(adInfoBaseBean.getCode() == 0 && adInfoBaseBean.getData()!=null){
                appStore.saveAdInfo(adInfoBaseBean.getData());

                showAd(adInfoBaseBean.getData());

            }else{
                AdInfo adInfo = appStore.getDefaultAdInfo(this);
                adInfo.setShowad("0");
                showAd(adInfo);
            }
        }
        else
        {
            AdInfo adInfo = appStore.getDefaultAdInfo(this);
            adInfo.setShowad("0");
            showAd(adInfo);
        }
    }

    @Override
    public void onSplashResult(BaseObjectBean<SplashInfo> splashInfoBaseBean)
    {
        // A non-zero code asks for an ad instead. A null response starts neither path.
        if (splashInfoBaseBean != null )
        {
            if (splashInfoBaseBean.getCode() == 0)
            {
                // The field is updated because the click listener built in showSplashInfo reads
                // the recommendation from this field.
                splashInfo = splashInfoBaseBean.getData();
                showSplashInfo(splashInfo);
                //save splash info
                LocalData.getInstance(this).SetSplashInfo(splashInfoBaseBean.getData());

            } else {
                // 其他code,展示广告content
                requestAdInfo();
            }
        }
    }

    private void showSplashInfo(SplashInfo splashInfo)
    {
        Date startDate = DateUtility.DateStringToDate(splashInfo.getBeginTime());
        Date endDate = DateUtility.DateStringToDate(splashInfo.getEndTime());
        // When isbetween refuses the begin and end dates, the app enters as with nothing to show.
        if (DateUtility.isbetween(startDate, endDate))
        {
            splashImage.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            if (StringUtility.isNotNull(splashInfo.getDisplayTime()))
            {
                // DisplayTime holds seconds, so "3" gives a countdown of 3, 2, 1, 0. When it is
                // empty, the current value (5 by default) is kept.
                displaySeconds = Integer.parseInt(splashInfo.getDisplayTime());
            }
            startCountdown();

            GlideUtils.load(splashInfo.getSplashImg(), splashImage);

            splashImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A tap does nothing when the splash has no recommendation, and the countdown
                    // keeps running.
                    if (splashInfo.getSplashRecom() == null)
                    {
                        return;
                    }
                    if (FastClickUtility.isFastDoubleClick())
                    {
                        return;
                    }
                    // Cancels the countdown, queues the recommendation's operation and parameter
                    // for the next screen, then enters the app.
                    disposeCountdown();

                    //2\保存推荐位信息
                    appStore.setPendingOp(SplashActivity.this.splashInfo.getSplashRecom().getRecomOp());
                    appStore.setPendingOpPara(SplashActivity.this.splashInfo.getSplashRecom().getOpPara());

                    //2\进入到app
                    enterApp();
                }
            });
        }
        else
        {
            enterApp();
        }
    }

    private void saveUserLogin(final UserLoginBean data)
    {
        new IndexDataCache(this, "indexdata").CacheIndexData("commonpage", "userlogin", null, 1);
        //1\保存用户信息
        appStore.saveUserInfo(data.getUserInfo());
        //2\计算缓存有效的结束时间
        long changduTimeout = System.currentTimeMillis() + Long.parseLong(data.getChangduSeconds()) * 1000;
        // The expiry is the current time plus changduSeconds converted to milliseconds; for
        // example, "3600" gives now plus 3,600,000 ms.
        appStore.saveExpireTime(changduTimeout);
        appStore.saveChangduUrl(data.getChangduURL());

        // The pending recommendation is overwritten only when this login carries one.
        if (data.getUserRecom() != null)
        {
            appStore.setPendingRecom(data.getUserRecom());
        }
        //3 获取推送配置
        PushUtility.getpushconfig(this);
    }
}
