package com.lanvavik.browser.privacy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 3x3 gesture pattern pad. The drawn pattern is reported as the numbers (0 to 8, row by row) of
 * the dots in the order they were joined, e.g. "0124".
 */
public class ApusLockView extends View {
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Integer> cells = new ArrayList<Integer>();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedback = true;
    private float touchX;
    private float touchY;
    private boolean drawing;

    public ApusLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void clearPattern() {
        cells.clear();
        drawing = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int cell) {
        float size = cellSize();
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2;
        return left + size * (cell % 3) + size / 2;
    }

    private float centerY(int cell) {
        float size = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2;
        return top + size * (cell / 3) + size / 2;
    }

    /** The dot under the point, or -1. */
    private int cellAt(float x, float y) {
        float radius = cellSize() / 3;
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - centerX(cell);
            float dy = y - centerY(cell);
            if (dx * dx + dy * dy <= radius * radius) {
                return cell;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cells.clear();
                displayMode = DisplayMode.Correct;
                drawing = true;
                addCell(cellAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addCell(cellAt(touchX, touchY));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    addCell(cellAt(touchX, touchY));
                    if (!cells.isEmpty() && listener != null) {
                        StringBuilder pattern = new StringBuilder();
                        for (int cell : cells) {
                            pattern.append(cell);
                        }
                        listener.onPatternDetected(pattern.toString());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addCell(int cell) {
        if (cell >= 0 && !cells.contains(cell)) {
            cells.add(cell);
            if (tactileFeedback) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int color = displayMode == DisplayMode.Wrong ? 0xffe53935 : 0xff1084ce;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(size / 12);
        if (!cells.isEmpty()) {
            Path path = new Path();
            path.moveTo(centerX(cells.get(0)), centerY(cells.get(0)));
            for (int i = 1; i < cells.size(); i++) {
                path.lineTo(centerX(cells.get(i)), centerY(cells.get(i)));
            }
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            canvas.drawPath(path, linePaint);
        }
        for (int cell = 0; cell < 9; cell++) {
            boolean on = cells.contains(cell);
            dotPaint.setColor(on ? color : 0xffb0b0b0);
            canvas.drawCircle(centerX(cell), centerY(cell), on ? size / 7 : size / 10, dotPaint);
        }
    }
}
