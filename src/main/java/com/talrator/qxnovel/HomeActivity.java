/*
 * Hosts the main screen: six bottom tab views that switch among six fragments, together with exit
 * handling, deep links and pending recommendation actions. bindViews reads app, so initVariables
 * must run before it, and initFragments marks tab 0, so bindViews must run before that. The first
 * window focus calls loadInitialData, which registers with EventBus, requests the app settings and
 * opens the saved tab. Clicks, broadcasts and sticky TabChangeMessage events all set currentIndex,
 * restyle the icons and call switchTab, which then records the shown fragment in selectedIndex.
 * The back key either requests an exit ad or, when offline, needs a second press within two
 * seconds.
 */
package com.talrator.qxnovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.ralbezo.core.mvp.contract.HomeView;
import com.ralbezo.core.mvp.contract.AppConfigView;
import com.ralbezo.core.mvp.fragment.ClassifyFragment;
import com.ralbezo.core.mvp.fragment.DiscoverFragment;
import com.ralbezo.core.fuli.FuliFragment;
import com.ralbezo.core.mvp.fragment.ShelfFragment;
import com.ralbezo.core.mvp.fragment.StoreFragment;
import com.ralbezo.core.mvp.fragment.UserFragment;
import com.ralbezo.core.mvp.presenter.AppSettingPresenter;
import com.ralbezo.core.mvp.presenter.ExitAdPresenter;
import com.ralbezo.core.mvp.presenter.FuliPresenter;
import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.booklib.activity.ExitActivity;
import com.ralbezo.core.booklib.bean.AppNotifyInfo;
import com.ralbezo.core.booklib.bean.AppSettingBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.ExitAdInfo;
import com.ralbezo.core.booklib.message.TabChangeMessage;
import com.ralbezo.core.booklib.receiver.PushMessageReceiver;
import com.ralbezo.core.booklib.utility.CustomToast;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.TurnToActivityUtility;
import com.ralbezo.core.booklib.utility.db.LocalData;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeActivity extends BaseMvpActivity<FuliPresenter> implements View.OnClickListener, HomeView, AppConfigView {
    /**
     * True until the first window focus; it guards loadInitialData so that it runs only once.
     */
    private Boolean needsInit = true;
    /**
     * currentIndex is the tab requested next and selectedIndex is the tab whose fragment is shown;
     * both are 0-based. selectedIndex defaults to 0, which matches the shelf fragment that
     * initFragments shows first.
     */
    private int currentIndex = 0, selectedIndex;
    private LinearLayout[] tabLayouts = new LinearLayout[6];
    /**
     * Time in milliseconds of the last offline back press that showed the toast; starting at 0
     * means the first press prompts.
     */
    private long lastBackPressTime = 0;
    private BaseApplication app = null;
    private ActionHandler actionHandler = null;
    private ExitAdInfo exitAdInfo = null;
    /**
     * Allows one exit prompt, either the exit ad or ExitActivity. It is cleared once a prompt is
     * shown and set again only by the unexitapp broadcast.
     */
    private boolean exitPromptEnabled = true;

    /**
     * Created on the main thread during construction, so dispatchPendingRecom runs on the main
     * looper after the focus callback that posted the message.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // sent each time the window gains focus
                case 10000024:
                    dispatchPendingRecom();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles two kinds of pending work kept on the application: first a ready recommendation
     * object, then an operation string with its parameter. Each is cleared so that a later focus
     * message does not repeat it.
     */
    private void dispatchPendingRecom(){
        if(app.getPendingRecom() != null){
            actionHandler.handleRecom(app.getPendingRecom());
            app.setPendingRecom(null);
        }
        // An empty or "none" operation means nothing is pending.
        if(app.getPendingOp().equalsIgnoreCase(""))
            return;
        else if(app.getPendingOp().equalsIgnoreCase("none"))
            return;
        // Wraps the stored operation in a recommendation object. The stored fields are reset
        // before handling, so the next focus message finds nothing.
        BookShelfTopRecom topRecom = new BookShelfTopRecom();
        topRecom.setRecomOp(app.getPendingOp());
        topRecom.setOpPara(app.getPendingOpPara().toString());
        app.setPendingOp("");
        app.setPendingOpPara("");
        actionHandler.handleRecom(topRecom);
    }

    private void requestAppSetting(){
        // The settings request is built unencrypted, while requestExitAd asks for encryption.
        Boolean encrypt = false;
        String para = SignUtility.GetRequestParams(this, encrypt, "getappsetting", null);
        // appSettingPresenter is assigned in createPresenter, so that method must already have
        // run.
        appSettingPresenter.getAppSetting(HomeActivity.this, encrypt, para);
    }

    private void requestExitAd(){
        // When the guard reports a rapid repeated press, no request is sent.
        if(FastClickUtility.isFastDoubleClick()) return;
        String para = SignUtility.GetRequestParams(this, true, "getexitadinfo", null);
        exitAdPresenter.getExitAdInfo(this, true, para);
    }

    private BroadcastReceiver navReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tab-change broadcasts carry a 0-based index that defaults to 3 when absent; indexes
            // outside 0 to 5 are ignored. updateTabStyle takes the 1-based number, hence the +1.
            if (intent.getAction().equalsIgnoreCase("android.intent.action.index.changetab")) {
                int index = intent.getIntExtra("index", 3);
                if (index < 0 || index >= tabLayouts.length)
                    return;
                currentIndex = index;
                updateTabStyle(currentIndex + 1);
                switchTab();
            } else if (intent.getAction().equalsIgnoreCase("android.intent.action.exitapp")) {
                finish();
            } else if(intent.getAction().equalsIgnoreCase("android.intent.action.unexitapp")){
                // Re-arms the exit prompt so that the next exit-ad response can show it again.
                exitPromptEnabled = true;
            }
        }
    };
    private Fragment[] tabFragments;
    private ShelfFragment shelfFragment;
    private StoreFragment storeFragment;
    private ClassifyFragment classifyFragment;
    private FuliFragment fuliFragment;
    private DiscoverFragment discoverFragment;
    private UserFragment userFragment;

    /**
     * Makes the fragment for currentIndex visible: it hides the shown fragment, adds the target on
     * first use, then shows it. For example, going from shelf (0) to tab 3 hides fragment 0, adds
     * fragment 3 if it is not yet added, shows it, and sets selectedIndex to 3. When both indexes
     * are equal, only the tab selection state is refreshed.
     */
    private void switchTab() {
        if (selectedIndex != currentIndex) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(tabFragments[selectedIndex]);
            if (tabFragments[currentIndex].isAdded() == false) {
                trx.add(R.id.mFrameLayout, tabFragments[currentIndex]);
            }
            trx.show(tabFragments[currentIndex]).commit();
        }
        tabLayouts[selectedIndex].setSelected(false);
        tabLayouts[currentIndex].setSelected(true);
        selectedIndex = currentIndex;
    }

    /**
     * Because it is sticky, a TabChangeMessage posted before loadInitialData registers is still
     * delivered on registration, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTabChangeMessage(TabChangeMessage message) {
        currentIndex = message.index;
        updateTabStyle(currentIndex + 1);
        switchTab();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected FuliPresenter createPresenter() {
        // The exit-ad and app-setting presenters are attached to the returned presenter and kept
        // in fields for requestExitAd and requestAppSetting.
        FuliPresenter presenter = new FuliPresenter(this);
        exitAdPresenter = new ExitAdPresenter();
        appSettingPresenter = new AppSettingPresenter();
        presenter.addPresenter(exitAdPresenter);
        presenter.addPresenter(appSettingPresenter);
        return presenter;
    }

    @Override
    public void initFragments() {
        shelfFragment = new ShelfFragment();
        storeFragment = new StoreFragment();
        classifyFragment = new ClassifyFragment();
        fuliFragment = new FuliFragment(false);
        discoverFragment = new DiscoverFragment();
        userFragment = new UserFragment();
        // The array order must match the tab layout order, because currentIndex indexes both
        // arrays.
        tabFragments = new Fragment[]{shelfFragment, storeFragment, classifyFragment, fuliFragment, discoverFragment, userFragment};

        // Only shelf and store are added now, with store hidden; switchTab adds each other
        // fragment the first time its tab is chosen.
        getSupportFragmentManager().beginTransaction().add(R.id.mFrameLayout, shelfFragment)
                .add(R.id.mFrameLayout, storeFragment).hide(storeFragment)
                .commit();
        // Needs tabLayouts to be filled by bindViews first.
        tabLayouts[0].setSelected(true);
    }

    @Override
    public void initVariables() {
        app = ((BaseApplication) getApplication());
        actionHandler = new ActionHandler(this, null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.index.changetab");
        intentFilter.addAction("android.intent.action.exitapp");
        intentFilter.addAction("android.intent.action.unexitapp");
        // Unregistered in onDestroy.
        registerReceiver(navReceiver, intentFilter);
        // The saved opening tab is applied later, by loadInitialData, not here.
        currentIndex = LocalData.getInstance(this).getOpenIndex();
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onLoadEmpty() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void bindViews() {
        tabLayouts[0] = findViewById(R.id.tab_layout_0);
        tabLayouts[1] = findViewById(R.id.tab_layout_1);
        tabLayouts[2] = findViewById(R.id.tab_layout_2);
        tabLayouts[3] = findViewById(R.id.tab_layout_3);
        tabLayouts[4] = findViewById(R.id.tab_layout_4);
        tabLayouts[5] = findViewById(R.id.tab_layout_5);
        // Tabs 2 and 3 are shown only when the application's ad and log flags are on; tab 4 is
        // hidden in every case.
        if (app.isAdEnabled(this))
            tabLayouts[2].setVisibility(View.VISIBLE);
        else
            tabLayouts[2].setVisibility(View.GONE);
        if (app.isLogEnabled(this))
            tabLayouts[3].setVisibility(View.VISIBLE);
        else
            tabLayouts[3].setVisibility(View.GONE);
        tabLayouts[4].setVisibility(View.GONE);

        tabLayouts[0].setOnClickListener(this);
        tabLayouts[1].setOnClickListener(this);
        tabLayouts[2].setOnClickListener(this);
        tabLayouts[3].setOnClickListener(this);
        tabLayouts[4].setOnClickListener(this);
        tabLayouts[5].setOnClickListener(this);
    }

    protected void loadInitialData() {
        // Registering delivers any sticky TabChangeMessage at once, which overwrites currentIndex;
        // the lines below then apply that index instead of the saved one.
        EventBus.getDefault().register(this);
        requestAppSetting();
        updateTabStyle(currentIndex + 1);
        switchTab();
    }

    @Override
    public void onClick(View v) {
        // Each tab sets its 0-based index and restyles with its 1-based number. A click on any
        // other view leaves currentIndex unchanged, and switchTab then only refreshes the
        // selection state.
        switch (v.getId()) {
            case R.id.tab_layout_0:
                currentIndex = 0;
                updateTabStyle(1);
                break;
            case R.id.tab_layout_1:
                currentIndex = 1;
                updateTabStyle(2);
                break;
            case R.id.tab_layout_2:
                currentIndex = 2;
                updateTabStyle(3);
                break;
            case R.id.tab_layout_3:
                currentIndex = 3;
                updateTabStyle(4);
                break;
            case R.id.tab_layout_4:
                currentIndex = 4;
                updateTabStyle(5);
                break;
            case R.id.tab_layout_5:
                currentIndex = 5;
                updateTabStyle(6);
                break;
        }
        switchTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // navReceiver is set at construction and never reassigned, so this check passes.
        if (navReceiver != null)
            unregisterReceiver(navReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the key-down half of a back press acts. With a network the press is
                // consumed and the exit ad is requested, and onExitAdLoaded then shows the prompt.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(NetUtility.isNetworkAvailable(this)){
                        requestExitAd();
                        return true;
                    }else {
                        // Offline, two presses within 2000 ms exit. For example, a press at 5000
                        // ms with the last press at 0 shows the toast and records 5000; a press at
                        // 6200 ms differs by 1200, so finish() runs and the key falls through to
                        // the default handler.
                        long thisBackPressTime = System.currentTimeMillis();
                        if (thisBackPressTime - lastBackPressTime > 2000) {
                            CustomToast.ShowToast(this, "再次点击返回键退出");
                            lastBackPressTime = thisBackPressTime;
                            return true;
                        }
                        finish();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String scheme = intent.getScheme();
        Uri dataUri = intent.getData();
        System.out.println("scheme:" + scheme);
        // The query is either content= followed by a push payload, or op and oppara pairs
        // separated by &. For example, "op=x&oppara=y" yields a recommendation with operation x
        // and parameter y; without op, nothing happens.
        if (dataUri != null) {
            String query = dataUri.getQuery();
            if (StringUtility.isNotNull(query)) {
                // A query that does not start with content= gives an empty link and falls through
                // to the pair parsing.
                String deepLink = query.startsWith("content=") ? query.substring("content=".length()) : "";
                if (StringUtility.isNotNull(deepLink)) {
                    handlePushLink(deepLink);
                } else {
                    HashMap<String, String> paras = LeDuUtility.GetPara(query, "&");
                    String recomOp = LeDuUtility.GetParaValue(paras, "op", "");
                    String opPara = LeDuUtility.GetParaValue(paras, "oppara", "");
                    if (StringUtility.isNotNull(recomOp)) {
                        actionHandler.handleRecom(new BookShelfTopRecom(recomOp, opPara));
                    }
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The first focus runs the one-time setup; every focus posts the message that dispatches
        // pending recommendations.
        if (hasFocus) {
            if (needsInit) {
                needsInit = false;
                loadInitialData();
            }
            messageHandler.sendEmptyMessage(10000024);
            // Keeps the widest display size seen, comparing width only. A stored width of 720 is
            // replaced by a new 1080, but a later narrower size does not replace it.
            Rect bounds = new Rect();
            getWindowManager().getDefaultDisplay().getRectSize(bounds);
            Rect rectOld = app.getScreenRect();
            if (bounds.width() > rectOld.width()) {
                app.setScreenRect(bounds);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * index is 1-based: tab i is highlighted when i + 1 equals index, and every other tab gets its
     * normal icon and colour. A value of 0 or above 6 leaves all tabs normal. A failure is
     * printed, and the tabs after the failing one stay unstyled.
     */
    private void updateTabStyle(int index) {
        try {
            int[] normalIcons = new int[]{R.drawable.tab_0, R.drawable.tab_1, R.drawable.tab_2, R.drawable.tab_3, R.drawable.tab_3, R.drawable.tab_5};
            int[] selectedIcons = new int[]{R.drawable.ico_house_h, R.drawable.ico_earth_h, R.drawable.tab_2_h, R.drawable.tab_3_h, R.drawable.tab_3_h, R.drawable.tab_user_h};
            for (int i = 0; i < tabLayouts.length; i++) {
                // Each tab layout must hold a RelativeLayout wrapping the icon as child 0 and the
                // label as child 1.
                ImageView imgView = (ImageView) ((RelativeLayout) tabLayouts[i].getChildAt(0)).getChildAt(0);
                TextView txtView = (TextView) tabLayouts[i].getChildAt(1);
                if ((i + 1) != index) {
                    imgView.setBackgroundResource(normalIcons[i]);
                    txtView.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
                } else {
                    imgView.setBackgroundResource(selectedIcons[i]);
                    txtView.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private ExitAdPresenter exitAdPresenter;
    private AppSettingPresenter appSettingPresenter;

    /**
     * Parses the payload as JSON; when it has a data field, that inner string becomes the payload.
     * The push type then picks the handler: "1" goes to handlePushTypeOne and anything else to
     * handleDefaultPush. Parse failures are printed, and nothing is handled.
     */
    private void handlePushLink(String deepLink){
        PushMessageReceiver pushReceiver = new PushMessageReceiver();
        try {
            JSONObject jsonObject = new JSONObject(deepLink);
            if(jsonObject.has("data"))
                deepLink = jsonObject.getString("data");
            AppNotifyInfo notifyInfo = JSON.parseObject(deepLink, AppNotifyInfo.class);
            if(notifyInfo.getPushType().equalsIgnoreCase("1"))
                pushReceiver.handlePushTypeOne(this, deepLink);
            else
                pushReceiver.handleDefaultPush(this, deepLink);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitAdLoaded(BaseObjectBean<ExitAdInfo> response){
        // A null response does nothing. Code 0 with data shows the exit ad; any other response
        // opens ExitActivity. Either prompt appears only while exitPromptEnabled is set, and the
        // flag is then cleared.
        if(response != null){
            if(response.getCode() == 0 && response.getData() != null){
                exitAdInfo = response.getData();
                if(exitPromptEnabled){
                    actionHandler.showExitAd(exitAdInfo);
                    exitPromptEnabled = false;
                }
            }else if(exitPromptEnabled){
                TurnToActivityUtility.turnToActivity(this, new Intent(), ExitActivity.class);
                exitPromptEnabled = false;
            }
        }
    }

    @Override
    public void onAppSettingLoaded(BaseObjectBean<AppSettingBean> response){
        // As with the exit-ad response, only code 0 counts as success.
        if(response != null && response.getCode() == 0){
            AppSettingBean appSettingBean = response.getData();
            appSettingBean.getIsaudit();
        }
    }
}
