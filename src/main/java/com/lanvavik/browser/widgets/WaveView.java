package com.lanvavik.browser.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ripple rings that grow from the centre and fade out. The owner sets isAnimating and runs
 * animationRunnable once; it keeps re-posting itself while isAnimating stays true and the view is
 * attached.
 */
public class WaveView extends View {
    private static final long FRAME_DELAY = 16L;
    private static final long SPAWN_INTERVAL = 600L;
    private static final long WAVE_DURATION = 1800L;

    public boolean isAnimating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // start times of the rings on screen
    private final List<Long> waves = new ArrayList<>();
    private long lastSpawn;

    public final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAnimating) {
                return;
            }
            long now = System.currentTimeMillis();
            if (now - lastSpawn >= SPAWN_INTERVAL) {
                waves.add(now);
                lastSpawn = now;
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF2196F3);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAnimating = false;
        removeCallbacks(animationRunnable);
        waves.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int color = paint.getColor();
        for (int i = waves.size() - 1; i >= 0; i--) {
            float fraction = (now - waves.get(i)) / (float) WAVE_DURATION;
            if (fraction >= 1f) {
                waves.remove(i);
                continue;
            }
            paint.setAlpha((int) (Math.max(0f, 1f - fraction) * 0xFF * 0.6f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        paint.setColor(color);
    }
}
