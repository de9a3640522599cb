/*
 * Full-screen popup where the user types a withdraw code. Confirm checks that the code is
 * non-empty and at least six characters long, then posts it as message 10000020 to the handler
 * from WithDrawActivity. The activity sends the code for checking and dismisses this popup through
 * dismissCurrent if it succeeds. Cancel dismisses the popup, and the question link sends the
 * data's withdrawcodeurl to actionHandler. The static current tracks the latest instance.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawDataBean;
import com.ralbezo.core.booklib.utility.CustomToast;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.widget.edittext.SeparatedEditText;

public class WithdrawCodePopUp  extends BasePopUp {

    private TextView questionView;
    private SeparatedEditText codeInput;
    private TextView cancelButton;
    private TextView confirmButton;
    private ActionHandler actionHandler = null;
    private CapitalMoneyWithDrawDataBean withdrawData = null;
    private Handler eventHandler = null;

    /**
     * Static, so the activity can close the popup without holding a reference; each constructor
     * call overwrites it.
     */
    public static WithdrawCodePopUp  current; //现在显示的窗体

    /**
     * The withdraw data supplies the help link URL, and the handler receives the typed code.
     */
    public WithdrawCodePopUp(Context context, ActionHandler actionHandler,Handler handler, CapitalMoneyWithDrawDataBean data)
    {
        super(context);
        super.initWindow();
        this.context = context;
        this.actionHandler = actionHandler;
        withdrawData = data;
        eventHandler = handler;
        inflater = LayoutInflater.from( this.context);
        rootView = inflater.inflate(R.layout.popup_withdrawcode, null,false);
        setContentView(rootView);
        current= this;
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setupViews();
        setupData();
        setupListeners();

    }

    /**
     * Only a showing popup is dismissed and cleared; exceptions are printed and swallowed.
     */
    public static void dismissCurrent()
    {
        try
        {
            if(current!=null&&current.isShowing())
            {
                current.dismiss();
                current = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing to fill, because the input starts empty.
     */
    @Override
    public void initData() {



    }

    @Override
    public void initViews()
    {

        codeInput = rootView.findViewById(R.id.withdrawcode_edittext);
        questionView = rootView.findViewById(R.id.withdrawcode_question);
        cancelButton = rootView.findViewById(R.id.popup_cancel);
        confirmButton = rootView.findViewById(R.id.popup_confirm);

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

    @Override
    public void initListener() {

        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(FastClickUtility.isFastDoubleClick())
                {
                    return;
                }

                // Wraps the URL in a BookShelfTopRecom of type "openweb" so that it goes through
                // actionHandler's recommendation handling.
                actionHandler.handleRecom(new BookShelfTopRecom("openweb",withdrawData.getWithdrawcodeurl()));

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(FastClickUtility.isFastDoubleClick())
                {
                    return;
                }

                dismissPopUp();

            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(FastClickUtility.isFastDoubleClick())
                {
                    return;
                }

                String code = codeInput.getText().toString();

                if( StringUtility.isNullOrEmpty(code))
                {
                    CustomToast.ShowToast(context,context.getResources().getString(R.string.text_withdraw_code)+"！");
                    return;
                }

                // Shorter codes get the error toast. For example, "12345" stops here while
                // "123456" passes, and no upper length is checked here.
                if(code.length()<6)
                {
                    CustomToast.ShowToast(context,context.getResources().getString(R.string.text_withdrawcode_error));
                    return;
                }

                // The popup stays open after sending, so a rejected code can be typed again.
                Message msg = new Message();
                msg.obj = code;
                msg.what = 10000020;
                eventHandler.sendMessage(msg);


            }
        });
    }


}
