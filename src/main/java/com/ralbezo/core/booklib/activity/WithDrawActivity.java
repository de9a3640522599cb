/*
 * Shows the user's withdrawable balance and the available withdraw modes, and runs the withdraw
 * flow. On the first window focus it requests the withdraw info, which fills the balance, the mode
 * grid and the tips. The withdraw button sends the selected mode, and the server's reply picks one
 * of three popups: confirm, code entry or Alipay binding. The code and binding popups send their
 * input back through messageHandler, and that input triggers a follow-up request. The four request
 * presenters are created in createPresenter and shared by every request method.
 */
package com.ralbezo.core.booklib.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.mvp.adapter.WithDrawModeAdapter;
import com.ralbezo.core.mvp.contract.UserBindBankInfoContract;
import com.ralbezo.core.mvp.contract.CapitalMoneyWithDrawCodeResultContract;
import com.ralbezo.core.mvp.contract.CapitalMoneyWithDrawDataContract;
import com.ralbezo.core.mvp.contract.CapitalMoneyWithDrawInfoContract;
import com.ralbezo.core.mvp.presenter.FuliPresenter;
import com.ralbezo.core.mvp.presenter.CapitalMoneyWithDrawCodeResultPresenter;
import com.ralbezo.core.mvp.presenter.CapitalMoneyWithDrawDataPresenter;
import com.ralbezo.core.mvp.presenter.CapitalMoneyWithDrawInfoPresenter;
import com.ralbezo.core.mvp.presenter.UserBindBankInfoPresenter;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawDataBean;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawInfo;
import com.ralbezo.core.booklib.bean.WithDrawListBean;
import com.ralbezo.core.booklib.popup.BindAlipayPopUp;
import com.ralbezo.core.booklib.popup.WithdrawConfirmPopUp;
import com.ralbezo.core.booklib.popup.WithdrawCodePopUp;
import com.ralbezo.core.booklib.utility.CustomToast;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Implements the four contracts so that each presenter reports to one of the on... callbacks
 * below; the FuliPresenter built in createPresenter holds all of them.
 */
public class WithDrawActivity  extends BaseMvpActivity<FuliPresenter> implements
        CapitalMoneyWithDrawInfoContract,
        CapitalMoneyWithDrawDataContract,
        CapitalMoneyWithDrawCodeResultContract,
        UserBindBankInfoContract

{

    private LinearLayout leftButton;
    private TextView titleView;
    private TextView balanceView;
    private LinearLayout withdrawRecordLayout;
    private TextView tipsView;
    private  NoScrollGridView withdrawGridView;
    private TextView withdrawNowButton;
    private View toolbarView;
    /**
     * Guards loadData so the info request runs only on the first focus gain; later focus changes,
     * such as coming back from the record screen, don't reload.
     */
    private Boolean isFirstFocus = true;
    /**
     * Created on the first non-empty mode list and reused after that, so the grid keeps a single
     * adapter.
     */
    private WithDrawModeAdapter withdrawModeAdapter = null;
    private  CapitalMoneyWithDrawInfoPresenter withdrawInfoPresenter;
    private CapitalMoneyWithDrawDataPresenter withdrawDataPresenter;
    private CapitalMoneyWithDrawCodeResultPresenter withdrawCodePresenter;
    private UserBindBankInfoPresenter bindAccountPresenter;

    /**
     * Mode sent with every withdraw request; it stays "1" until the user taps a grid item.
     */
    private String  withdrawMode = "1";

    /**
     * Built in initData with no message handler; the record link and the confirm popup both use
     * it.
     */
    private ActionHandler actionHandler = null;

    @Override
    public void initImmersionBar()
    {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.statusBarColor(R.color.white_color);
        immersionBar.fitsSystemWindows(true);
        immersionBar.keyboardEnable(false);
        immersionBar.init();
    }

    @Override
    public void initTitleBar()
    {
        ImmersionBar.setTitleBar(this, new View[]{toolbarView});
        leftButton.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.text_withdraw_title));
    }

    @Override
    public void initData() {
       actionHandler = new ActionHandler(this,null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initListener()
    {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        withdrawRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that comes too soon after the previous one, so the record screen
                // isn't opened twice.
                if (FastClickUtility.isFastDoubleClick())
                {
                    return;
                }
                actionHandler.openWithDrawRecord();
            }
        });

        withdrawGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the tapped position supplies the mode code;
                // notifyDataSetChanged redraws the grid so the selection mark moves.
                WithDrawListBean mode = (WithDrawListBean) withdrawModeAdapter.getItem(position);

                withdrawMode =  mode.getWithdrawmode();

                withdrawModeAdapter.setSelectedPosition(position);
                withdrawModeAdapter.notifyDataSetChanged();
            }
        });

        withdrawNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The same guard here keeps a double tap from sending two withdraw requests.
                 if(FastClickUtility.isFastDoubleClick())
                 {
                     return;
                 }

                 requestWithdrawData();

            }
        });


    }

    @Override
    public void findViews() {

        toolbarView = this.findViewById(R.id.toolbar);
        leftButton = this.findViewById(R.id.ll_left);
        titleView = this.findViewById(R.id.center_title);
        balanceView = this.findViewById(R.id.withdraw_balance);
        withdrawRecordLayout = this.findViewById(R.id.withdraw_record_ll);
        tipsView = this.findViewById(R.id.withdraw_tips);
        withdrawGridView = this.findViewById(R.id.gridview);
        withdrawNowButton = this.findViewById(R.id.withdraw_now);

    }

    protected void loadData()
    {
       requestWithdrawInfo();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // The flag is cleared before loadData runs, so a second focus event can't send a duplicate
        // info request.
        if(hasFocus&&isFirstFocus)
        {
            isFirstFocus=false;
            loadData();
        }

        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Acts only on a non-null response with code 0 and non-null data; any other response is
     * ignored and no message is shown.
     */
    @Override
    public void onCapitalMoneyWithDrawInfo(BaseObjectBean<CapitalMoneyWithDrawInfo> baseObjectBean)
    {

         if(baseObjectBean !=null)
         {
                if(baseObjectBean.getCode() == 0)
                {
                    if(baseObjectBean.getData() != null)
                    {
                        showWithdrawInfo(baseObjectBean.getData());
                    }

                }
         }

    }

    /**
     * The balance is set before the list check, so it shows even when the mode list is empty; the
     * tips are set only inside that check, so an empty list leaves the tips view unchanged.
     */
    private void showWithdrawInfo(CapitalMoneyWithDrawInfo withDrawInfo){
        balanceView.setText(withDrawInfo.getRestmoney());
        //显示提现方式
        if(withDrawInfo.getWithdrawlist()!=null&&withDrawInfo.getWithdrawlist().size()!=0)
        {
            // The first call creates and binds the adapter; later calls put the new list into the
            // same adapter and refresh it.
            if(withdrawModeAdapter == null)
            {
                 withdrawModeAdapter = new WithDrawModeAdapter(this);

                withdrawModeAdapter.setData(withDrawInfo.getWithdrawlist());

                withdrawGridView.setAdapter(withdrawModeAdapter);

            }else
            {
                 withdrawModeAdapter.setData(withDrawInfo.getWithdrawlist());

                 withdrawModeAdapter.notifyDataSetChanged();
            }

          //显示提现提示
            if(StringUtility.isNotNull(withDrawInfo.getTips()))
            {
                // The tips go on a new line under the fixed heading string.
                tipsView.setText(getResources().getString(R.string.text_withdraw_tips)+"\r\n"+withDrawInfo.getTips());
            }
        }

    }

    /**
     * On code 0 the Alipay bind popup is closed. The server message is toasted either way, so
     * after a failed bind the popup stays open for another try.
     */
    @Override
    public void onUserBindBankInfo(BaseObjectBean<String> baseObjectBean)
    {

        if(baseObjectBean !=null)
        {
            if(baseObjectBean.getCode() == 0)
            {

                BindAlipayPopUp.dismissCurrent();

                CustomToast.ShowToast(this,baseObjectBean.getMessage());


            }else
            {
                CustomToast.ShowToast(this,baseObjectBean.getMessage());
            }
        }

    }

    /**
     * Reply to a code typed in WithdrawCodePopUp. On success the returned step is handled first
     * and the code popup is dismissed after that; on failure only a toast appears and the popup
     * stays open for a retry.
     */
    @Override
    public void onCapitalMoneyWithDrawCodeResult(BaseObjectBean<CapitalMoneyWithDrawDataBean> baseObjectBean)
    {
        if(baseObjectBean !=null)
        {
            if(baseObjectBean.getCode() == 0)
            {


                handleWithdrawData(baseObjectBean.getData());

                // dismissCurrent acts on whatever WithdrawCodePopUp.current holds after
                // handleWithdrawData has run.
                WithdrawCodePopUp.dismissCurrent();

            }else
            {
                CustomToast.ShowToast(this,baseObjectBean.getMessage());
            }
        }

    }

    /**
     * Reply to the withdraw button request. Success passes the data to handleWithdrawData, and
     * failure shows the server message.
     */
    @Override
    public void onCapitalMoneyWithDrawData(BaseObjectBean<CapitalMoneyWithDrawDataBean> baseObjectBean)
    {


        if(baseObjectBean !=null)
        {
            if(baseObjectBean.getCode() == 0)
            {

                handleWithdrawData(baseObjectBean.getData());


            }else
            {
                CustomToast.ShowToast(this,baseObjectBean.getMessage());
            }
        }

    }

    /**
     * withdrawresult picks the next step, compared ignoring case: "toconfirm" opens the confirm
     * popup with the confirm data, "towithdrawcode" opens code entry, and "tobindalipayaccount"
     * opens the Alipay bind popup. Any other value opens nothing. The code and bind popups get
     * messageHandler, so their input comes back here.
     */
    private void handleWithdrawData(CapitalMoneyWithDrawDataBean dataBean){
        if(dataBean.getWithdrawresult().equalsIgnoreCase("toconfirm"))
        {
            new WithdrawConfirmPopUp(this,actionHandler,dataBean.getConfirm()).showPopUp(this); //显示确认提现弹窗
        }else if(dataBean.getWithdrawresult().equalsIgnoreCase("towithdrawcode")){
            new WithdrawCodePopUp(this,actionHandler,messageHandler,dataBean).showPopUp(this);
        }else if(dataBean.getWithdrawresult().equalsIgnoreCase("tobindalipayaccount"))
        {
             //提现方式是支付宝，没有绑定支付宝账号的处理
            new BindAlipayPopUp(this,messageHandler,dataBean).showPopUp(this);
        }
    }

    /**
     * Receives popup input on the thread that created the activity. 10000020 carries the code
     * string sent by WithdrawCodePopUp, and 10000021 carries a bank info string for
     * bindBankAccount. A null obj is dropped, and any other code is ignored.
     */
    private  Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 10000021:
                    if(msg.obj == null)
                    {
                        return;
                    }
                    String bankInfo  = (String) msg.obj;
                    bindBankAccount(bankInfo);
                    break;

                case 10000020:
                    if(msg.obj == null)
                    {
                        return;
                    }

                    String withdrawCode = (String) msg.obj;
                    requestWithdrawCode(withdrawCode);
                    break;

            }

        }
    };


    /**
     * Each request method builds a query-style content string and has SignUtility turn it into
     * params together with the action name. It then sends the params through the matching
     * presenter with the same encrypt flag. Here the content is, for example, "withdrawmode=1".
     */
    private void requestWithdrawData()
    {
        Boolean encrypt = true;

        String content = "withdrawmode="+withdrawMode;

        String params = SignUtility.GetRequestParams(this,encrypt,"getcapitalmoneywithdrawdata",content);

        withdrawDataPresenter.request(this,encrypt,params);
    }


    private void requestWithdrawCode(String code)
    {
        Boolean encrypt = true;

        // With mode 1 and code 123456, the content is "withdrawmode=1&withdrawcode=123456".
        String content = "withdrawmode="+withdrawMode+"&withdrawcode="+code;

        String params = SignUtility.GetRequestParams(this,encrypt,"getcapitalmoneywithdrawcoderesult",content);

        withdrawCodePresenter.request(this,encrypt,params);
    }


    private void requestWithdrawInfo()
    {
        Boolean encrypt = true;

        // No content is sent; the action name alone selects the info request.
        String params = SignUtility.GetRequestParams(this,encrypt,"getcapitalmoneywithdrawinfo",null);

        withdrawInfoPresenter.request(this,encrypt,params);
    }


    private void bindBankAccount(String account){
        Boolean encrypt = true;

        // The bank info string from the popup is passed as the content unchanged.
        String params = SignUtility.GetRequestParams(this,encrypt,"userbindbankinfo",account);

        bindAccountPresenter.request(this,encrypt,params);
    }


    /**
     * The loading, completion and error callbacks are empty, so a failed request shows nothing and
     * the screen stays as it was.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {


    }

    @Override
    public void onComplete() {

    }


    /**
     * Fills the four presenter fields that the request methods use and registers each one on the
     * FuliPresenter, which is returned as the base presenter. No request works before this has
     * run.
     */
    @Override
    protected FuliPresenter createPresenter() {

        FuliPresenter presenter = new FuliPresenter(this);
        withdrawInfoPresenter = new  CapitalMoneyWithDrawInfoPresenter();
        withdrawDataPresenter = new CapitalMoneyWithDrawDataPresenter();
        withdrawCodePresenter = new CapitalMoneyWithDrawCodeResultPresenter();
        bindAccountPresenter = new UserBindBankInfoPresenter();

        presenter.addPresenter(withdrawInfoPresenter);
        presenter.addPresenter(withdrawDataPresenter);
        presenter.addPresenter(withdrawCodePresenter);
        presenter.addPresenter(bindAccountPresenter);
        return presenter;
    }

    @Override
    public void onError(Throwable e) {


    }


}
