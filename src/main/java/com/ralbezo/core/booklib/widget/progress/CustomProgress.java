/*
 * Draws a round progress view in layers on each onDraw: a full circle, a filled inner circle, an
 * arc over the band between them showing progress out of total, and an optional centred bitmap.
 * Each setter stores its value and calls invalidate, so the change appears on the next draw.
 */
package com.ralbezo.core.booklib.widget.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形阅读进度：大圆为底，圆环显示 progress/total，中间小圆和图片
 */
public class CustomProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int totalProgress = 100;
    private int progress;
    private int bigCircleColor = Color.LTGRAY;
    private int circleColor = Color.GRAY;
    private int ringColor = Color.YELLOW;
    private Bitmap bitmap;

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setBigCircleColor(int color) {
        bigCircleColor = color;
        invalidate();
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setRingColor(int color) {
        ringColor = color;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        // The ring is a sixth of the radius; for example, a 120 px square gives r 60, ring 10, an
        // inner circle of 50 and an arc drawn at 55.
        float ring = r / 6;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bigCircleColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, r - ring, paint);
        // The arc is skipped when total is 0 or less, which also avoids a division by zero, and
        // when there is no progress yet.
        if (totalProgress > 0 && progress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(ringColor);
            float d = r - ring / 2;
            rect.set(cx - d, cy - d, cx + d, cy + d);
            // The arc starts at 12 o'clock and sweeps clockwise, with progress above total capped
            // at a full circle; for example, 30 of 120 draws 90 degrees.
            canvas.drawArc(rect, -90, 360f * Math.min(progress, totalProgress) / totalProgress, false, paint);
        }
        if (bitmap != null) {
            // The bitmap is scaled into a square reaching 0.6 of the inner radius from the centre;
            // for example, an inner radius of 50 gives 30 px each way.
            float half = (r - ring) * 0.6f;
            rect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawBitmap(bitmap, null, rect, null);
        }
    }
}
