/*
 * Text field that draws its normal content first and then a blue line along its bottom edge, on
 * top of it.
 */
package com.lanvavik.browser.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class FirstStyleEditText extends EditText {
    private Paint borderPaint = new Paint();

    public FirstStyleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF0000FF);
    }

    @Override
    public void onDraw(Canvas c) {
        // Super runs first so the border is painted over the field's own background and text.
        super.onDraw(c);
        // draw bottom border
        c.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, borderPaint);

    }
}
