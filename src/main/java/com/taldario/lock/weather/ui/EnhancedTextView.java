package com.taldario.lock.weather.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose compound drawables can be tinted, also those set later.
 */
public class EnhancedTextView extends TextView {
    private boolean tinted;
    private int tint;

    public EnhancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompoundDrawablesTint(int color) {
        tinted = true;
        tint = color;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (tinted) {
            for (Drawable d : new Drawable[]{left, top, right, bottom}) {
                if (d != null) {
                    d.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
                }
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
