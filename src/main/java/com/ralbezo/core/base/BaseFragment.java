package com.ralbezo.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * Fragment base: inflates the layout, binds the views, creates the presenter, then sets up data,
 * title bar, status bar and listeners before loading.
 */
public abstract class BaseFragment<P> extends Fragment {
    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        presenter = createPresenter();
        initData();
        setupToolbar();
        setupImmersionBar();
        setListeners();
        loadData();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract P createPresenter();

    public abstract void initData();

    public abstract void setupToolbar();

    public abstract void setupImmersionBar();

    protected abstract void setListeners();

    protected abstract void loadData();

    /** Ends the fragment's requests with its lifecycle. */
    public abstract <T> AutoDisposeConverter<T> bindAutoDispose();
}
