package com.ralbezo.core.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen base: creates the presenter, sets the layout, then runs the screen's hooks in order —
 * flags, views, variables, fragments, status and title bars, data, listeners. Every hook is
 * optional; a screen names its layout with getLayoutId.
 */
public abstract class BaseMvpActivity<P> extends AppCompatActivity {
    protected BaseApplication appStore;
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appStore = (BaseApplication) getApplication();
        presenter = createPresenter();
        initSettings();
        loadFlags();
        loadFirstRun();
        setContentView(getLayoutId());
        findViews();
        initVariables();
        bindViews();
        initFragments();
        initImmersionBar();
        initTitleBar();
        initData();
        initListener();
        bindListeners();
    }

    protected abstract P createPresenter();

    public int getLayoutId() {
        return 0;
    }

    public void initSettings() {
    }

    public void loadFlags() {
    }

    public void loadFirstRun() {
    }

    public void findViews() {
    }

    public void initVariables() {
    }

    public void bindViews() {
    }

    public void initFragments() {
    }

    public void initImmersionBar() {
    }

    public void initTitleBar() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void bindListeners() {
    }
}
