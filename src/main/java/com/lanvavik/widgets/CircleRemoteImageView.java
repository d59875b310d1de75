package com.lanvavik.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import org.uma.graphics.view.RemoteImageView;

/**
 * A RemoteImageView drawn inside the largest circle that fits its padded bounds.
 */
public class CircleRemoteImageView extends RemoteImageView {
    private final Path clipPath = new Path();

    public CircleRemoteImageView(Context context) {
        super(context);
    }

    public CircleRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        clipPath.reset();
        clipPath.addCircle(getPaddingLeft() + width / 2, getPaddingTop() + height / 2, Math.min(width, height) / 2,
                Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
