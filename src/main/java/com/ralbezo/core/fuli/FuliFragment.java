/*
 * Runs a rewards page: it requests an index payload through FuliIndexTask, binds it into views,
 * and sends sign-in and report-action requests through SignInTask and ReportActionTask. The index
 * payload supplies gold, sign-in state, five read-time gifts, video tiles, invite info, banners,
 * icon navigation and a task list. Results come back through onIndexLoaded, onSignResult and
 * onReportActionResult. reportActionType and clickedGiftIndex are written just before a report
 * request and read when its result arrives, so refreshGiftStates knows what the reply was for.
 * Ad-gated actions set a pending flag, show a reward video, and finish in syncVisibleState once
 * messageHandler has received code 10000012 and the fragment is resumed or unhidden. Three
 * progress rings count reading seconds; their values are kept in LocalData across loads.
 */
package com.ralbezo.core.fuli;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;

import com.ralbezo.core.R;
import com.ralbezo.core.mvp.adapter.TaskListAdapter;
import com.ralbezo.core.mvp.adapter.PicNavAdapter;
import com.ralbezo.core.mvp.adapter.VideoListAdapter;
import com.ralbezo.core.mvp.contract.FuliIndexView;
import com.ralbezo.core.mvp.contract.ReportActionView;
import com.ralbezo.core.mvp.contract.SignResultView;
import com.ralbezo.core.mvp.presenter.FuliIndexTask;
import com.ralbezo.core.mvp.presenter.SignInTask;
import com.ralbezo.core.mvp.presenter.FuliPresenter;
import com.ralbezo.core.mvp.presenter.ReportActionTask;
import com.ralbezo.core.base.BaseFragment;
import com.ralbezo.core.booklib.bean.BannerDataBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.FuLiIndexBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.bean.VideoListInfo;
import com.ralbezo.core.booklib.bean.fuli.TaskListBean;
import com.ralbezo.core.booklib.utility.CustomToast;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.FloatingButton;
import com.ralbezo.core.booklib.utility.GlideUtils;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.ralbezo.core.booklib.widget.imageflash.SlideShowView;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ralbezo.core.booklib.widget.progress.CustomProgress;
import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.base.BaseApplication;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view for all three presenter tasks, so every network reply for this screen lands on
 * one of the callback methods near the end of the class.
 */
public class FuliFragment extends BaseFragment<FuliPresenter> implements ReportActionView, FuliIndexView, SignResultView {
    private LinearLayout readTimeLayout1;//阅读礼包布局
    private LinearLayout readTimeLayout2;//阅读礼包布局2
    private LinearLayout readTimeLayout3;//阅读礼包布局3
    private LinearLayout readTimeLayout4;//阅读礼包布局4
    private LinearLayout readTimeLayout5;//阅读礼包布局5
    private ImageView readImage1;//领取礼包按钮1
    private ImageView readImage2;//领取礼包按钮2
    private ImageView readImage3;//领取礼包按钮3
    private ImageView readImage4;//领取礼包按钮4
    private ImageView readImage5;//领取礼包按钮5
    private TextView maxMoneyText;//推广最大关联金额
    private TextView userCodeText;//推广码
    private LinearLayout videoParentLayout;//视频广告布局
    private ImageView bannerImage;
    private LinearLayout recordParentLayout;//活动布局
    private TextView newsText;//消息提示
    private RelativeLayout slideParentLayout;//轮播视图
    private NoScrollGridView picNavGrid;//图标导航
    private NoScrollGridView videoGrid;//观看视频
    private VideoListAdapter videoAdapter = null; // 视频Adapter
    private List<VideoListInfo> videoList = new ArrayList<VideoListInfo>();
    private SlideShowView slideShowView;
    private TextView copyText;//复制推广码
    private RelativeLayout signLayout;//签到布局
    private TextView signButton;//签到按钮
    private LinearLayout exchangeLayout;//福利兑换
    private TextView inviteButton;//推荐好友
    private TextView tudiButton;
    private Timer bannerTimer;
    private TimerTask bannerTimerTask;
    private BaseApplication app;
    public boolean showBackButton = false;//是否显示返回按钮
    private LinearLayout toolbar;//标题栏
    private LinearLayout leftLayout;//返回按钮
    private NoScrollListView taskListView;
    private FloatingButton floatButton;
    private TextView titleText;
    private TextView goldText;
    private TextView withdrawText;
    private TextView signJackpotText;
    private TextView signDaysText;
    private TextView luckText;
    private RelativeLayout luckLayout;
    private TextView todayReadText;

    private TextView readTimeText1;
    private TextView readTimeText2;
    private TextView readTimeText3;
    private TextView readTimeText4;
    private TextView readTimeText5;

    private TextView readGiftText1;
    private TextView readGiftText2;
    private TextView readGiftText3;
    private TextView readGiftText4;
    private TextView readGiftText5;

    private TextView inviteDetailsText;
    private LinearLayout picNavLayout;

    public SmartRefreshLayout refreshLayout;
    private int toolbarHeight;
    private int scrollThreshold;
    private NestedScrollView scrollView;
    private LinearLayout progressContainer;
    private CustomProgress progressBar1;
    private CustomProgress progressBar2;
    private CustomProgress progressBar3;
    /**
     * A ring is full when its progress equals readMinuteUnit * 60, because rings count seconds;
     * for example, 10 minutes gives a full value of 600.
     */
    private int readMinuteUnit;//阅读一轮需要的分钟数
    /**
     * Set to 1 (progress round), 3 (gold reward) or 4 (read gift) just before a report request;
     * refreshGiftStates reads it when the reply arrives to decide what to update.
     */
    private int reportActionType;
    /**
     * Holds 1 to 5 for the gift slot whose claim is in flight, so the matching slot can be marked
     * claimed after a successful reply.
     */
    private int clickedGiftIndex;//点击领取礼包的索引

    /**
     * Minute thresholds parsed from the index payload's readgift entries; a slot's value is sent
     * as readtime when that gift is claimed.
     */
    private int readTimeMinutes1 = 0;//阅读时长
    private int readTimeMinutes2 = 0;//阅读时长2
    private int readTimeMinutes3 = 0;//阅读时长3
    private int readTimeMinutes4 = 0;//阅读时长4
    private int readTimeMinutes5 = 0;//阅读时长5

    /**
     * Each status follows updateGiftButton: 0 means the reading time is not reached, 1 means
     * reached but unclaimed, 2 means claimed. Only status 1 lets a click send a claim.
     */
    private int readGiftStatus1 = 0;//读礼包状态
    private int readGiftStatus2 = 0;//读礼包状态2
    private int readGiftStatus3 = 0;//读礼包状态3
    private int readGiftStatus4 = 0;//读礼包状态4
    private int readGiftStatus5 = 0;//读礼包状态5
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, which
     * lets the banner TimerTask, running on the Timer thread, post work back to that thread.
     */
    public Handler messageHandler = new Handler() {//消息处理事件
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This code only arms syncVisibleState; the pending sign-in or gold report is sent
                // on the next resume or unhide, not here.
                case 10000012:
                    dataLoaded = true;
                    break;
                case 10000028://更新金币数
                    // msg.obj must be an Integer for the unboxing cast to succeed; a null payload
                    // leaves goldAmount unchanged.
                    if (msg.obj != null)
                        goldAmount = (int) msg.obj;
                    break;
                // Posted every 5 seconds by the banner timer to rotate the invite news line.
                case 10000014://更新福利小提示
                    showNextNews();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Created in initData with messageHandler, so it can post message codes back to this fragment;
     * every click handler that uses it needs initData to have run first.
     */
    private ActionHandler actionHandler = null;
    /**
     * Next position in newsList; showNextNews wraps it back to 0 once it reaches the list size.
     */
    private Integer newsIndex = 0;
    private List<String> newsList = null;
    private PicNavAdapter picNavAdapter = null;
    private TaskListAdapter taskAdapter = null;
    /**
     * Set by message 10000012 and cleared by syncVisibleState once it has sent the pending
     * request, so each reward is handled at most once.
     */
    private boolean dataLoaded = false;
    /**
     * Marks that a video tile started a reward video, so syncVisibleState marks the tile at
     * selectedVideoIndex as selected.
     */
    private boolean pendingVideoClick = false;
    private String selectedVideoIndex = "";
    /**
     * When true, the next syncVisibleState sends the sign-in request instead of a gold report.
     */
    private boolean signAfterAd = false;
    private FuLiIndexBean indexInfo = null;
    /**
     * Gold value sent by reportGoldReward. It is set from a clicked video tile or message
     * 10000028, and reset to 0 after a task-list item is handled.
     */
    private int goldAmount = 0;
    private FuliIndexTask indexTask;
    private SignInTask signTask;
    private ReportActionTask reportTask;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli;
    }

    @Override
    protected void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        leftLayout = rootView.findViewById(R.id.ll_left);
        titleText = rootView.findViewById(R.id.center_title);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        goldText = rootView.findViewById(R.id.user_gold);
        signLayout = rootView.findViewById(R.id.fuli_qiandao);
        signButton = rootView.findViewById(R.id.tv_qiandao);
        withdrawText = rootView.findViewById(R.id.tv_tixian_money);
        signJackpotText = rootView.findViewById(R.id.tv_signjackpot);
        signDaysText = rootView.findViewById(R.id.tv_signdays);
        luckText = rootView.findViewById(R.id.tv_lucktext);
        luckLayout = rootView.findViewById(R.id.rl_luckrecom);
        todayReadText = rootView.findViewById(R.id.tv_todayread);

        readTimeLayout1 = rootView.findViewById(R.id.ll_readtime);//阅读礼包布局
        readTimeLayout2 = rootView.findViewById(R.id.ll_readtime2);//阅读礼包布局2
        readTimeLayout3 = rootView.findViewById(R.id.ll_readtime3);//阅读礼包布局3
        readTimeLayout4 = rootView.findViewById(R.id.ll_readtime4);//阅读礼包布局4
        readTimeLayout5 = rootView.findViewById(R.id.ll_readtime5);//阅读礼包布局5

        readTimeText1 = rootView.findViewById(R.id.tv_readtime);
        readTimeText2 = rootView.findViewById(R.id.tv_readtime2);
        readTimeText3 = rootView.findViewById(R.id.tv_readtime3);
        readTimeText4 = rootView.findViewById(R.id.tv_readtime4);
        readTimeText5 = rootView.findViewById(R.id.tv_readtime5);

        readGiftText1 = rootView.findViewById(R.id.tv_readgift);//领取礼包按钮
        readGiftText2 = rootView.findViewById(R.id.tv_readgift2);//领取礼包按钮2
        readGiftText3 = rootView.findViewById(R.id.tv_readgift3);//领取礼包按钮3
        readGiftText4 = rootView.findViewById(R.id.tv_readgift4);//领取礼包按钮4
        readGiftText5 = rootView.findViewById(R.id.tv_readgift5);//领取礼包按钮5

        readImage1 = rootView.findViewById(R.id.image_read);//领取礼包按钮图片1
        readImage2 = rootView.findViewById(R.id.image_read2);//领取礼包按钮图片2
        readImage3 = rootView.findViewById(R.id.image_read3);//领取礼包按钮图片3
        readImage4 = rootView.findViewById(R.id.image_read4);//领取礼包按钮图片4
        readImage5 = rootView.findViewById(R.id.image_read5);//领取礼包按钮图片5

        maxMoneyText = rootView.findViewById(R.id.tv_maxmoney);//推广最大关联金额
        userCodeText = rootView.findViewById(R.id.tv_usercode);//推广码
        bannerImage = rootView.findViewById(R.id.img_bannerimage);
        newsText = rootView.findViewById(R.id.tv_news);//消息提示


        slideShowView = rootView.findViewById(R.id.imageflash);//轮播展示布局
        picNavGrid = rootView.findViewById(R.id.gridview);
        videoGrid = rootView.findViewById(R.id.gridview_video);
        taskListView = rootView.findViewById(R.id.listview);

        copyText = rootView.findViewById(R.id.tv_copy);
        //阅读进度
        progressContainer = rootView.findViewById(R.id.read_progresscontainer);
        progressBar1 = rootView.findViewById(R.id.progress_1);
        progressBar2 = rootView.findViewById(R.id.progress_2);
        progressBar3 = rootView.findViewById(R.id.progress_3);
        scrollView = rootView.findViewById(R.id.scrollView);
        exchangeLayout = rootView.findViewById(R.id.fuli_exchange);
        inviteButton = rootView.findViewById(R.id.btn_invite);
        tudiButton = rootView.findViewById(R.id.btn_tudi);
        //邀请详情
        inviteDetailsText = rootView.findViewById(R.id.fuli_invitedetails);

        videoParentLayout = rootView.findViewById(R.id.fuli_video_parentview);
        recordParentLayout = rootView.findViewById(R.id.fuli_rc_parentview);
        slideParentLayout = rootView.findViewById(R.id.imageflash_parentview);
        picNavLayout = rootView.findViewById(R.id.fuli_zqhd);
    }

    @Override
    protected void setListeners() {

        //返回按钮事件
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity rather than popping the fragment; the button
                // is visible only when showBackButton is true.
                getActivity().finish();
            }
        });

        // Checks the rings in order 1, 2, 3 and reports a finished round if any ring is exactly
        // full. For example, with readMinuteUnit 10, rings at 600, 120 and 0 send actiontype=1,
        // while 599, 120 and 0 show the not-enough toast.
        progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int todayreadprogress1 = progressBar1.getProgress();
                int todayreadprogress2 = progressBar2.getProgress();
                int todayreadprogress3 = progressBar3.getProgress();

                if (todayreadprogress1 == readMinuteUnit * 60) {
                    reportProgressAction();
                } else if (todayreadprogress2 == readMinuteUnit * 60) {
                    reportProgressAction();
                } else if (todayreadprogress3 == readMinuteUnit * 60) {
                    reportProgressAction();
                } else {
                    CustomToast.ShowToast(getActivity(), getActivity().getResources().getString(R.string.text_todayread_unenough));
                }
            }
        });

        // The refresh spinner is stopped in onIndexLoaded or onError, which are the only places
        // that call finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        //签到事件
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtility suppresses repeated taps within its window, so one tap cannot
                // send two requests or open two pages.
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                actionHandler.openSignIn();
            }
        });
        //签到事件
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                if (actionHandler.isActionAllowed()) {
                    // Whether the user can still sign is decided from the button label, which
                    // bindIndexData sets to text_sign only when todaysign is "0".
                    if (signButton.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.text_sign))) {
                        // Requires every link in the chain to be present: an ad config with showad
                        // "1", plus an index payload whose signmode is "1". If any part is
                        // missing, the sign-in is requested directly without an ad.
                        if (app.getAdConfig(getActivity()) != null && app.getAdConfig(getActivity()).getShowad() != null && (app.getAdConfig(getActivity()).getShowad().equalsIgnoreCase("1")) && indexInfo != null && indexInfo.getSigninfo() != null &&
                                StringUtility.isNotNull(indexInfo.getSigninfo().getSignmode()) && indexInfo.getSigninfo().getSignmode().equalsIgnoreCase("1")) {//看广告后领取签到金币
                            // The sign request is deferred: syncVisibleState sends it after
                            // message 10000012 has set dataLoaded and the fragment becomes visible
                            // again.
                            signAfterAd = true;
                            actionHandler.showRewardVideo(null);
                        } else {
                            requestSignIn();
                        }
                    } else {//已签到提示
                        CustomToast.ShowToast(getActivity(), getActivity().getResources().getString(R.string.text_signed_today));
                    }
                }
            }
        });

        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }

                // A tile that is already selected does nothing, so each of the four tiles can pay
                // out only once per list. The tile's gold string must parse as a decimal integer.
                VideoListInfo videoItem = videoAdapter.getData().get(position);
                if (!videoItem.isSelected()) {
                    pendingVideoClick = true;
                    // The position is stored as a string; syncVisibleState parses it back to index
                    // videoList.
                    selectedVideoIndex = String.valueOf(position);
                    goldAmount = Integer.parseInt(videoItem.getGold());
                    actionHandler.showRewardVideo(null);
                }
            }
        });
        // Fades the toolbar from transparent to opaque white over the first scrollThreshold pixels
        // of scroll.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY <= 0) {
                    toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    titleText.setTextColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 0 && scrollY < scrollThreshold) {
                    // With scrollThreshold 500 and scrollY 250, scale is 0.5 and alpha is 127
                    // after the int cast, so the toolbar is half opaque.
                    float scale = (float) scrollY / scrollThreshold;
                    float alpha = (255 * scale);
                    toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    // The title turns dark once the scroll has passed the toolbar's own height,
                    // even while the background is still fading in.
                    if (scrollY >= toolbarHeight) {
                        titleText.setTextColor(Color.argb(255, 51, 51, 51));
                    } else if (scrollY < toolbarHeight) {
                        titleText.setTextColor(Color.argb(255, 255, 255, 255));
                    }
                } else {
                    toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    titleText.setTextColor(Color.argb(255, 51, 51, 51));
                }
            }
        });

        //福利兑换
        exchangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                actionHandler.openExchange();
            }
        });
        //邀请
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                actionHandler.openInvite();
            }
        });
        //邀请
        tudiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                actionHandler.openTudi();
            }
        });
        //阅读礼包按钮
        readTimeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }

                // Only an unclaimed, reached gift (status 1) sends a claim. Statuses 0 and 2 both
                // show the not-enough toast, including a gift that was already claimed.
                if (readGiftStatus1 == 1) {
                    // clickedGiftIndex must be set before the request, because refreshGiftStates
                    // reads it when the reply comes back.
                    clickedGiftIndex = 1;
                    requestReadGift(readTimeMinutes1);
                } else {
                    CustomToast.ShowToast(getActivity(), getActivity().getResources().getString(R.string.text_todayreadtime_unenough));
                }
            }
        });

        //阅读礼包按钮2
        readTimeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                if (readGiftStatus2 == 1) {
                    clickedGiftIndex = 2;
                    requestReadGift(readTimeMinutes2);
                } else {
                    CustomToast.ShowToast(getActivity(), getActivity().getResources().getString(R.string.text_todayreadtime_unenough));
                }
            }
        });

        //阅读礼包按钮3
        readTimeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                if (readGiftStatus3 == 1) {
                    clickedGiftIndex = 3;
                    requestReadGift(readTimeMinutes3);
                } else {
                    CustomToast.ShowToast(getActivity(), getActivity().getResources().getString(R.string.text_todayreadtime_unenough));
                }
            }
        });

        //阅读礼包按钮4
        readTimeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }

                if (readGiftStatus4 == 1) {
                    clickedGiftIndex = 4;
                    requestReadGift(readTimeMinutes4);
                } else {
                    CustomToast.ShowToast(getActivity(), getActivity().getResources().getString(R.string.text_todayreadtime_unenough));
                }
            }
        });

        //阅读礼包按钮5
        readTimeLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                if (readGiftStatus5 == 1) {
                    clickedGiftIndex = 5;
                    requestReadGift(readTimeMinutes5);
                } else {
                    CustomToast.ShowToast(getActivity(), getActivity().getResources().getString(R.string.text_todayreadtime_unenough));
                }
            }
        });

        //邀请详情
        inviteDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                actionHandler.openInvite();
            }
        });

        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                // The item is read from the adapter's current data, which bindIndexData replaces
                // on each index load.
                TaskListBean task = taskAdapter.getData().get(position);
                if (!actionHandler.isActionAllowed()) {
                    return;
                }
                if (task.getBtnrecom() != null) {
                    actionHandler.handleRecom(task.getBtnrecom());
                    // The reset keeps a later gold report from reusing a video tile's gold amount.
                    goldAmount = 0;
                }
            }
        });
    }

    @Override
    protected FuliPresenter createPresenter() {
        FuliPresenter presenter = new FuliPresenter<>(this);
        indexTask = new FuliIndexTask();
        signTask = new SignInTask();
        reportTask = new ReportActionTask();
        presenter.addPresenter(indexTask);
        presenter.addPresenter(signTask);
        presenter.addPresenter(reportTask);
        return presenter;
    }

    @Override
    public void initData() {
        app = (BaseApplication) getActivity().getApplication();
        actionHandler = new ActionHandler(getActivity(), messageHandler);
        floatButton = new FloatingButton(getActivity(), actionHandler);
        // Read once here, so a changed unit takes effect only when a new fragment instance is
        // created.
        readMinuteUnit = app.getReadMinuteUnit(getActivity());
    }

    @Override
    protected void loadData() {
        titleText.setText(getActivity().getResources().getString(R.string.fuli_text));
        // Totals are set before the saved values are restored, because setProgressState compares
        // each value against readMinuteUnit * 60 to choose full or empty styling.
        progressBar1.setTotalProgress(readMinuteUnit * 60);
        progressBar2.setTotalProgress(readMinuteUnit * 60);
        progressBar3.setTotalProgress(readMinuteUnit * 60);
        setProgressState(progressBar1, LocalData.getInstance(getActivity()).getProgress1());
        setProgressState(progressBar2, LocalData.getInstance(getActivity()).getProgress2());
        setProgressState(progressBar3, LocalData.getInstance(getActivity()).getProgress3());

        // The video, activity and carousel sections appear only when the ad config's showad is
        // "1"; a missing config hides all three.
        if (app.getAdConfig(getActivity()) != null && StringUtility.isNotNull(app.getAdConfig(getActivity()).getShowad()) && app.getAdConfig(getActivity()).getShowad().equalsIgnoreCase("1")) {
            videoParentLayout.setVisibility(View.VISIBLE);
            recordParentLayout.setVisibility(View.VISIBLE);
            slideParentLayout.setVisibility(View.VISIBLE);
        } else {
            videoParentLayout.setVisibility(View.GONE);
            recordParentLayout.setVisibility(View.GONE);
            slideParentLayout.setVisibility(View.GONE);
        }

        requestFuliIndex();
    }

    /**
     * Expects signinfo and inviteuser to be present, and readgift to hold at least five entries; a
     * shorter list throws IndexOutOfBoundsException when slots 0 to 4 are read.
     */
    private void bindIndexData() {
        if (indexInfo == null) return;
        goldText.setText(indexInfo.getJinbi());
        // Rounds the gold down to whole hundreds before converting it at tixianrate. For example,
        // jinbi "1234" becomes 12.34, then 12 after floor, then 1200, and with tixianrate "10000"
        // shows 0.12.
        double currTixianRate = Double.parseDouble(indexInfo.getJinbi()) / 100;
        currTixianRate = Math.floor(currTixianRate) * 100;
        double afterRate = currTixianRate / Double.parseDouble(indexInfo.getTixianrate());
        withdrawText.setText(getActivity().getResources().getString(R.string.text_canwithdraw) + " " + afterRate + " " + getActivity().getResources().getString(R.string.text_unit_yuan));
        signJackpotText.setText(indexInfo.getSigninfo().getSignjackpot());
        signDaysText.setText(getActivity().getResources().getString(R.string.text_signed) + " " + indexInfo.getSigninfo().getSigndays() + " " + getActivity().getResources().getString(R.string.text_day));
        // Four tiles are seeded only while the list is empty, so tiles already marked selected
        // keep that state across refreshes.
        if (videoList == null || videoList.size() == 0) {
            for (int i = 0; i < 4; i++) {
                VideoListInfo videoinfo = new VideoListInfo();
                videoinfo.setSelected(false);
                videoinfo.setGold(indexInfo.getVideomoney());
                videoList.add(videoinfo);
            }
        }

        if (videoAdapter == null) {
            videoAdapter = new VideoListAdapter(getActivity());
            videoAdapter.setData(videoList);
            videoGrid.setAdapter(videoAdapter);
        } else {
            videoAdapter.setData(videoList);
            videoAdapter.notifyDataSetChanged();
        }

        luckText.setText(indexInfo.getLucktext());
        todayReadText.setText(getActivity().getResources().getString(R.string.text_read_today) + " " + indexInfo.getTodayread() + " " + getActivity().getResources().getString(R.string.text_minute));

        readTimeText1.setText(indexInfo.getReadgift().get(0).getReadtime() + getActivity().getResources().getString(R.string.text_minute));
        readTimeText2.setText(indexInfo.getReadgift().get(1).getReadtime() + getActivity().getResources().getString(R.string.text_minute));
        readTimeText3.setText(indexInfo.getReadgift().get(2).getReadtime() + getActivity().getResources().getString(R.string.text_minute));
        readTimeText4.setText(indexInfo.getReadgift().get(3).getReadtime() + getActivity().getResources().getString(R.string.text_minute));
        readTimeText5.setText(indexInfo.getReadgift().get(4).getReadtime() + getActivity().getResources().getString(R.string.text_minute));

        readGiftText1.setText("+" + indexInfo.getReadgift().get(0).getReadgift());
        readGiftText2.setText("+" + indexInfo.getReadgift().get(1).getReadgift());
        readGiftText3.setText("+" + indexInfo.getReadgift().get(2).getReadgift());
        readGiftText4.setText("+" + indexInfo.getReadgift().get(3).getReadgift());
        readGiftText5.setText("+" + indexInfo.getReadgift().get(4).getReadgift());

        maxMoneyText.setText(getActivity().getResources().getString(R.string.text_invitefriend_gift) + indexInfo.getInviteuser().getMaxmoney() + getActivity().getResources().getString(R.string.text_unit_yuan));
        userCodeText.setText(indexInfo.getInviteuser().getUsercode());
        newsList = indexInfo.getInviteuser().getNews();

        setBannerData(indexInfo.getBannerdata());
        // Any todaysign value other than "0" or "1" leaves the button as it was.
        if (indexInfo.getSigninfo().getTodaysign().equalsIgnoreCase("0")) {
            signButton.setText(getActivity().getResources().getString(R.string.text_sign));
            signButton.setTextColor(getResources().getColor(R.color.white));
            signButton.setBackgroundResource(R.mipmap.btn_qiandao);
        } else if (indexInfo.getSigninfo().getTodaysign().equalsIgnoreCase("1")) {
            signButton.setText(getActivity().getResources().getString(R.string.text_signed));
            signButton.setTextColor(getResources().getColor(R.color.color_666666));
            signButton.setBackgroundResource(R.mipmap.btn_yqd);
        }

        // The timer is created only once per fragment, so repeated loads do not stack extra
        // 5-second tasks; onDestroy cancels it.
        if (bannerTimer == null) {
            bannerTimer = new Timer();
            if (bannerTimerTask != null)
                bannerTimerTask.cancel();
            createBannerTimerTask();
            // The first run has zero delay, so a news line appears right after the first
            // successful load.
            bannerTimer.schedule(bannerTimerTask, 0, 5000);
        }

        // The banner image is loaded only when the recom text is non-empty; the click listener
        // below is attached either way.
        if (StringUtility.isNotNull(indexInfo.getInviteuser().getBannerrecom().getRecomText())) {
            GlideUtils.load(indexInfo.getInviteuser().getBannerrecom().getRecomText(), bannerImage);
        }

        // Listeners are reattached on every bind; they read the indexInfo field when clicked, so
        // they always use the latest payload.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.handleRecom(indexInfo.getInviteuser().getBannerrecom());
            }
        });

        luckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionHandler.isActionAllowed()) {
                    if (indexInfo.getLuckrecom() != null) {
                        actionHandler.handleRecom(indexInfo.getLuckrecom());
                    }
                }
            }
        });

        // An empty or missing picnav list hides the icon navigation section instead of showing an
        // empty grid.
        if (indexInfo.getPicnav() != null && indexInfo.getPicnav().size() > 0) {
            picNavLayout.setVisibility(View.VISIBLE);
            if (picNavAdapter == null) {
                picNavAdapter = new PicNavAdapter(getActivity());
                picNavAdapter.setData(indexInfo.getPicnav());
                picNavGrid.setAdapter(picNavAdapter);
            } else {
                picNavAdapter.setData(indexInfo.getPicnav());
                picNavAdapter.notifyDataSetChanged();
            }
        } else {
            picNavLayout.setVisibility(View.GONE);
        }


        if (taskAdapter == null) {
            taskAdapter = new TaskListAdapter(getActivity(), actionHandler);
            taskAdapter.setData(indexInfo.getTasklist());
            taskListView.setAdapter(taskAdapter);
        } else {
            taskAdapter.setData(indexInfo.getTasklist());
            taskAdapter.notifyDataSetChanged();
        }

        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionHandler.isActionAllowed()) {
                    // Builds a "pasteboard" recom whose parameters carry the invite code as
                    // pastecontent and the success message as pastetip, and passes it to
                    // actionHandler.
                    actionHandler.handleRecom(new BookShelfTopRecom("pasteboard", "pastecontent=" + indexInfo.getInviteuser().getUsercode() + "&pastetip=" + getActivity().getResources().getString(R.string.text_copy_succeed)));
                }
            }
        });

        int todaystudytime = Integer.parseInt(indexInfo.getTodayread());
        // Thresholds and statuses are parsed as integers, so each readtime and status string must
        // be a decimal number or Integer.parseInt throws.
        readTimeMinutes1 = Integer.parseInt(indexInfo.getReadgift().get(0).getReadtime());
        readTimeMinutes2 = Integer.parseInt(indexInfo.getReadgift().get(1).getReadtime());
        readTimeMinutes3 = Integer.parseInt(indexInfo.getReadgift().get(2).getReadtime());
        readTimeMinutes4 = Integer.parseInt(indexInfo.getReadgift().get(3).getReadtime());
        readTimeMinutes5 = Integer.parseInt(indexInfo.getReadgift().get(4).getReadtime());

        readGiftStatus1 = Integer.parseInt(indexInfo.getReadgift().get(0).getStatus());
        readGiftStatus2 = Integer.parseInt(indexInfo.getReadgift().get(1).getStatus());
        readGiftStatus3 = Integer.parseInt(indexInfo.getReadgift().get(2).getStatus());
        readGiftStatus4 = Integer.parseInt(indexInfo.getReadgift().get(3).getStatus());
        readGiftStatus5 = Integer.parseInt(indexInfo.getReadgift().get(4).getStatus());

        updateGiftButton(readGiftText1, readImage1, readGiftStatus1);
        updateGiftButton(readGiftText2, readImage2, readGiftStatus2);
        updateGiftButton(readGiftText3, readImage3, readGiftStatus3);
        updateGiftButton(readGiftText4, readImage4, readGiftStatus4);
        updateGiftButton(readGiftText5, readImage5, readGiftStatus5);
    }

    public FuliFragment() {
        super();
    }

    /**
     * Lets a host open this page with a back button; the flag is applied in setupToolbar and
     * setupImmersionBar.
     */
    public FuliFragment(boolean showBack) {
        super();
        showBackButton = showBack;
    }

    @Override
    public void setupToolbar() {
        // Adjusts the toolbar for the status bar through ImmersionBar, so the content can start
        // behind a transparent status bar.
        ImmersionBar.setTitleBar(getActivity(), new View[]{toolbar});
        toolbar.measure(0, 0);
        toolbarHeight = toolbar.getMeasuredHeight();
        scrollThreshold = DisplayUtility.dip2px(getActivity(), 217.0F) - toolbarHeight;
        //创建悬浮按钮
        floatButton.createFloatView();
        //设置标题透明颜色
        titleText.setTextColor(getActivity().getResources().getColor(R.color.touming_background));
        // The back button shows only when the fragment was built with showBack true.
        if (showBackButton) {
            leftLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupImmersionBar() {
        if (showBackButton) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarDarkFont(true, 0.2F);
            immersionBar.statusBarColor(R.color.white_color);
            immersionBar.fitsSystemWindows(true);
            immersionBar.keyboardEnable(false);
            immersionBar.init();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * A ring counts as full only at exactly readMinuteUnit * 60; any other value, including one
     * above it, gets the grey style and the money_n bitmap.
     */
    private void setProgressState(CustomProgress progressBar, int progressValue) {
        progressBar.setProgress(progressValue);
        if (progressValue == readMinuteUnit * 60) {
            progressBar.setBigCircleColor(getResources().getColor(R.color.color_fec72e));
            progressBar.setCircleColor(getResources().getColor(R.color.color_fec72e));
            progressBar.setRingColor(getResources().getColor(R.color.color_f7e848));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.money_s);
            progressBar.setBitmap(bitmap);
        } else {
            progressBar.setBigCircleColor(getResources().getColor(R.color.color_e7e7e7));
            progressBar.setCircleColor(getResources().getColor(R.color.color_d0d0ce));
            progressBar.setRingColor(getResources().getColor(R.color.color_f7e848));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.money_n);
            progressBar.setBitmap(bitmap);
        }
    }

    /**
     * A last-collect time of 0 means the float button shows at once. Otherwise it shows once the
     * day difference reaches the collect interval, and the stored time is cleared so later checks
     * show it directly.
     */
    private void updateFloatButton() {
        //更新悬浮按钮状态
        long lastCollTime = app.getLastCollectTime();
        if (lastCollTime > 0) {
            // getDistanceTime returns a string, which must parse as an integer number of days; for
            // an interval of 1, a result of "2" shows the button.
            int dayDiff = Integer.parseInt(DateUtility.getDistanceTime(lastCollTime, System.currentTimeMillis()));
            if (dayDiff >= app.getCollectInterval(getActivity())) {
                floatButton.updateFloatView();
                app.setLastCollectTime(0L);
            } else {
                floatButton.hideFloatView();
            }
        } else {
            floatButton.updateFloatView();
        }
    }

    private void hideFloatButton() {
        floatButton.hideFloatView();
    }

    /**
     * With three news items and newsIndex 3, the index wraps to 0, shows the first item, and
     * advances to 1.
     */
    private void showNextNews() {
        if (newsList == null || newsList.size() == 0) return;
        try {
            String newsvalue = "";
            if (newsList != null && newsList.size() > 0) {
                try {
                    if (newsIndex >= newsList.size()) {
                        newsIndex = 0;
                    }
                    newsvalue = newsList.get(newsIndex);
                    newsIndex += 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            newsText.setText(newsvalue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBannerData(List<BannerDataBean> bannerList) {

        // An empty or missing banner list leaves the carousel untouched, with its previous size
        // and content.
        if (bannerList == null || bannerList.size() == 0) return;
        //按屏幕高度动态设置轮播高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slideShowView.getLayoutParams();
        // Scales the carousel height to 170/1280 of the screen height; a 1920-pixel screen gives
        // 255. The multiplication comes first so integer division does not truncate to 0.
        params.height = DisplayUtility.getScreenHeight(getActivity()) * 170 / 1280;
        slideShowView.setLayoutParams(params);

        slideShowView.initBanner(getActivity(), actionHandler, messageHandler, bannerList);
    }

    private void createBannerTimerTask() {
        // The task runs on the Timer's background thread, so it only posts message 10000014 and
        // leaves all view work to messageHandler.
        bannerTimerTask = new TimerTask() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(10000014);
            }
        };
    }

    private void requestFuliIndex() {
        // SignUtility builds the request parameters for the "commonpage" call; the reply comes
        // back in onIndexLoaded.
        String params = SignUtility.GetRequestParams(getActivity(), true, "commonpage", "listtype=v5.getfuliindex");
        indexTask.request(getActivity(), true, params);
    }

    private void reportGoldReward() {
        // reportActionType 3 matches no branch in refreshGiftStates, so a gold report changes no
        // local gift or ring state.
        reportActionType = 3;
        String params = "actiontype=3&gold=" + goldAmount;
        String reqparams = SignUtility.GetRequestParams(getActivity(), true, "reportaction", params);
        reportTask.request(getActivity(), true, reqparams);
    }

    private void reportProgressAction() {
        // A reply with code 0 to this request makes refreshGiftStates call saveProgress, which
        // shifts the rings.
        reportActionType = 1;
        String params = "actiontype=1";
        String reqparams = SignUtility.GetRequestParams(getActivity(), true, "reportaction", params);
        reportTask.request(getActivity(), true, reqparams);
    }

    private void requestReadGift(int readTimeValue) {
        reportActionType = 4;
        // readTimeValue is the minute threshold of the clicked slot, not the minutes actually
        // read.
        String params = "actiontype=4&readtime=" + readTimeValue;
        String reqparams = SignUtility.GetRequestParams(getActivity(), true, "reportaction", params);
        reportTask.request(getActivity(), true, reqparams);
    }

    private void requestSignIn() {
        // The reply is handled in onSignResult, which updates the button and flags a refresh.
        String params = SignUtility.GetRequestParams(getActivity(), true, "getuserqiandaoresult", "dataversion=2");
        signTask.request(getActivity(), true, params);
    }

    /**
     * Called from onResume and from onHiddenChanged when shown. It sends at most one pending
     * request, either sign-in or gold report, and reloads when the application has been flagged
     * for refresh.
     */
    private void syncVisibleState() {
        if (dataLoaded) {
            if (signAfterAd) {
                signAfterAd = false;
                requestSignIn();
            } else {
                reportGoldReward();
            }
            // Marks the video tile that started the reward as selected, so its click handler
            // ignores it from now on.
            if (pendingVideoClick && StringUtility.isNotNull(selectedVideoIndex)) {
                videoList.get(Integer.parseInt(selectedVideoIndex)).setSelected(true);
                videoAdapter.setData(videoList);
                videoAdapter.notifyDataSetChanged();
            }
            dataLoaded = false;
        }
        //更新悬浮按钮状态
        updateFloatButton();

        // Both successful sign-in and successful report replies set this flag, so the next time
        // the page becomes visible it reloads its data.
        if (app.isNeedRefresh()) {
            loadData();
            app.setNeedRefresh(false);
        }
    }

    /**
     * Acts on the request type recorded when the request was sent; if a second report starts
     * before the first reply, the reply is treated as the later type.
     */
    private void refreshGiftStates() {//更新领取礼包的状态
        if (reportActionType == 1) { // 刷新阅读进度
            saveProgress();
        } else if (reportActionType == 4) {//上报读取的时长
            // Only the clicked slot moves to claimed (2) locally; the full data is reloaded later
            // through the needRefresh flag.
            switch (clickedGiftIndex) {
                case 1:
                    readGiftStatus1 = 2;
                    updateGiftButton(readGiftText1, readImage1, readGiftStatus1);
                    break;
                case 2:
                    readGiftStatus2 = 2;
                    updateGiftButton(readGiftText2, readImage2, readGiftStatus2);
                    break;
                case 3:
                    readGiftStatus3 = 2;
                    updateGiftButton(readGiftText3, readImage3, readGiftStatus3);
                    break;
                case 4:
                    readGiftStatus4 = 2;
                    updateGiftButton(readGiftText4, readImage4, readGiftStatus4);
                    break;
                case 5:
                    readGiftStatus5 = 2;
                    updateGiftButton(readGiftText5, readImage5, readGiftStatus5);
                    break;
            }
        }
    }

    /**
     * The image size is reset to wrap-content first, so a slot that was shrunk at status 0 returns
     * to its natural size at status 1 or 2.
     */
    private void updateGiftButton(TextView giftText, ImageView giftImage, int giftStatus) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftImage.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        if (giftStatus == 0) {//未达日阅读时长
            // At status 0 the icon is sized to 20/720 of the screen width; a 1080-pixel-wide
            // screen gives 30 pixels.
            params.width = DisplayUtility.getScreenWidth(getActivity()) * 20 / 720;
            params.height = DisplayUtility.getScreenWidth(getActivity()) * 20 / 720;
            giftText.setTextColor(getResources().getColor(R.color.color_2A75C0));
            giftText.setBackgroundResource(R.mipmap.bg_bubble);
            giftImage.setImageResource(R.drawable.bg_readprogress_unto);
            giftImage.setLayoutParams(params);
        } else if (giftStatus == 1) {//达到日阅读时长，未领取
            giftText.setTextColor(getResources().getColor(R.color.color_2A75C0));
            giftText.setBackgroundResource(R.mipmap.bg_bubble);
            giftImage.setImageResource(R.mipmap.bg_coin18);
            giftImage.setLayoutParams(params);
        } else if (giftStatus == 2) { //已领取
            // Only the claimed state replaces the reward text; statuses 0 and 1 keep the "+amount"
            // set in bindIndexData.
            giftText.setText(getActivity().getResources().getString(R.string.text_receive));//已领取
            giftText.setTextColor(getResources().getColor(R.color.color_B8BCC0));
            giftText.setBackgroundResource(R.mipmap.bg_bubble_dis);
            giftImage.setImageResource(R.mipmap.bg_coin18);
            giftImage.setLayoutParams(params);
        }
    }

    /**
     * Removes the first full ring and shifts the later rings left. With a full value of 600, rings
     * at 600, 300 and 0 become 300, 0 and 0.
     */
    private void saveProgress() {
        if (progressBar1.getProgress() == readMinuteUnit * 60) {//第1轮进度完成
            setProgressState(progressBar1, progressBar2.getProgress());
            setProgressState(progressBar2, progressBar3.getProgress());
            setProgressState(progressBar3, 0);
        } else if (progressBar2.getProgress() == readMinuteUnit * 60) {//第2轮进度完成
            setProgressState(progressBar2, progressBar3.getProgress());
            setProgressState(progressBar3, 0);
        } else if (progressBar3.getProgress() == readMinuteUnit * 60) {//第3轮进度完成
            setProgressState(progressBar3, 0);
        }

        // The new values are stored so loadData restores them next time.
        LocalData.getInstance(getActivity()).setProgress1(progressBar1.getProgress());
        LocalData.getInstance(getActivity()).setProgress2(progressBar2.getProgress());
        LocalData.getInstance(getActivity()).setProgress3(progressBar3.getProgress());

        Intent intent = new Intent();
        // Broadcasts a custom read-progress action so receivers outside this fragment can refresh
        // their own progress display.
        intent.setAction("android.intent.action.read.progress.update");
        getActivity().sendBroadcast(intent);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments are handled by onHiddenChanged instead, so this check keeps a hidden
        // page from sending pending reward requests.
        if (isAdded() && !isHidden()) {
            syncVisibleState();
        }
    }

    @Override
    public void onPause() {
        // The floating button is hidden only if this page was on screen when paused.
        if (isVisible()) {
            hideFloatButton();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible runs the same sync as onResume; becoming hidden only removes the
        // floating button.
        if (!hidden) {
            syncVisibleState();
        } else {
            hideFloatButton();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer drops its scheduled task, so no more 10000014 messages are posted
        // after destruction.
        if (bannerTimer != null)
            bannerTimer.cancel();
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }


    @Override
    public void onIndexLoaded(BaseObjectBean<FuLiIndexBean> info) {
        if (info != null) {
            // Only code 0 replaces indexInfo. Other codes keep the previous data on screen, but
            // the spinner still stops below.
            if (info.getCode() == 0) {
                indexInfo = info.getData();
                bindIndexData();
            }
        }

        refreshLayout.finishRefresh();
    }

    @Override
    public void onSignResult(BaseObjectBean<ReportActionInfo> info) {
        if (info != null) {
            if (info.getCode() == 0) {
                // Switches the button to its signed style at once, so later taps show the
                // already-signed toast without waiting for the reload.
                signButton.setText(getActivity().getResources().getString(R.string.text_signed));
                signButton.setTextColor(getResources().getColor(R.color.color_666666));
                signButton.setBackgroundResource(R.mipmap.btn_yqd);
                actionHandler.showReportResult(info.getData());
                app.setNeedRefresh(true);
            }
        }
    }

    @Override
    public void onReportActionResult(BaseObjectBean<ReportActionInfo> info) {
        if (info != null) {
            // A failed reply leaves the gift slots and rings unchanged, so the user can tap again.
            if (info.getCode() == 0) {
                actionHandler.showReportResult(info.getData());
                refreshGiftStates();
                app.setNeedRefresh(true);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        refreshLayout.finishRefresh();
    }
}
