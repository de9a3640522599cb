/*
 * Robolectric tests that drive the welfare fragment inside HomeActivity against the stub content
 * server. setUp starts a new session, logs a user in and copies the ad info and floating-ad list
 * from the server's content into the application. Each test then calls open, which builds the home
 * activity, sends the changetab broadcast and waits until the visible FuliFragment shows the
 * user's gold of 12000, then caches that fragment's view in root. The helpers text and tap read
 * and click views inside root, so they work only after open has run.
 */
package com.ralbezo.core.fuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.bean.RightFloatDataBean;
import com.ralbezo.core.booklib.bean.ad.AdInfo;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.ralbezo.quicklogin.QuickLoginActivity;
import com.talrator.qxnovel.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.content.ContentServer;
import testsupport.Session;
import testsupport.Waits;

/** The welfare tab as the changetab broadcast opens it in the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FuliFragmentTest {
    private BaseApplication app;
    /**
     * Server-side record of the logged-in user; tests read its counters and gold to see what each
     * request changed.
     */
    private ContentServer.User user;
    private ActivityController<HomeActivity> controller;
    /**
     * Null until open runs, and reset by each open; every lookup in text and tap goes through it.
     */
    private View root;

    @Before
    public void setUp() {
        Session.newProcess();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        user = Session.login(app);
        // The fragment finds these objects already set on the application when it opens, so its
        // floating ad has data from the start.
        app.saveAdInfo(JSON.toJavaObject(ContentServer.content().getJSONObject("adinfo"), AdInfo.class));
        app.setRightFloatDataList(JSON.parseArray(ContentServer.content().getJSONArray("rightfloat").toJSONString(), RightFloatDataBean.class));
    }

    private void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The intent carries no index extra.
        controller.get().sendBroadcast(new Intent("android.intent.action.index.changetab"));
        // The gold text is the readiness signal: it proves the fragment is attached, visible, has
        // a view and has rendered the server's user data.
        Waits.until(() -> fragment() != null && fragment().getView() != null
                && "12000".contentEquals(((TextView) fragment().getView().findViewById(R.id.user_gold)).getText()));
        root = fragment().getView();
    }

    /**
     * Returns null while no visible FuliFragment is attached, which keeps the wait in open polling
     * instead of failing.
     */
    private Fragment fragment() {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FuliFragment && fragment.isVisible()) return fragment;
        }
        return null;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if open has
     * not set root.
     */
    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        // Advancing the main looper by one second first lets delayed main-thread work queued
        // before the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
    }

    @Test
    public void indexShowsTheServersState() {
        open();
        assertEquals("可提现 1.2 元", text(R.id.tv_tixian_money));
        assertEquals("已签到 2 天", text(R.id.tv_signdays));
        assertEquals("签到", text(R.id.tv_qiandao));
        assertEquals("今日阅读 25 分钟", text(R.id.tv_todayread));
        assertEquals("5分钟", text(R.id.tv_readtime));
        assertEquals("+10", text(R.id.tv_readgift));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fuli_video_parentview).getVisibility());
        assertEquals(4, ((GridView) root.findViewById(R.id.gridview_video)).getAdapter().getCount());
        // The list adapter holds two rows from the server's content.
        assertEquals(2, ((ListView) root.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(text(R.id.tv_news).startsWith("用户"));

        // leaving the screen ends the news ticker's timer thread
        long timers = timers();
        controller.pause().stop().destroy();
        Waits.until(() -> timers() < timers);
    }

    /**
     * java.util.Timer names its threads "Timer-" followed by a number by default, so the prefix
     * counts every such timer in the JVM.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void signsInOnceThenOnlyToasts() {
        open();
        tap(R.id.tv_qiandao);
        // The sign-in takes the server from the 2 days shown on the index to 3.
        Waits.until(() -> "已签到".equals(text(R.id.tv_qiandao)));
        assertEquals(3, user.signDays);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("+"));
        assertTrue(app.isNeedRefresh());

        // Second tap on the same day, after the label already reads as signed in.
        tap(R.id.tv_qiandao);
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingGiftClaimedWhenReachedOtherwiseToasted() {
        open();
        // The first reading gift is the +10 shown on the index: gold goes from 12000 to 12010, and
        // giftStatus[0] becomes 2 once it is claimed.
        tap(R.id.ll_readtime);
        Waits.until(() -> "已领取".equals(text(R.id.tv_readgift)));
        assertEquals(2, user.giftStatus[0]);
        assertEquals(12010, user.gold);

        // The third reading gift has not been reached yet, so the tap only toasts.
        tap(R.id.ll_readtime3);
        assertEquals("阅读时长不足，继续阅读即可领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullReadingRingIsClaimedAndTheRingsShift() {
        // 30 * 60 = 1800 fills the first ring. After the claim, progress1 takes progress2's 600
        // and progress2 drops to 0; that is the shift the test checks.
        LocalData.getInstance(app).setProgress1(30 * 60);
        LocalData.getInstance(app).setProgress2(600);
        open();
        tap(R.id.read_progresscontainer);
        Waits.until(() -> user.progressRewards == 1 && LocalData.getInstance(app).getProgress1() == 600);
        assertEquals(0, LocalData.getInstance(app).getProgress2());
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must be the progress update, so other screens hear about the
        // shifted rings.
        assertEquals("android.intent.action.read.progress.update", sent.get(sent.size() - 1).getAction());

        // progress1 is now 600, below a full ring, so the second tap is refused with a toast.
        tap(R.id.read_progresscontainer);
        assertEquals("今日阅读时长不足，暂不能领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchedVideoIsReportedOnReturn() {
        open();
        GridView videos = root.findViewById(R.id.gridview_video);
        // Advances the clock first so the item click is not swallowed by work still pending on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        Waits.until(() -> true);
        // Pausing and resuming stands in for coming back from the video; the report goes out on
        // resume and adds 50 gold: 12000 + 50 = 12050.
        controller.pause().resume();
        Waits.until(() -> user.videoRewards == 1);
        assertEquals(12050, user.gold);
    }

    @Test
    public void inviteCodeIsCopied() {
        open();
        tap(R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the invite code shown on screen.
        assertEquals(text(R.id.tv_usercode), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // With the user info cleared, the same tap opens QuickLoginActivity instead of copying.
        app.saveUserInfo(null);
        tap(R.id.tv_copy);
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatingAdClickIsReportedAndHides() {
        open();
        // Reads the private field floatButton and then its field view by reflection, so renaming
        // either field breaks this test.
        View floating = ReflectionHelpers.getField(ReflectionHelpers.getField(fragment(), "floatButton"), "view");
        assertEquals(View.VISIBLE, floating.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and point (5, 5) make a tap, not a drag.
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, floating.getVisibility());
        // Right after the click the list holds 3 entries; it is reloaded later to 7, as the wait
        // below checks.
        assertEquals(3, app.getRightFloatDataList().size());
        // Summing adClicks over every ad means exactly one click report reached the server,
        // whatever the ad id; the button must also be shown again.
        Waits.until(() -> ContentServer.adClicks.values().stream().mapToInt(Integer::intValue).sum() == 1
                && floating.getVisibility() == View.VISIBLE);
        Waits.until(() -> app.getRightFloatDataList().size() == 7);

        // Closing records a last-collect time, and the button stays hidden after a pause and
        // resume.
        floating.findViewById(R.id.drag_close).performClick();
        assertTrue(app.getLastCollectTime() > 0);
        controller.pause().resume();
        assertEquals(View.GONE, floating.getVisibility());
    }
}
