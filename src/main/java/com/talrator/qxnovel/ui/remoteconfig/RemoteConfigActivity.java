/*
 * Chooses a fragment class from the intent's rc_type, requests the remote configuration for that
 * type and the brand id bid, and only puts the fragment into frameLayout once ConfigObserver calls
 * onConfigLoaded. For a type with no fragment it shows a toast and returns before any dialog or
 * request. The request token is built as on the brand screen, with bid added in. The subscription
 * is tied to ON_DESTROY through AutoDispose, so it is disposed when the activity is destroyed.
 */
package com.talrator.qxnovel.ui.remoteconfig;

import internal.app.main.databinding.ActivityRemoteconfigBinding;
import internal.app.main.net.ApiService;
import internal.app.main.net.ConfigObserver;
import internal.app.main.net.RemoteModel;
import internal.app.main.net.RetrofitClient;
import internal.app.main.ui.remote.fragment.RemoteType10Fragment;
import internal.app.main.ui.remote.fragment.RemoteType12Fragment;
import internal.app.main.ui.remote.fragment.RemoteType13Fragment;
import internal.app.main.ui.remote.fragment.RemoteType14Fragment;
import internal.app.main.ui.remote.fragment.RemoteType15Fragment;
import internal.app.main.ui.remote.fragment.RemoteType16Fragment;
import internal.app.main.ui.remote.fragment.RemoteType17Fragment;
import internal.app.main.ui.remote.fragment.RemoteType1Fragment;
import internal.app.main.ui.remote.fragment.RemoteType2Fragment;
import internal.app.main.ui.remote.fragment.RemoteType3Fragment;
import internal.app.main.ui.remote.fragment.RemoteType5Fragment;
import internal.app.main.ui.remote.fragment.RemoteType6Fragment;
import internal.app.main.ui.remote.fragment.RemoteType7Fragment;
import internal.app.main.ui.remote.fragment.RemoteType8Fragment;
import internal.app.main.view.dialog.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.talrator.qxnovel.R;
import com.talrator.qxnovel.base.BaseActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class RemoteConfigActivity extends BaseActivity {
    public LoadingDialog loadingDialog;

    @Override
    public void initData() {
        setSupportActionBar(((ActivityRemoteconfigBinding) this.binding).rootView.findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("遥控器配对");
        Intent intent = getIntent();
        // Replaces the fixed title set just above with the intent's title extra.
        setTitle(intent.getStringExtra("title"));
        final int rcType = intent.getIntExtra("rc_type", 1);
        // Defaults to -1 when the extra is absent and is sent to the server as is.
        final int bid = intent.getIntExtra("bid", -1);
        // Every case assigns this exactly once and the default returns, so it is definitely
        // assigned and effectively final for the anonymous callback.
        Fragment fragment;
        // Types 4, 9 and 11, and any value outside 1 to 17, fall to default. The fragment made
        // here is not shown until the configuration has loaded.
        switch (rcType) {
            case 1:
                fragment = new RemoteType1Fragment();
                break;
            case 2:
                fragment = new RemoteType2Fragment();
                break;
            case 3:
                fragment = new RemoteType3Fragment();
                break;
            case 5:
                fragment = new RemoteType5Fragment();
                break;
            case 6:
                fragment = new RemoteType6Fragment();
                break;
            case 7:
                fragment = new RemoteType7Fragment();
                break;
            case 8:
                fragment = new RemoteType8Fragment();
                break;
            case 10:
                fragment = new RemoteType10Fragment();
                break;
            case 12:
                fragment = new RemoteType12Fragment();
                break;
            case 13:
                fragment = new RemoteType13Fragment();
                break;
            case 14:
                fragment = new RemoteType14Fragment();
                break;
            case 15:
                fragment = new RemoteType15Fragment();
                break;
            case 16:
                fragment = new RemoteType16Fragment();
                break;
            case 17:
                fragment = new RemoteType17Fragment();
                break;
            default:
                // Returns with no dialog and no request, which leaves the frame empty.
                ToastUtils.showShort("该设备类型遥控器页面开发中");
                return;
        }
        // Shown right away, before the configuration has arrived.
        ToastUtils.showShort("请尝试按键观察设备是否有反应");
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.context);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.message = "获取配置";
            this.loadingDialog.show();
        }
        RemoteModel model = new RemoteModel();
        // The callback gets no data. It only closes the dialog and swaps in the fragment chosen
        // above.
        RemoteModel.ConfigCallback callback = new RemoteModel.ConfigCallback() {
            @Override
            public void onConfigLoaded() {
                if (RemoteConfigActivity.this.loadingDialog != null
                        && RemoteConfigActivity.this.loadingDialog.isShowing()) {
                    RemoteConfigActivity.this.loadingDialog.dismiss();
                }
                // commitAllowingStateLoss lets the transaction go through even if the response
                // arrives after the activity's state has been saved, where commit would throw.
                RemoteConfigActivity.this.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frameLayout, fragment)
                        .commitAllowingStateLoss();
            }
        };
        String uptime = String.valueOf(SystemClock.uptimeMillis());
        // bid and rcType are both int, so they are added before the string joins. bid 12 with
        // rcType 2 gives "14", and the hashed text is "1431MI 8" followed by uptime.
        String digest =
                EncryptUtils.encryptMD5ToString(bid + rcType + "31MI 8" + uptime);
        // Picks the digest characters at indices 0, 2, 4, 8 and 16
        String checkChars = "";
        // Uses the same index picking as the brand screen, where i = 0 gives index 0 through shift
        // overflow.
        for (int i = 0; i < 5; i++) {
            checkChars = checkChars + digest.charAt(2 << i - 1);
        }
        // The token comes from the same uptime reading as the digest. The AutoDispose wrapper
        // drops the observer on ON_DESTROY, so onConfigLoaded never runs on a destroyed activity.
        RetrofitClient.Holder
                .INSTANCE.create(ApiService.class)
                .getRemoteConfig(
                        uptime + "_" + checkChars,
                        "gzip,deflate",
                        "zh",
                        bid,
                        rcType,
                        3,
                        1,
                        "",
                        "MI 8")
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<JsonObject>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ConfigObserver(model, callback));
    }

    @Override
    public ViewBinding inflateBinding() {
        // The root must be a LinearLayout, or the cast below throws ClassCastException.
        View root = getLayoutInflater().inflate(R.layout.activity_remoteconfig, null, false);
        FrameLayout frameLayout = root.findViewById(R.id.frameLayout);
        if (frameLayout != null) {
            return new ActivityRemoteconfigBinding((LinearLayout) root, frameLayout);
        }
        // Names frameLayout, the only required view, in the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.frameLayout)));
    }

    /**
     * Nothing to wire: the screen's only view is the fragment container.
     */
    @Override
    public void initListener() {}
}
