/*
 * Shows the amount and text of a server-supplied Confirm in a dialog. On confirm, the dialog
 * closes itself and passes the Confirm's action to the ActionHandler. As in the other popups, the
 * newest instance lives in the static current, and dismissCurrent and the base-class hooks
 * clearInstance, getInstance and dismissPopUp all go through it.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawDataBean;
import com.ralbezo.core.booklib.utility.FastClickUtility;

/**
 * 确认提现弹窗：显示金额和说明，确认后执行服务端给的确认动作
 */
public class WithdrawConfirmPopUp extends BasePopUp {
    /**
     * Every new dialog of this class replaces this, so dismissCurrent only reaches the newest one.
     */
    public static WithdrawConfirmPopUp current; //现在显示的窗体

    private final ActionHandler presenter;
    private final CapitalMoneyWithDrawDataBean.Confirm confirm;
    private TextView moneyView;
    private TextView textView;
    private TextView cancelButton;
    private TextView confirmButton;

    public WithdrawConfirmPopUp(Context context, ActionHandler actionHandler, CapitalMoneyWithDrawDataBean.Confirm confirm) {
        super(context);
        super.initWindow();
        presenter = actionHandler;
        this.confirm = confirm;
        rootView = inflater.inflate(R.layout.popup_withdrawconfirm, null, false);
        setContentView(rootView);
        current = this;
        setupViews();
        setupData();
        setupListeners();
    }

    public static void dismissCurrent() {
        // A window that is not showing is left alone, and current keeps pointing at it.
        if (current != null && current.isShowing()) {
            current.dismiss();
            current = null;
        }
    }

    @Override
    public void initViews() {
        moneyView = rootView.findViewById(R.id.withdrawconfirm_money);
        textView = rootView.findViewById(R.id.withdrawconfirm_text);
        cancelButton = rootView.findViewById(R.id.popup_cancel);
        confirmButton = rootView.findViewById(R.id.popup_confirm);
    }

    @Override
    public void initData() {
        // With a null Confirm, the money and text views keep whatever the layout gives them.
        if (confirm != null) {
            // The amount is printed as it comes, followed by the unit string; for example, money
            // 50 shows as 50 plus the yuan unit.
            moneyView.setText(confirm.getMoney() + context.getString(R.string.text_unit_yuan));
            textView.setText(confirm.getText());
        }
    }

    @Override
    public void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopUp();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the app-wide 500 ms tap guard, so a quick second confirm cannot run the
                // action twice.
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                // The dialog is closed before the action runs, so the window is already gone when
                // the action starts.
                dismissPopUp();
                // Without a Confirm or without its action, the tap only closes the dialog.
                if (confirm != null && confirm.getConfirmrecom() != null) {
                    presenter.handleRecom(confirm.getConfirmrecom());
                }
            }
        });
    }

    @Override
    public void clearInstance() {
        current = null;
    }

    @Override
    public BasePopUp getInstance() {
        return current;
    }

    @Override
    public void dismissPopUp() {
        dismissCurrent();
    }
}
