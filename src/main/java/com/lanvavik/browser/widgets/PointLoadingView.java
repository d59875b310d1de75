package com.lanvavik.browser.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * Loading indicator: a ring of points in spinnerView, which the owner rotates with an animation
 * or with startRotate.
 */
public class PointLoadingView extends FrameLayout {
    public View spinnerView;

    public PointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinnerView = new PointsView(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(spinnerView, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * Turns the ring about its centre until stopRotate.
     */
    public void startRotate() {
        Animation animation = new RotateAnimation(0.0F, 360.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(600L);
        animation.setInterpolator(new LinearInterpolator());
        spinnerView.startAnimation(animation);
    }

    public void stopRotate() {
        spinnerView.clearAnimation();
    }

    private static final class PointsView extends View {
        private static final int POINTS = 8;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PointsView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float dot = Math.min(cx, cy) / 5f;
            float radius = Math.min(cx, cy) - dot;
            for (int i = 0; i < POINTS; i++) {
                double angle = 2 * Math.PI * i / POINTS;
                // Fading points show which way the ring turns.
                paint.setColor(0xFF2196F3);
                paint.setAlpha(255 * (i + 1) / POINTS);
                canvas.drawCircle(cx + (float) (radius * Math.cos(angle)),
                        cy + (float) (radius * Math.sin(angle)), dot, paint);
            }
        }
    }
}
