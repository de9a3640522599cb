/*
 * Robolectric tests of SplashActivity. setUp grants both permissions and clears the first-open and
 * first-run flags, so a launch goes past the agreement to the splash content unless a test sets a
 * flag back. The tests cover the agreement links and decline, the server splash's countdown and
 * skip, a splash tap saving a recommendation, the third-party ad path chosen by splashcode, the
 * cached splash when offline, and deep links. started waits for the splash to finish and returns
 * the class name of the activity it started.
 */
package com.talrator.qxnovel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.bean.SplashInfo;
import com.ralbezo.core.booklib.message.TabChangeMessage;
import com.ralbezo.core.booklib.popup.AgreementPopUp;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.talrator.qxnovel.HomeActivity;
import com.talrator.qxnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.content.ContentServer;
import testsupport.Session;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BaseApplication app;

    @Before
    public void setUp() {
        Session.newProcess();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // With the permissions already granted, no launch stops at a permission request.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalData.getInstance(app).setIsFirstOpen(false);
        LocalData.getInstance(app).setAppisFirstRun(false);
        // Clears sticky events, so the bookstore deep link's TabChangeMessage is read fresh in
        // every test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private SplashActivity launch(Intent intent) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    private SplashActivity launch() {
        return launch(new Intent(app, SplashActivity.class));
    }

    private static String started(SplashActivity splash) {
        Waits.until(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreementLinksOpenTheirPagesAndDeclineCloses() {
        // Setting the flag back makes this launch show the agreement popup.
        LocalData.getInstance(app).setIsFirstOpen(true);
        SplashActivity splash = launch();
        View popup = AgreementPopUp.current.getContentView();
        Spanned intro = (Spanned) ((TextView) popup.findViewById(com.ralbezo.core.R.id.popup_intro)).getText();
        // The intro text holds exactly two clickable spans; the first opens the user agreement
        // URL.
        ClickableSpan[] links = intro.getSpans(0, intro.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(popup);
        assertEquals(app.getUserAgreementUrl(app), shadowOf(splash).getNextStartedActivity().getDataString());

        // Declining finishes the splash but keeps the first-open flag true, so the agreement is
        // shown again on the next start.
        popup.findViewById(com.ralbezo.core.R.id.popup_cancel).performClick();
        Waits.until(splash::isFinishing);
        assertTrue(LocalData.getInstance(app).getIsFirstOpen());
    }

    @Test
    public void serverSplashCountsDownSkipsAndSavesLoginAndFloatList() {
        SplashActivity splash = launch();
        TextView skip = splash.findViewById(R.id.splash_skip);
        // The wait covers the countdown, the logged-in user id and the saved float list, since
        // these arrive independently.
        Waits.until(() -> skip.getText().toString().startsWith("跳过: ") && app.getCurrentUser(app).getUserId() != null
                && app.getRightFloatDataList() != null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_img).getVisibility());
        // The display time of "3" comes from the server's splash info saved in LocalData.
        assertEquals("3", LocalData.getInstance(app).GetSplashInfo().getDisplayTime());
        assertEquals(4, app.getRightFloatDataList().size());
        // The saved user id must be one the stub server knows.
        assertNotNull(ContentServer.user(app.getCurrentUser(app).getUserId()));

        skip.performClick();
        assertEquals(HomeActivity.class.getName(), started(splash));

        // With an endTime in the past, the launch still ends in HomeActivity.
        ContentServer.content().getJSONObject("splash").put("endTime", "2020-01-02 00:00:00");
        assertEquals(HomeActivity.class.getName(), started(launch()));
    }

    @Test
    public void splashTapSavesTheRecommendationForHome() {
        SplashActivity splash = launch();
        Waits.until(() -> splash.findViewById(R.id.splash_img).getVisibility() == View.VISIBLE);
        // A tap on the splash image starts home and stores op and oppara on the application as
        // pending, for HomeActivity to handle later.
        splash.findViewById(R.id.splash_img).performClick();
        assertEquals(HomeActivity.class.getName(), started(splash));
        assertEquals("openweb", app.getPendingOp());
        assertEquals("https://www.example.com/activity/newbook", app.getPendingOpPara());
    }

    @Test
    public void nonZeroSplashCodeShowsTheThirdPartyAdOrEnters() {
        // A non-zero splashcode puts the third-party ad into ad_container as a single child; after
        // 3 seconds of looper time, home starts.
        ContentServer.content().put("splashcode", 1);
        SplashActivity splash = launch();
        View container = splash.findViewById(R.id.ad_container);
        Waits.until(() -> container.getVisibility() == View.VISIBLE && ((android.view.ViewGroup) container).getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), started(splash));

        SplashActivity skipped = launch();
        Waits.until(() -> ((android.view.ViewGroup) skipped.findViewById(R.id.ad_container)).getChildCount() == 1);
        skipped.findViewById(R.id.splash_skip).performClick();
        assertEquals(HomeActivity.class.getName(), started(skipped));
        // Skipping already started home, so running the 3 seconds again must not start a second
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(skipped).getNextStartedActivity());

        // With showad set to "0", the launch goes straight to home.
        ContentServer.content().getJSONObject("adinfo").put("showad", "0");
        assertEquals(HomeActivity.class.getName(), started(launch()));
    }

    @Test
    public void offlineShowsTheCachedSplashOrEnters() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline with no cached splash info, the launch goes straight to home.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(HomeActivity.class.getName(), started(launch()));

        // Offline with cached splash info, the countdown runs and no getsplashinfo request reaches
        // the server.
        LocalData.getInstance(app).SetSplashInfo(JSON.toJavaObject(ContentServer.content().getJSONObject("splash"), SplashInfo.class));
        SplashActivity splash = launch();
        Waits.until(() -> ((TextView) splash.findViewById(R.id.splash_skip)).getText().toString().startsWith("跳过: "));
        assertEquals(null, ContentServer.lastParams("getsplashinfo"));

        // Cached info holding only a past endTime leads straight to home.
        LocalData.getInstance(app).SetSplashInfo(JSON.parseObject("{\"endTime\":\"2020-01-02 00:00:00\"}", SplashInfo.class));
        assertEquals(HomeActivity.class.getName(), started(launch()));
    }

    @Test
    public void deepLinksSaveTheRecommendationOrPickTheTab() {
        // The recom host stores op and oppara as the pending recommendation.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("qxnovel://recom?op=pasteboard&oppara=x")));
        assertEquals("pasteboard", app.getPendingOp());
        assertEquals("x", app.getPendingOpPara());

        // The bookstore host posts a sticky TabChangeMessage with index 1 for HomeActivity.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("qxnovel://bookstore")));
        assertEquals(1, EventBus.getDefault().getStickyEvent(TabChangeMessage.class).index);
    }
}
