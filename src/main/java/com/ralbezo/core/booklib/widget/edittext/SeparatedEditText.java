/*
 * Draws the edit text as six rounded boxes with one character centred in each, in place of the
 * normal text drawing. While focused, the box after the last character is outlined in the
 * highlight colour.
 */
package com.ralbezo.core.booklib.widget.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6格输入框：每格一个字符，文本即输入的码
 */
public class SeparatedEditText extends AppCompatEditText {
    private static final int COUNT = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // With a transparent background and a hidden cursor, only the drawn boxes are visible.
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String code = getText() == null ? "" : getText().toString();
        float gap = 8 * density;
        // The box size fits six boxes and five 8 dp gaps across the width, less a stroke on each
        // side, and is capped by the height. For example, width 360, height 60 and density 2 give
        // (360 − 4 − 80) / 6 = 46.
        float size = Math.min((getWidth() - 2 * density - gap * (COUNT - 1)) / COUNT, getHeight() - 2 * density);
        float start = (getWidth() - size * COUNT - gap * (COUNT - 1)) / 2;
        float top = (getHeight() - size) / 2;
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < COUNT; i++) {
            float left = start + i * (size + gap);
            box.set(left, top, left + size, top + size);
            // OR-ing in 0xFF000000 makes the highlight opaque; once all six boxes are filled, none
            // is highlighted.
            boxPaint.setColor(i == code.length() && isFocused() ? getHighlightColor() | 0xFF000000 : Color.LTGRAY);
            canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
            if (i < code.length()) {
                // Text past the sixth character is kept but not drawn. The baseline is shifted by
                // half of ascent plus descent so each glyph sits centred vertically.
                canvas.drawText(code.substring(i, i + 1), box.centerX(), box.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }
}
