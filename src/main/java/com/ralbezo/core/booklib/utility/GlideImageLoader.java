/*
 * Banner image loader that passes each path to Glide with RequestOptions built from the app's
 * placeholder resource.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.widget.ImageView;

import com.ralbezo.core.base.BaseApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Description: glide加载图片
 */

public class GlideImageLoader extends ImageLoader {

    public BaseApplication application=null;
    public GlideImageLoader(BaseApplication application) {
        this.application=application;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The placeholder id is looked up again on every call for the given context.
        RequestOptions options = new RequestOptions().c(application.getPlaceholderRes(context));
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
