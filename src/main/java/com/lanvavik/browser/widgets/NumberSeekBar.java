package com.lanvavik.browser.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * Font-size seek bar that writes the value above its thumb. The bar starts at 80 (percent), so
 * the number shown is progress + 80, with a "%" sign.
 */
public class NumberSeekBar extends SeekBar {
    private static final int VALUE_OFFSET = 80;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int textSpace;

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF444444);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        // room for the number above the bar
        textSpace = (int) (textPaint.getTextSize() * 1.5f);
        setPadding(getPaddingLeft(), getPaddingTop() + textSpace, getPaddingRight(), getPaddingBottom());
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = (getProgress() + VALUE_OFFSET) + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float thumbX = getPaddingLeft() + (getMax() > 0 ? available * getProgress() / (float) getMax() : 0);
        canvas.drawText(text, thumbX - textBounds.width() / 2f, getPaddingTop() - textSpace / 3f, textPaint);
    }
}
