/*
 * Robolectric tests that drive the ad SDK's public entry points (SdkApi, AdActionHandler, the
 * download broadcast and the install receiver) against the AdNetworkServer stub. They then check
 * what the stub recorded in its inits, events and tracked lists. The server starts once for the
 * class. Each test first empties those lists and AdReporter.downloadList, so event counts and
 * index-based checks start from zero. Results arrive asynchronously, so Waits.until polls for them
 * before asserting.
 */
package com.elmeto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.elmeto.sdk.core.activity.WebViewActivity;
import com.elmeto.sdk.core.bean.AdActionInfo;
import com.elmeto.sdk.core.bean.DownloadAppInfo;
import com.elmeto.sdk.core.bean.ReportListInfo;
import com.elmeto.sdk.core.service.DownloadService;
import com.elmeto.sdk.core.utility.AdActionHandler;
import com.elmeto.sdk.core.utility.AdReporter;
import com.elmeto.sdk.core.utility.SdkApi;
import com.elmeto.sdk.net.download.ReportSender;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.adnetwork.AdNetworkServer;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * Base of every tracking and landing URL the tests feed in. The assertions compare recorded
     * URLs against strings built from it.
     */
    private static final String HOST = "http://api.adnetwork.example";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Started once for the class rather than per test; clear() resets what it recorded
        // instead.
        AdNetworkServer.start();
    }

    @Before
    public void clear() {
        AdNetworkServer.inits.clear();
        AdNetworkServer.events.clear();
        AdNetworkServer.tracked.clear();
        // downloadList is static SDK state, so entries from one test would otherwise carry over
        // into the next.
        AdReporter.downloadList.clear();
    }

    // ad clicks happen on a screen: an Activity context (openWebView starts without FLAG_ACTIVITY_NEW_TASK)
    private static Activity screen() {
        // setup() drives the activity through create, start and resume, so it can start other
        // activities whose intents its shadow records.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static long count(String eventType) {
        // Counts the recorded events whose eventtype field equals the given code. The download
        // test expects one "2" after the success broadcast and one "4" after the install.
        return AdNetworkServer.events.stream().filter(e -> eventType.equals(e.get("eventtype"))).count();
    }

    @Test
    public void initStartsDownloadServiceAndPostsSignedDeviceFacts() {
        SdkApi.init(app);
        // init must start DownloadService. getNextStartedService only reads the started-service
        // queue and does not run the service.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The init request is sent asynchronously, so the test polls until the stub has recorded
        // it.
        Waits.until(() -> !AdNetworkServer.inits.isEmpty());
        Map<String, String> p = AdNetworkServer.inits.get(0);
        assertEquals(app.getPackageName(), p.get("package"));
        assertEquals("qxadkey", p.get("appkey"));
        // sw is the display width in pixels, sent as a decimal string.
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), p.get("sw"));
        // Only the oaid's length is fixed: 36 characters, as long as a hyphenated UUID string.
        assertEquals(36, p.get("oaid").length());
    }

    @Test
    public void requestAdAnswersDataForKnownPosidAndCodeOtherwise() {
        List<Message> got = new ArrayList<>();
        // Message.obtain(msg) copies each message because the looper recycles the original after
        // handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        SdkApi.requestAd(app, handler, "1001", "1", 640, 640, 100);
        Waits.until(() -> got.size() == 1);
        // With a known posid, success is told by what 100004, and obj holds a JSON string
        // describing the ad.
        assertEquals(100004, got.get(0).what);
        assertEquals("5001", JSON.parseObject((String) got.get(0).obj).getString("adid"));

        SdkApi.requestAd(app, handler, "9999", "1", 640, 640, 100);
        Waits.until(() -> got.size() == 2);
        // With an unknown posid, the result is what 100005, and obj holds a plain code string
        // instead of JSON.
        assertEquals(100005, got.get(1).what);
        assertEquals("2001", got.get(1).obj);

        System.setProperty("http.proxyPort", "1"); // the ad network can't be reached
        // The finally block restores the port even if the wait times out, so later tests still
        // reach the stub.
        try {
            SdkApi.requestAd(app, handler, "1001", "1", 640, 640, 100);
            Waits.until(() -> got.size() == 3);
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(AdNetworkServer.PORT));
        }
        // An unreachable network takes the same 100005 path as an unknown posid. Its obj is not
        // checked.
        assertEquals(100005, got.get(2).what);
    }

    @Test
    public void downloadSuccessAndInstallOfTrackedPackageReportedOnce() {
        SdkApi.init(app);
        SdkApi.init(app); // called again while the service runs: it must still listen only once
        // Builds one service from the start intent queued by the first init, then delivers the
        // second init's intent to the same instance with start id 2. This reproduces a repeat
        // start.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1).withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Both report lists carry placeholders (__DOWN_X__, __EVENT__) that the SDK must fill
        // before sending.
        ReportListInfo lists = JSON.parseObject("{'appinstallreport':['" + HOST + "/track/install?x=__DOWN_X__&ev=__EVENT__'],"
                + "'gdtreport':['" + HOST + "/track/gdt?ev=__EVENT__']}", ReportListInfo.class);
        // Marks com.example.game as an SDK download, so its later install is reported and tracked.
        AdReporter.downloadList.add(new DownloadAppInfo("com.example.game", "1002", "5002", "c5002", lists));

        // A custom success action with the ad's ids. Despite the double init it must yield exactly
        // one event of type "2".
        app.sendBroadcast(new Intent("android.intent.action.download.success.received")
                .putExtra("appid", "a1").putExtra("posid", "1002").putExtra("adid", "5002").putExtra("adcode", "c5002"));
        Waits.until(() -> count("2") == 1);
        // Index 0 is this download event, because clear() emptied events before the test.
        assertEquals("c5002", AdNetworkServer.events.get(0).get("adcode"));

        // Robolectric registers the manifest receiver without its <data android:scheme="package"/>, so a
        // PACKAGE_ADDED carrying a package uri matches no filter: hand it to the registered receiver directly
        BroadcastReceiver installed = shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)).findFirst().get().getBroadcastReceiver();
        installed.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // The test waits for the install event and both tracking hits together, since waiting on
        // only one could let the asserts run first.
        Waits.until(() -> count("4") == 1 && AdNetworkServer.tracked.size() == 2);
        // Both placeholders are filled: __DOWN_X__ became -999.0 and __EVENT__ became 6, the same
        // in both URLs.
        assertTrue(AdNetworkServer.tracked.contains(HOST + "/track/install?x=-999.0&ev=6"));
        assertTrue(AdNetworkServer.tracked.contains(HOST + "/track/gdt?ev=6"));
        // Reporting the install removes the downloadList entry, so a second PACKAGE_ADDED would
        // find nothing to report.
        assertTrue(AdReporter.downloadList.isEmpty());
        // Both counts are checked again after the install, showing that neither broadcast was
        // handled twice.
        assertEquals(1, count("2"));
        assertEquals(1, count("4"));
    }

    @Test
    public void webUrlOpensWebViewWithTheUrl() {
        String url = HOST + "/landing/5001.html";
        Activity screen = screen();
        // An llopenweb action with the URL as lloppara. The handler is null since no message is
        // expected.
        new AdActionHandler(screen, null).handleAction(JSON.parseObject("{'llop':'llopenweb','lloppara':'" + url + "'}", AdActionInfo.class));
        // The start is recorded on the screen activity's shadow, because the handler was given
        // that activity as its context.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));
        // Launching WebViewActivity with the captured intent checks that the url extra actually
        // reaches the WebView.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // This assumes the WebView is the first child of the activity's content frame.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void apkUrlOfMissingAppIsDownloadedBroadcastAndTracked() {
        List<Integer> progress = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Keeps only progress messages. The wait below treats arg1 as a percentage that
                // ends at 100.
                if (msg.what == ReportSender.MSG_PROGRESS) progress.add(msg.arg1);
            }
        };
        List<Intent> received = new ArrayList<>();
        // Captures the SDK's success broadcast, so its extras can be compared with the action's
        // ids.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("android.intent.action.download.success.received"));
        String apk = HOST + "/files/game.apk";
        // An llappdeeplink action for a package that isn't installed, with a downurl, makes the
        // handler download the APK itself.
        new AdActionHandler(screen(), handler).handleAction(JSON.parseObject("{'llop':'llappdeeplink','lloppara':'package=com.example.game&downurl=" + apk
                + "&appid=a1&posid=1002&adid=5002&adcode=c5002'}", AdActionInfo.class));
        // The test waits for all three effects at once: the broadcast, a downloadList entry, and a
        // last progress value of 100.
        Waits.until(() -> !received.isEmpty() && !AdReporter.downloadList.isEmpty() && !progress.isEmpty() && progress.get(progress.size() - 1) == 100);
        assertEquals("1002", received.get(0).getStringExtra("posid"));
        assertEquals("c5002", received.get(0).getStringExtra("adcode"));
        DownloadAppInfo info = AdReporter.downloadList.get(0);
        assertEquals("com.example.game", info.getPackagename());
        assertEquals("5002", info.getAdid());
        // The APK is saved in filesDir as md5(url) + ".apk". The size check shows real bytes were
        // written, not an empty file.
        assertTrue(new File(app.getFilesDir(), AdReporter.md5(apk) + ".apk").length() >= 600);
    }

    @Test
    public void deepLinkToMissingAppSendsFailReportAndOpensLandingPage() {
        String land = HOST + "/landing/5002.html";
        Activity screen = screen();
        // A deep link to an uninstalled package that also carries a landurl and a fail report
        // list.
        new AdActionHandler(screen, null).handleAction(JSON.parseObject("{'llop':'llappdeeplink','lloppara':'package=com.example.missing&deeplink=game://open&landurl="
                + land + "','reportlist':{'deeplinkfailreport':['" + HOST + "/track/dlfail?ts=__TS__']}}", AdActionInfo.class));
        // The missing app makes the handler fall back to the landing page in WebViewActivity.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(land, started.getStringExtra("url"));
        Waits.until(() -> !AdNetworkServer.tracked.isEmpty());
        // In the fail report, __TS__ is filled with 0.
        assertEquals(HOST + "/track/dlfail?ts=0", AdNetworkServer.tracked.get(0));
    }

    @Test
    public void installedAppThatCannotOpenGetsFailReportOtherwiseLaunches() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // Installs the package with no activities, so it exists but nothing can open it.
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(app).checkActivities(true); // as on a phone: an intent no activity handles is refused
        String land = HOST + "/landing/5002.html";
        // A shared suffix that closes lloppara and adds both the success and the fail report
        // lists.
        String reports = "','reportlist':{'deeplinksuccessreport':['" + HOST + "/track/dlok'],'deeplinkfailreport':['" + HOST + "/track/dlfail']}}";
        Activity screen = screen();
        new AdActionHandler(screen, null).handleAction(JSON.parseObject("{'llop':'llappdeeplink','lloppara':'package=com.example.game&deeplink=game://open&landurl="
                + land + reports, AdActionInfo.class));
        // Called from an Activity, a deep link that no installed activity handles falls back to
        // landurl.
        assertEquals(land, shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        // no launcher page, from the download service's (non-activity) context
        new AdActionHandler(app, null).handleAction(JSON.parseObject("{'llop':'llappdeeplink','lloppara':'package=com.example.game" + reports, AdActionInfo.class));
        // Two tracking hits are expected: one from the first call and one from this launch
        // attempt. The second must be the fail report.
        Waits.until(() -> AdNetworkServer.tracked.size() == 2);
        assertEquals(HOST + "/track/dlfail", AdNetworkServer.tracked.get(1));

        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        // Gives the package a MAIN/LAUNCHER activity, so a launch intent for it now resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        new AdActionHandler(app, null).handleAction(JSON.parseObject("{'llop':'llappdeeplink','lloppara':'package=com.example.game" + reports, AdActionInfo.class));
        // Without a deeplink, the handler starts the package's launcher activity, even from the
        // application context.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        Waits.until(() -> AdNetworkServer.tracked.size() == 3);
        // The launch is followed by the success report, recorded as the third hit.
        assertEquals(HOST + "/track/dlok", AdNetworkServer.tracked.get(2));
    }
}
