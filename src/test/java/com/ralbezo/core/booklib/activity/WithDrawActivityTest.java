/*
 * Robolectric tests of WithDrawActivity against a logged-in ContentServer stub user. They cover
 * the screen's info, the account-binding popup, the withdraw-code popup, the confirmation popup
 * and the short-balance toast. The returned User object exposes server-side results such as the
 * bound account and gold. Popups are reached through their static current fields, which the tests
 * expect to become null once a popup closes after success.
 */
package com.ralbezo.core.booklib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.popup.BindAlipayPopUp;
import com.ralbezo.core.booklib.popup.WithdrawCodePopUp;
import com.ralbezo.core.booklib.popup.WithdrawConfirmPopUp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.content.ContentServer;
import testsupport.Session;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {
    private ContentServer.User user;
    private WithDrawActivity screen;

    @Before
    public void setUp() {
        Session.newProcess();
        user = Session.login(RuntimeEnvironment.getApplication());
    }

    private void open() {
        ActivityController<WithDrawActivity> controller = Robolectric.buildActivity(WithDrawActivity.class).setup();
        // setup() does not report window focus, so focus is delivered explicitly before any popup
        // is shown.
        controller.windowFocusChanged(true);
        screen = controller.get();
        // The mode grid gets its adapter only after the screen's data has loaded, so waiting on it
        // waits for loading.
        Waits.until(() -> ((GridView) screen.findViewById(R.id.gridview)).getAdapter() != null);
    }

    private void click(View view) {
        // Runs one second of pending main-looper work before each tap, so posted tasks and short
        // delays finish first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private void withdraw(int mode) {
        GridView modes = screen.findViewById(R.id.gridview);
        // Clicks the grid child at index mode, passing mode as both the position and the id.
        modes.performItemClick(modes.getChildAt(mode), mode, mode);
        click(screen.findViewById(R.id.withdraw_now));
    }

    private void toast(String text) {
        // Polls because these toasts appear only after the stub's reply.
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void infoIsShown() {
        open();
        assertEquals("提现", ((TextView) screen.findViewById(R.id.center_title)).getText().toString());
        assertEquals("1.20", ((TextView) screen.findViewById(R.id.withdraw_balance)).getText().toString());
        // Three withdraw modes. The tests use indexes 0, 1 and 2.
        assertEquals(3, ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());
        assertTrue(((TextView) screen.findViewById(R.id.withdraw_tips)).getText().toString().startsWith("提现说明：\r\n1."));
    }

    @Test
    public void bindingIsAskedRefusedEmptyThenAccepted() {
        open();
        // The user has no Alipay account bound, so tapping withdraw opens the binding popup first.
        withdraw(0);
        Waits.until(() -> BindAlipayPopUp.current != null && BindAlipayPopUp.current.isShowing());
        View popup = BindAlipayPopUp.current.getContentView();
        click(popup.findViewById(R.id.popup_confirm));
        toast("请输入支付宝账号");
        // An empty account keeps the popup open after the toast.
        assertTrue(BindAlipayPopUp.current.isShowing());

        ((EditText) popup.findViewById(R.id.bindalipay_account)).setText("qx@example.com");
        ((EditText) popup.findViewById(R.id.bindalipay_name)).setText("张三");
        click(popup.findViewById(R.id.popup_confirm));
        toast("支付宝账号绑定成功");
        assertEquals("qx@example.com", user.alipayAccount);
        // After a successful bind, the popup clears its static current field.
        assertEquals(null, BindAlipayPopUp.current);
    }

    @Test
    public void withdrawCodeIsCheckedThenConfirmed() {
        // The account is already bound on the stub user, so mode 1 goes straight to the code
        // popup.
        user.alipayAccount = "qx@example.com";
        open();
        withdraw(1);
        Waits.until(() -> WithdrawCodePopUp.current != null && WithdrawCodePopUp.current.isShowing());
        View popup = WithdrawCodePopUp.current.getContentView();
        EditText code = popup.findViewById(R.id.withdrawcode_edittext);
        click(popup.findViewById(R.id.withdrawcode_question));
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("action=withdrawcode"));
        click(popup.findViewById(R.id.popup_confirm));
        // Empty and too-short codes are rejected without a server round trip, so the toast is
        // checked at once without waiting.
        assertEquals("请输入提现码！", ShadowToast.getTextOfLatestToast());
        code.setText("123");
        click(popup.findViewById(R.id.popup_confirm));
        assertEquals("请输入6位提现码", ShadowToast.getTextOfLatestToast());
        code.setText("111111");
        click(popup.findViewById(R.id.popup_confirm));
        // A six-digit code goes to the stub and fails there, so this toast is awaited and the
        // popup stays open.
        toast("提现码错误，请重新输入");
        assertTrue(WithdrawCodePopUp.current.isShowing());

        // The code the stub accepts. Afterwards the code popup closes and the confirm popup
        // appears.
        code.setText("886520");
        click(popup.findViewById(R.id.popup_confirm));
        Waits.until(() -> WithdrawCodePopUp.current == null);
        assertEquals(2000, user.gold);
        View confirm = WithdrawConfirmPopUp.current.getContentView();
        // The confirm popup shows mode 1's amount as 1元.
        assertEquals("1元", ((TextView) confirm.findViewById(R.id.withdrawconfirm_money)).getText().toString());
        click(confirm.findViewById(R.id.popup_confirm));
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("action=withdrawrecord"));
        assertEquals(null, WithdrawConfirmPopUp.current);
    }

    @Test
    public void shortBalanceIsToldAndTheRecordRowOpensTheRecordPage() {
        open();
        withdraw(2);
        // Mode 2 asks for more than the balance, so only a toast appears and no popup opens.
        toast("余额不足，无法提现");
        click(screen.findViewById(R.id.withdraw_record_ll));
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("withdrawrecord"));
    }
}
