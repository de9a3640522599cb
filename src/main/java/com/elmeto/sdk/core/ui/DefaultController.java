/*
 * Minimal GestureVideoController subclass. The one- and two-argument constructors chain to the
 * three-argument one with null attrs and a zero default style, getLayoutId returns 0 and clicks
 * are ignored, so any playback or gesture behaviour comes from the parent.
 */
package com.elmeto.sdk.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmeto.sdk.core.videoplayer.controller.GestureVideoController;

public class DefaultController extends GestureVideoController implements View.OnClickListener {


    public DefaultController(@NonNull Context context) {
        this(context, null);
    }

    public DefaultController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

}
