/*
 * Banner image loader like GlideImageLoader, but its options also take the app's placeholder twice
 * and a RoundCornerTransform built with the context and 5 before Glide loads the path.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.widget.ImageView;

import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.widget.RoundCornerTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Description: glide加载图片
 */

public class GlideRoundImageLoader extends ImageLoader {

    public BaseApplication application=null;
    public GlideRoundImageLoader(BaseApplication application) {
        this.application=application;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .c(application.getPlaceholderRes(context))
                .a(application.getPlaceholderRes(context))
                .c()
                .a(new RoundCornerTransform(context, 5));
        // Glide is bound to the passed context, so the request follows that context's lifecycle.
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
