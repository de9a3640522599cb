/*
 * Draws the 27 index letters in equal vertical slots and maps each touch's y to a slot. choose
 * holds the slot being touched, which is drawn in the highlight color. Moving into a new slot
 * fills and shows the text view and calls the listener, and lifting or cancelling clears the slot
 * and hides the text view.
 */
package com.talrator.qxnovel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** Letter index A-Z and #; a touch shows the letter in the text view and tells the listener. */
public class SideBar extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no letter is touched. Any other value is an index into LETTERS.
     */
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The slot height per letter. For example, 540 px over 27 letters gives 20 px.
        float single = (float) getHeight() / LETTERS.length();
        // The text size is 80% of the slot or 60% of the width, whichever is smaller. A 20 px slot
        // and a 30 px width give min(16, 18) = 16.
        paint.setTextSize(Math.min(single * 0.8f, getWidth() * 0.6f));
        for (int i = 0; i < LETTERS.length(); i++) {
            String s = String.valueOf(LETTERS.charAt(i));
            paint.setColor(i == choose ? 0xFFFF6A4D : Color.GRAY);
            // Each letter is centered horizontally, with its baseline 0.8 of the way down slot i.
            // For C (i = 2) this gives 20 * 2.8 = 56.
            canvas.drawText(s, (getWidth() - paint.measureText(s)) / 2, single * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The y position is scaled to the letter count. y = 110 on 540 px gives 110 / 540 * 27 =
        // 5.5, which is cast to 5, or F. A y slightly above the top truncates toward zero and
        // gives 0, while values further above or below fall out of range.
        int c = (int) (event.getY() / getHeight() * LETTERS.length());
        int action = event.getAction();
        // Lifting or cancelling clears the highlight wherever the finger is.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) textView.setVisibility(INVISIBLE);
        } else if (c != choose && c >= 0 && c < LETTERS.length()) {
            String s = String.valueOf(LETTERS.charAt(c));
            if (listener != null) listener.onTouchingLetterChanged(s);
            if (textView != null) {
                textView.setText(s);
                textView.setVisibility(VISIBLE);
            }
            choose = c;
        }
        // A redraw runs after every event, so the highlight follows choose.
        invalidate();
        // Consuming every event, including the down, keeps the move and up events coming to this
        // view.
        return true;
    }
}
