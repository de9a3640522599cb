/*
 * Collects a payment account and a name in a dialog and, when confirm is tapped, sends them to the
 * page's handler as message 10000021. That message's obj is the string
 * "account=<text>&name=<text>". The static field current holds the latest instance, and
 * dismissCurrent plus the base-class hooks clearInstance, getInstance and dismissPopUp all act
 * through it.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawDataBean;
import com.ralbezo.core.booklib.utility.FastClickUtility;

/**
 * 绑定支付宝弹窗：账号和姓名以消息 10000021 交给页面，绑定成功后由页面关闭
 */
public class BindAlipayPopUp extends BasePopUp {
    /**
     * Each new instance overwrites this, so an older dialog still on screen can no longer be
     * reached through it.
     */
    public static BindAlipayPopUp current; //现在显示的窗体

    private final Handler eventHandler;
    private EditText accountInput;
    private EditText nameInput;
    private TextView cancelButton;
    private TextView confirmButton;

    public BindAlipayPopUp(Context context, Handler handler, CapitalMoneyWithDrawDataBean data) {
        super(context);
        super.initWindow();
        eventHandler = handler;
        // The view is inflated without a parent and set as content before the setup calls, because
        // initViews looks its views up in rootView.
        rootView = inflater.inflate(R.layout.popup_bindalipay, null, false);
        setContentView(rootView);
        current = this;
        setupViews();
        setupData();
        setupListeners();
    }

    public static void dismissCurrent() {
        // Only a showing window is dismissed and cleared; a dialog that was created but never
        // shown stays in current.
        if (current != null && current.isShowing()) {
            current.dismiss();
            current = null;
        }
    }

    @Override
    public void initViews() {
        accountInput = rootView.findViewById(R.id.bindalipay_account);
        nameInput = rootView.findViewById(R.id.bindalipay_name);
        cancelButton = rootView.findViewById(R.id.popup_cancel);
        confirmButton = rootView.findViewById(R.id.popup_confirm);
    }

    @Override
    public void initData() {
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
                // The guard is shared across the app, so a confirm within 500 ms of any other
                // accepted guarded tap is dropped.
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                eventHandler.obtainMessage(10000021, "account=" + accountInput.getText()
                        + "&name=" + nameInput.getText()).sendToTarget();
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
