/*
 * A RelativeLayout that stores the settings of an arc drawing (bounds, start and sweep angles,
 * line width, paint style, padding, radius, x and y offsets, a gradient shader) along with an
 * animation callback. setLine, setShader and setAnimationCallback replace the stored values.
 */
package com.lanvavik.browser.datareduction;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CircleArcAnimation extends RelativeLayout {
    /**
     * Bounds run from 10 to 160 on both axes, a 150-unit square, so an arc drawn in it is
     * circular.
     */
    private RectF arcRect = new RectF(10, 10, 160, 160);
    private int startAngle = 0;
    /**
     * Starting at 0 degrees and sweeping 270 covers three quarters of a circle.
     */
    private int sweepAngle = 270;
    private float lineWidth = 5;
    private Paint.Style style = Paint.Style.STROKE;
    private int padding = 2;
    private int radius = 70;

    private int offsetY = 0;

    private int offsetX = 0;

    private Context context;
    private AnimationCallback callback;
    private LinearGradient shader;

    public void setLine(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setShader(LinearGradient shader) {
        this.shader = shader;
    }

    public interface AnimationCallback {

    }


    public void setAnimationCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    public CircleArcAnimation(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public CircleArcAnimation(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
    }

}
