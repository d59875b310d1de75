/*
 * Changes its text colour with the press state, white while pressed and 0xff7d7be6 otherwise, on
 * every drawable state change.
 */
package com.lanvavik.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorTextView extends TextView {
    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        if (isPressed()) {
            setTextColor(0xffffffff);
        } else {
            setTextColor(0xff7d7be6);
        }
        super.drawableStateChanged();
    }
}
