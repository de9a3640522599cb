/*
 * Robolectric tests of BrandSelectActivity against a stub remote server, which is started before
 * every test. open starts the activity with an rc_type and a title, and loadedList waits until the
 * RecyclerView has an adapter and laid-out rows. The tests check the sort by pinyin letter with
 * the # group last, the title, the side-bar jump, the tap that opens RemoteConfigActivity with the
 * brand's extras, and an empty answer that only toasts.
 */
package com.talrator.qxnovel.ui.brandselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talrator.qxnovel.R;
import com.talrator.qxnovel.bean.Brand;
import com.talrator.qxnovel.ui.remoteconfig.RemoteConfigActivity;
import com.talrator.qxnovel.widget.SideBar;

import internal.app.main.databinding.ActivityBrandselectBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.remote.RemoteServer;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class BrandSelectActivityTest {
    @Before
    public void startServer() {
        RemoteServer.start();
    }

    private static BrandSelectActivity open(int rcType, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandSelectActivity.class)
                .putExtra("rc_type", rcType).putExtra("title", title);
        return Robolectric.buildActivity(BrandSelectActivity.class, intent).setup().get();
    }

    private static RecyclerView loadedList(BrandSelectActivity activity) {
        // The activity's binding field is cast to the generated binding to reach its views.
        RecyclerView list = ((ActivityBrandselectBinding) activity.binding).recycleView;
        Waits.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static TextView row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only positions
        // near the top are read this way.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Text of the latest toast (ToastUtils shows its text in its own view). */
    public static String toastText() {
        // Returns null when no toast has been shown.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listsBrandsSortedByPinyinLetterWithHashLast() {
        // rc_type 1 with the title 电视 gives the action bar title "电视-品牌选择".
        BrandSelectActivity activity = open(1, "电视");
        RecyclerView list = loadedList(activity);
        assertEquals("电视-品牌选择", activity.getSupportActionBar().getTitle());
        assertFalse(activity.loadingDialog.isShowing());
        StringBuilder shown = new StringBuilder();
        for (Brand brand : activity.brands) shown.append(brand.getLetters()).append(brand.getName()).append(' ');
        // Each entry is its letter followed by its name; brands starting with a digit fall under #
        // and come after Z.
        assertEquals("C创维 D东芝 F飞利浦 H海信 H海尔 K康佳 K酷开 LLG PPhilips SSony S三星 TTCL X小米 X夏普 #360 #4K Box ",
                shown.toString());
        assertEquals("创维", row(list, 0, R.id.rc_name).getText().toString());
        // Position 3 is the first H brand, so its header letter shows; position 4 is the second H,
        // so its header is hidden.
        assertEquals("H", row(list, 3, R.id.rc_letter).getText().toString());
        assertEquals(View.VISIBLE, row(list, 3, R.id.rc_letter).getVisibility());
        assertEquals(View.GONE, row(list, 4, R.id.rc_letter).getVisibility());
    }

    @Test
    public void sideBarLetterScrollsToItsFirstBrand() {
        BrandSelectActivity activity = open(1, null);
        loadedList(activity);
        ActivityBrandselectBinding binding = (ActivityBrandselectBinding) activity.binding;
        SideBar bar = binding.sideBar;
        // K is the 11th of the 27 letters
        float y = bar.getHeight() * 10.5f / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        assertEquals("K", binding.dialog.getText().toString());
        assertEquals(View.VISIBLE, binding.dialog.getVisibility());
        // K's first brand is at index 5, so the list scrolls until that brand is the first visible
        // row.
        Waits.until(() -> activity.layoutManager.findFirstVisibleItemPosition() == 5);
        assertEquals("康佳", activity.brands.get(5).getName());
    }

    @Test
    public void tapOpensRemoteConfigWithBrandTypeAndTitle() {
        BrandSelectActivity activity = open(2, "空调");
        row(loadedList(activity), 0, R.id.rc_name).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteConfigActivity.class.getName(), next.getComponent().getClassName());
        // 201 is the bid of the first brand in the server's answer for rc_type 2; rc_type and
        // title are passed on unchanged.
        assertEquals(201, next.getIntExtra("bid", -1));
        assertEquals(2, next.getIntExtra("rc_type", -1));
        assertEquals("空调", next.getStringExtra("title"));
    }

    @Test
    public void emptyAnswerOnlyToasts() {
        // rc_type 9 gets an empty answer from the stub server. With a null title the action bar
        // shows only "品牌选择", and no adapter is ever set.
        BrandSelectActivity activity = open(9, null);
        Waits.until(() -> "数据为空".equals(toastText()));
        assertEquals("品牌选择", activity.getSupportActionBar().getTitle());
        assertFalse(activity.loadingDialog.isShowing());
        assertNull(((ActivityBrandselectBinding) activity.binding).recycleView.getAdapter());
    }
}
