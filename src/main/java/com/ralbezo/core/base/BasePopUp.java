/*
 * Turns a PopupWindow into a full-screen overlay whose content a subclass supplies. initWindow
 * fills the application and inflater fields and sets the window options, so it has to run before a
 * subclass uses inflater to build rootView. setupViews, setupData and setupListeners only forward
 * to the abstract hooks, so a subclass picks the order by the order it calls them in. showPopUp
 * then places the window over an activity.
 */
package com.ralbezo.core.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Full-screen popup base: a subclass inflates its layout into rootView, runs setupViews,
 * setupData and setupListeners, and is shown over an activity with showPopUp.
 */
public abstract class BasePopUp extends PopupWindow {
    protected Context context;
    protected LayoutInflater inflater;
    protected View rootView;
    protected BaseApplication application;

    public BasePopUp(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A full-screen, transparent and focusable window that makes room for the keyboard.
     */
    public void initWindow() {
        // The cast throws ClassCastException if the process's Application object is not a
        // BaseApplication.
        application = (BaseApplication) context.getApplicationContext();
        inflater = LayoutInflater.from(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A colour of 0 has alpha 0, so it is fully transparent and the activity below shows
        // through wherever the layout draws nothing.
        setBackgroundDrawable(new ColorDrawable(0));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With clipping off, the window may extend past the screen bounds instead of being
        // squeezed inside them.
        setClippingEnabled(false);
        setFocusable(true);
    }

    public void setupViews() {
        initViews();
    }

    public void setupData() {
        initData();
    }

    public void setupListeners() {
        initListener();
    }

    public void showPopUp(Activity activity) {
        // Anchoring to the decor view with CENTER and offsets 0, 0 centres the popup on the whole
        // activity window rather than on a single view.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListener();

    public abstract void clearInstance();

    public abstract BasePopUp getInstance();

    public abstract void dismissPopUp();
}
