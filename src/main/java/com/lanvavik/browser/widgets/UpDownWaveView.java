package com.lanvavik.browser.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Decorative water waves at the bottom of the home page. Two sine waves are shifted sideways by
 * waveShiftRatio (0..1 of a wave length), which the owner animates through waveAnimator.
 */
public class UpDownWaveView extends View {
    public ObjectAnimator waveAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveShiftRatio = 1.0f;
    private boolean showWave;

    public UpDownWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setShowWave(boolean showWave) {
        if (this.showWave != showWave) {
            this.showWave = showWave;
            invalidate();
        }
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showWave || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The back wave moves the other way, so the two seem to rise and fall.
        drawWave(canvas, 0x332196F3, 1.0f - waveShiftRatio);
        drawWave(canvas, 0x4D2196F3, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, int color, float shift) {
        int width = getWidth();
        int height = getHeight();
        float amplitude = height / 4f;
        float baseline = height / 2f;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((float) x / width + shift);
            path.lineTo(x, (float) (baseline + amplitude * Math.sin(angle)));
        }
        path.lineTo(width, height);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
