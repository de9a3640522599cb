/*
 * A Glide transformation that rounds corners, with the radius converted from dp to pixels once at
 * construction. The pixel radius is the transform's whole identity: equals, hashCode and the disk
 * cache key all use it, so instances with equal pixel radii share cached results.
 */
package com.ralbezo.core.booklib.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.ralbezo.core.booklib.utility.DisplayUtility;

import java.security.MessageDigest;

/**
 * Glide圆角变换，radius 单位 dp
 */
public class RoundCornerTransform extends BitmapTransformation {
    private static final String ID = "com.ralbezo.core.booklib.widget.RoundCornerTransform";
    private final int radius;

    public RoundCornerTransform(Context context, int radius) {
        this.radius = DisplayUtility.dip2px(context, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested output size is ignored; only the pool and the radius shape the result.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are the class name followed by the pixel radius; for example, 4 dp at
        // density 3 appends 12.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
