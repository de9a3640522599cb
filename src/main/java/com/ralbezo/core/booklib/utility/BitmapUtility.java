package com.ralbezo.core.booklib.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtility {
    /**
     * A new bitmap holding the centre square (the caller recycles it), or null when there is none.
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(square).drawBitmap(bitmap, -(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f, null);
        return square;
    }
}
