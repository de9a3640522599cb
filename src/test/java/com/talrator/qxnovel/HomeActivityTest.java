/*
 * Robolectric tests of HomeActivity: switching tabs, the back key online and offline, push deep
 * links, and recommendations left pending on the application. launch builds the activity, gives
 * its window focus and waits until the stub server has received a getappsetting request, so each
 * test starts once that settings call has gone out. shown returns the fragment currently displayed
 * in the main frame. back advances the looper by one second and then calls onKeyDown with a back
 * key press.
 */
package com.talrator.qxnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.activity.ExitActivity;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.message.TabChangeMessage;
import com.ralbezo.core.mvp.fragment.StoreFragment;
import com.ralbezo.core.mvp.fragment.UserFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.content.ContentServer;
import testsupport.Session;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private BaseApplication app;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        Session.newProcess();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Sticky events outlive an activity on the default bus; without this, a TabChangeMessage
        // left by one test would pick the tab for the next launch.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private HomeActivity launch() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Window focus matters here: the pending-recommendation test depends on it to trigger
        // handling.
        controller.windowFocusChanged(true);
        Waits.until(() -> ContentServer.lastParams("getappsetting") != null);
        return controller.get();
    }

    private static Fragment shown(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Other fragments may be attached in the same container but hidden; only the one not
            // hidden is the displayed tab.
            if (!fragment.isHidden() && fragment.getId() == R.id.mFrameLayout) return fragment;
        }
        return null;
    }

    private static void back(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Calls onKeyDown directly rather than dispatching the key through the window.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSwitchByTapBroadcastAndStickyMessage() {
        HomeActivity home = launch();
        // Tab 0 is selected on launch.
        assertTrue(home.findViewById(R.id.tab_layout_0).isSelected());
        home.findViewById(R.id.tab_layout_1).performClick();
        Waits.until(() -> shown(home) instanceof StoreFragment);
        // The tab layout's second child is its label, whose colour must switch to the selected
        // colour.
        TextView label = (TextView) ((android.view.ViewGroup) home.findViewById(R.id.tab_layout_1)).getChildAt(1);
        assertEquals(home.getResources().getColor(R.color.main_tab_text_selected), label.getCurrentTextColor());

        // Index 5 shows UserFragment. The following index 9 leaves tab 5 selected.
        home.sendBroadcast(new Intent("android.intent.action.index.changetab").putExtra("index", 5));
        Waits.until(() -> shown(home) instanceof UserFragment);
        home.sendBroadcast(new Intent("android.intent.action.index.changetab").putExtra("index", 9));
        Waits.until(() -> true);
        assertTrue(home.findViewById(R.id.tab_layout_5).isSelected());

        // Posted before the second launch, so the new activity reads the sticky message and opens
        // tab 1.
        EventBus.getDefault().postSticky(new TabChangeMessage(1));
        HomeActivity second = launch();
        Waits.until(() -> shown(second) instanceof StoreFragment);
    }

    @Test
    public void backOnlineShowsTheExitAdWhoseExitFinishes() {
        HomeActivity home = launch();
        back(home);
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the default content, back shows an exit-ad dialog, and its confirm button finishes
        // the home activity.
        dialog.findViewById(com.ralbezo.core.R.id.exit_confirm).performClick();
        Waits.until(home::isFinishing);
    }

    @Test
    public void backOnlineWithoutExitAdOpensExitActivity() {
        // With exitadcode set to 1, back starts ExitActivity instead of showing the dialog.
        ContentServer.content().put("exitadcode", 1);
        HomeActivity home = launch();
        back(home);
        Waits.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        // After cancel, a second back starts another ExitActivity; confirming that one finishes
        // home.
        Robolectric.buildActivity(ExitActivity.class, exit).setup().get().findViewById(com.ralbezo.core.R.id.exit_cancel).performClick();
        back(home);
        Waits.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Robolectric.buildActivity(ExitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get()
                .findViewById(com.ralbezo.core.R.id.exit_confirm).performClick();
        Waits.until(home::isFinishing);
    }

    @Test
    public void backOfflineTwiceExits() {
        // A null active network makes the app treat the phone as offline, where back needs two
        // presses.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = launch();
        back(home);
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushLinksRunTheirHandlers() {
        HomeActivity home = launch();
        // Its data field is a JSON string nested inside JSON, with pushType 1, recomOp openweb and
        // opPara set to the URL; the next started activity must carry that URL as its data.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme("qxnovel").authority("home")
                .appendQueryParameter("content", "{\"data\":\"{\\\"pushType\\\":\\\"1\\\",\\\"recomOp\\\":\\\"openweb\\\",\\\"opPara\\\":\\\"https://example.com/p\\\"}\"}").build()));
        assertEquals("https://example.com/p", shadowOf(home).getNextStartedActivity().getDataString());

        // The flat form with pushType 2 only shows a toast made of its title and content.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme("qxnovel").authority("home")
                .appendQueryParameter("content", "{\"pushType\":\"2\",\"title\":\"新书\",\"content\":\"上架了\"}").build()));
        assertEquals("新书：上架了", ShadowToast.getTextOfLatestToast());

        // The opPara for pasteboard is a query-style string: pastecontent goes to the clipboard
        // and pastetip becomes the toast.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme("qxnovel").authority("home")
                .appendQueryParameter("content", "{\"data\":\"{\\\"pushType\\\":\\\"1\\\",\\\"recomOp\\\":\\\"pasteboard\\\",\\\"opPara\\\":\\\"pastecontent=QX9&pastetip=已复制\\\"}\"}").build()));
        assertEquals("QX9", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // The short form puts op and oppara directly in the URI query.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qxnovel://home?op=openweb&oppara=https://example.com/o")));
        assertEquals("https://example.com/o", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void pendingRecommendationsAreHandledOnceOnFocus() {
        // Set on the application before launch; HomeActivity handles them on its first window
        // focus, and pendingOp is emptied afterwards.
        app.setPendingOp("pasteboard");
        app.setPendingOpPara("pastecontent=QX8866&pastetip=已复制");
        app.setPendingRecom(new BookShelfTopRecom("openweb", "https://example.com/r"));
        HomeActivity home = launch();
        Waits.until(() -> "".equals(app.getPendingOp()));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QX8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("https://example.com/r", shadowOf(home).getNextStartedActivity().getDataString());

        // Losing and regaining focus must not handle them again: no new activity starts, and the
        // only toast is the one from the paste.
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        Waits.until(() -> true);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
