/*
 * Static helpers that load images into ImageViews with Glide, using BaseApplication's placeholder
 * when none is given. Each method returns at once on a null view. When the network is down, load
 * always swaps the url for the placeholder drawable, while loadradius and loadBlurry do so only if
 * the url's text is also null or empty. loadBlurry crops the loaded bitmap and shows a blurred
 * copy of it instead of the image itself.
 */
package com.ralbezo.core.booklib.utility;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.widget.RoundCornerTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.blurry.Blurry;

/**
 * Glide帮助类
 */

public class GlideUtils {
    public static void load(Object url, ImageView view) {
        if (view == null) {
            return;
        }
        // The application context must be a BaseApplication or this cast throws.
        BaseApplication application=((BaseApplication) view.getContext().getApplicationContext());
        GlideUtils.load(url, view, application.getPlaceholderRes(view.getContext()));
    }
    public static void loadradius(Object url, ImageView view, final int radius) {
        if (view == null) {
            return;
        }
        BaseApplication application=((BaseApplication) view.getContext().getApplicationContext());
        GlideUtils.loadradius(url, view, application.getPlaceholderRes(view.getContext()),radius);
    }

    public static void loadBlurry(final ImageView imageView, Object url) {
        if(imageView==null) {
            return;
        }
        // The image already shown serves as placeholder and error image, so it stays on screen
        // while loading and on failure; the app placeholder is used only when the view is empty.
        Drawable drawable=imageView.getDrawable();
        BaseApplication application=((BaseApplication) imageView.getContext().getApplicationContext());
        if(drawable==null) {
            drawable = ContextCompat.getDrawable(imageView.getContext(), application.getPlaceholderRes(imageView.getContext()));
        }
        Object model= null;
        // String.valueOf turns a null url into the text "null" before the check.
        if (!NetUtility.isNetworkAvailable(imageView.getContext()) && (StringUtility.isNullOrEmpty(String.valueOf(url)))) {
            model=ContextCompat.getDrawable(imageView.getContext(), application.getPlaceholderRes(imageView.getContext()));
        }
        else
            model=url;

        RequestBuilder<Drawable> builder = Glide.with(imageView.getContext())
                .load(model)
                .apply(new RequestOptions()
                    .placeholder(drawable)
                    .error(drawable));
        builder.transition(new DrawableTransitionOptions()
                .crossFade());
        // A custom target replaces the normal display step, so the loaded drawable never goes into
        // the view directly.
        builder.into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The loaded resource must be a BitmapDrawable or this cast throws.
                BitmapDrawable bd = (BitmapDrawable) resource;
                Bitmap bmp = BitmapUtility.cropBitmap(bd.getBitmap());
                // Blurry writes a blurred version of the cropped bitmap into the view with radius
                // 150.
                Blurry.with(imageView.getContext()).radius(150).from(bmp).into(imageView);
                if(bmp!=null) {
                    bmp.recycle();
                }
            }
        });
    }

    /**
     * 加载图片
     */
    public static void load(Object url, ImageView view, @DrawableRes int placeHolderResId) {
        if (view == null) {
            return;
        }
        Object model=null;
        // Offline, the url is ignored and the placeholder drawable is loaded instead.
        if (!NetUtility.isNetworkAvailable(view.getContext())) {
            model=ContextCompat.getDrawable(view.getContext(), placeHolderResId);
        }
        else
            model=url;
        RequestOptions options = new RequestOptions().placeholder( placeHolderResId);
        Glide.with(view).load(model).apply(options).into(view);
    }

    public static void loadradius(Object url, ImageView view, @DrawableRes int placeHolderResId, final int radius) {
        if (view == null) {
            return;
        }
        Object model=null;
        if (!NetUtility.isNetworkAvailable(view.getContext()) && StringUtility.isNullOrEmpty(String.valueOf(url))) {
            model=ContextCompat.getDrawable(view.getContext(), placeHolderResId);
        }
        else
            model=url;
        RequestOptions options = new RequestOptions().placeholder(placeHolderResId);
        // The corner transform is built with the given radius and applied after the placeholder
        // options.
        RequestOptions transform = RequestOptions.bitmapTransform(new RoundCornerTransform(view.getContext(), radius));
        Glide.with(view).load(model).apply(options).apply(transform).into(view);
    }
}
