/*
 * Draws an image span centred vertically in its text line and widens the line's font metrics to
 * fit the image. Both draw and getSize read the drawable's bounds, so those bounds must be set
 * before layout.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }

    public MyImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public MyImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    /**
     * Any exception, such as a null drawable, is swallowed and nothing is drawn. The save and
     * restore pair keeps the translate from leaking into later drawing.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable drawable = getDrawable();
            // Example: with top 0, bottom 40 and a drawable 20 high, the shift is (40 - 0 - 20) /
            // 2 + 0 = 10, leaving 10 pixels above and below.
            canvas.save();
            // center the drawable vertically within the line
            canvas.translate(x, (bottom - top - drawable.getBounds().bottom) / 2 + top);
            drawable.draw(canvas);
            canvas.restore();
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            Rect bounds = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = bounds.bottom - bounds.top;
                // Example: a drawable 40 high with a font 20 high gives top -(20 + 5) = -25 and
                // bottom 20 - 5 = 15. That is a 40-unit line raised a quarter font height above
                // the baseline.
                fm.top = -(drHeight / 2 + fontHeight / 4);
                fm.ascent = fm.top;
                fm.bottom = (drHeight / 2) - (fontHeight / 4);
                fm.descent = fm.bottom;
            }
            return bounds.right;
        } catch (Exception e) {
            // The width falls back to 20 when the drawable or its bounds cannot be read.
            return 20;
        }
    }
}
