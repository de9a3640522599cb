/*
 * Shows a loading dialog, requests the brand list for the intent's rc_type through ApiService, and
 * then works on the result in a BrandsCallback on the main thread. The callback gives each brand
 * an index letter from the pinyin of its name, sorts the list with BrandComparator and binds it to
 * the RecyclerView through BrandAdapter. inflateBinding builds the ActivityBrandselectBinding that
 * initData and initListener read back from binding. Item clicks go to BrandClickListener, which
 * gets the title and rc_type, and side bar touches go to BrandLetterListener.
 */
package com.talrator.qxnovel.ui.brandselect;

import internal.app.main.databinding.ActivityBrandselectBinding;
import internal.app.main.net.ApiService;
import internal.app.main.net.BrandListObserver;
import internal.app.main.net.RemoteModel;
import internal.app.main.net.RetrofitClient;
import internal.app.main.ui.brand.BrandClickListener;
import internal.app.main.ui.brand.BrandComparator;
import internal.app.main.ui.brand.BrandLetterListener;
import internal.app.main.ui.brand.adapter.BrandAdapter;
import internal.app.main.view.dialog.LoadingDialog;
import internal.text.pinyin.engine.util.PinyinConverter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrator.qxnovel.R;
import com.talrator.qxnovel.base.BaseActivity;
import com.talrator.qxnovel.bean.Brand;
import com.talrator.qxnovel.widget.SideBar;

import java.util.Collections;
import java.util.List;

public class BrandSelectActivity extends BaseActivity {
    /**
     * Stays null until a non-empty brand list arrives, so anything that reads it before then sees
     * no adapter.
     */
    public BrandAdapter brandAdapter;
    public BrandComparator brandComparator;
    public LinearLayoutManager layoutManager;
    /**
     * The same list object is sorted in place and handed to the adapter.
     */
    public List<Brand> brands;
    public LoadingDialog loadingDialog;

    @Override
    public void initData() {
        // The toolbar is found by id under the root view, because the binding has no field for it.
        setSupportActionBar(((ActivityBrandselectBinding) this.binding).rootView.findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("品牌选择");
        this.layoutManager = new LinearLayoutManager(this);
        this.layoutManager.setOrientation(RecyclerView.VERTICAL);
        ((ActivityBrandselectBinding) this.binding).recycleView.setLayoutManager(this.layoutManager);
        ActivityBrandselectBinding brandselectBinding = (ActivityBrandselectBinding) this.binding;
        brandselectBinding.sideBar.setTextView(brandselectBinding.dialog);
        final Intent intent = getIntent();
        // Defaults to 1 when the extra is absent. It is sent to the API, mixed into the digest and
        // passed to the click listener.
        final int rcType = intent.getIntExtra("rc_type", 1);
        final String title = intent.getStringExtra("title");
        // A null or empty title keeps the plain title set above.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title + "-品牌选择");
        }
        // The dialog is created once and reused, and show is skipped while it is already visible.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.context);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.message = "加载中";
            this.loadingDialog.show();
        }
        RemoteModel model = new RemoteModel();
        RemoteModel.BrandsCallback callback =
                new RemoteModel.BrandsCallback() {
                    @Override
                    public void onBrandsLoaded(List<Brand> list) {
                        // On a null or empty result the dialog is closed and a toast is shown, and
                        // no adapter is set, so the list stays blank.
                        if (list == null || list.size() == 0) {
                            if (BrandSelectActivity.this.loadingDialog != null
                                    && BrandSelectActivity.this.loadingDialog.isShowing()) {
                                BrandSelectActivity.this.loadingDialog.dismiss();
                            }
                            ToastUtils.showShort("数据为空");
                            return;
                        }
                        if (BrandSelectActivity.this.loadingDialog != null
                                && BrandSelectActivity.this.loadingDialog.isShowing()) {
                            BrandSelectActivity.this.loadingDialog.dismiss();
                        }
                        BrandSelectActivity.this.brands = list;
                        // Index letter is the first pinyin letter of the brand name, "#" otherwise
                        for (Brand brand : BrandSelectActivity.this.brands) {
                            try {
                                // Takes the first character of the pinyin and uppercases it: a
                                // leading 'h' gives "H", while anything outside A to Z, such as
                                // '1', gives "#".
                                String letter =
                                        PinyinConverter.toPinyin(brand.getName())
                                                .substring(0, 1)
                                                .toUpperCase();
                                if (letter.matches("[A-Z]")) {
                                    brand.setLetters(letter.toUpperCase());
                                } else {
                                    brand.setLetters("#");
                                }
                            } catch (Exception e) {
                                LogUtils.e(e.toString());
                                // Any exception lands here, including the one substring throws on
                                // an empty pinyin result, so every brand still gets a letter.
                                brand.setLetters("#");
                            }
                        }
                        // If the comparator cannot be built, recreate() restarts the activity
                        // instead of showing an unsorted list.
                        try {
                            BrandSelectActivity.this.brandComparator = new BrandComparator();
                        } catch (Exception e) {
                            BrandSelectActivity.this.recreate();
                            return;
                        }
                        // Sorts the shared list in place before the adapter is built over the same
                        // list.
                        Collections.sort(
                                BrandSelectActivity.this.brands,
                                BrandSelectActivity.this.brandComparator);
                        BrandSelectActivity.this.brandAdapter =
                                new BrandAdapter(
                                        BrandSelectActivity.this.context,
                                        BrandSelectActivity.this.brands);
                        BrandSelectActivity.this.brandAdapter.onItemClickListener =
                                new BrandClickListener(BrandSelectActivity.this, title, rcType);
                        ((ActivityBrandselectBinding)
                                        BrandSelectActivity.this.binding)
                                .recycleView
                                .setAdapter(BrandSelectActivity.this.brandAdapter);
                    }
                };
        // Milliseconds since boot, read once, because the token's prefix must match the value that
        // went into the digest.
        String uptime =
                String.valueOf(SystemClock.uptimeMillis());
        // Hashes rcType, the fixed model string and uptime joined together; rcType 1 with uptime
        // "123456" hashes "1MI 8123456".
        String digest =
                EncryptUtils.encryptMD5ToString(rcType + "MI 8" + uptime);
        // Picks the digest characters at indices 0, 2, 4, 8 and 16
        String checkChars = "";
        // Subtraction binds tighter than the shift, so this computes 2 << (i - 1). For i = 0 the
        // shift distance -1 keeps only its low five bits and becomes 31, and 2 << 31 overflows to
        // 0. The MD5 hex string has 32 characters, so index 16 is in range.
        for (int i = 0; i < 5; i++) {
            checkChars = checkChars + digest.charAt(2 << i - 1);
        }
        // The first argument has the form "<uptime>_<five chars>". Results are observed on the
        // main thread, so the callback can touch views and dialogs directly.
        RetrofitClient.Holder
                .INSTANCE.create(ApiService.class)
                .getBrands(
                        uptime + "_" + checkChars,
                        "gzip,deflate",
                        "zh",
                        rcType,
                        "",
                        "MI 8")
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BrandListObserver(model, callback));
    }

    @Override
    public ViewBinding inflateBinding() {
        // Inflated with no parent. The root must be a LinearLayout, or the cast in the binding
        // constructor throws ClassCastException.
        View root = getLayoutInflater().inflate(R.layout.activity_brandselect, null, false);
        int id = R.id.dialog;
        // id tracks the view being looked up, so the exception names the first one missing.
        TextView textView = root.findViewById(R.id.dialog);
        if (textView != null) {
            id = R.id.recycleView;
            RecyclerView recyclerView = root.findViewById(R.id.recycleView);
            if (recyclerView != null) {
                id = R.id.sideBar;
                SideBar sideBar = root.findViewById(R.id.sideBar);
                if (sideBar != null) {
                    return new ActivityBrandselectBinding((LinearLayout) root, textView, recyclerView, sideBar);
                }
            }
        }
        // getResourceName turns the id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * BrandLetterListener receives the activity itself, whose public layoutManager and
     * brandAdapter fields it can reach; brandAdapter is still null until the brand list has
     * loaded.
     */
    @Override
    public void initListener() {
        ((ActivityBrandselectBinding) this.binding)
                .sideBar
                .setOnTouchingLetterChangedListener(
                        new BrandLetterListener(this));
    }
}
