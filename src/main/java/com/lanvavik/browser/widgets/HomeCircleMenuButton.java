package com.lanvavik.browser.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round background behind the toolbar's menu button.
 */
public class HomeCircleMenuButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HomeCircleMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x1A000000);
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
