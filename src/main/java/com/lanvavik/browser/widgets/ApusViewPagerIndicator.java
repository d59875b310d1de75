/*
 * Lays out a horizontal, centered row that starts hidden, plus a helper that tints an indicator
 * image by multiplying its colors.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ApusViewPagerIndicator extends LinearLayout {

    private boolean highlighted = false;
    private int currentIndex = 0;
    private Context context;

    public ApusViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    /**
     * Highlighted uses 0x4DFFFFFF, a faint white, and otherwise 0x4D000000, a faint black; both
     * are applied in MULTIPLY mode.
     */
    private void setIndicatorColor(ImageView indicator) {
        if (highlighted) {
            indicator.setColorFilter(0x4DFFFFFF, PorterDuff.Mode.MULTIPLY);
        }else {
            indicator.setColorFilter(0x4D000000, PorterDuff.Mode.MULTIPLY);
        }
    }
}
