/*
 * Draws a round cancel button: a translucent grey disc sized to the smaller half-dimension, a dark
 * overlay while pressed, and a close icon centred on top. drawableStateChanged copies the pressed
 * state into a field and invalidates the view so that onDraw uses it.
 */
package com.lanvavik.launcher.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 搜索框输入后的取消按钮.
 */
public class SearchCancelView extends View {
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor = 0xFF444444;
    private int pressedColor = 0x19000000;
    private boolean pressed = false;
    private Drawable closeIcon;

    public SearchCancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        setClickable(false);
        pressedPaint.setColor(pressedColor);

        circlePaint.setColor(circleColor);
        // 0.2f * 255 truncates to alpha 51, which overrides the alpha byte of circleColor.
        circlePaint.setAlpha((int) (0.2f * 255));

        closeIcon = getResources().getDrawable(com.apus.web.browser.pro.R.drawable.update_dialog_close_press);
    }

    @Override
    protected void drawableStateChanged() {
        if (isPressed()) {
            pressed = true;
        } else {
            pressed = false;
        }
        invalidate();
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int r;
        r = Math.min(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, circlePaint);

        if (pressed) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, pressedPaint);
        }

        // The icon box is 2*(r/2)+4 px square. For a 40x30 view, r is 15 and r/2 is 7, which gives
        // bounds 11,6 to 29,24.
        closeIcon.setBounds(getWidth() / 2 - r / 2 - 2, getHeight() / 2 - 2 - r / 2,
                getWidth() / 2 + r / 2 + 2, getHeight() / 2 + r / 2 + 2);
        closeIcon.setAlpha(204);
        closeIcon.draw(canvas);
    }
}
