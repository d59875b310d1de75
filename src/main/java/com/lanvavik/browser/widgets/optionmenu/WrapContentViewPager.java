/*
 * Makes a ViewPager as tall as its tallest page, because a plain ViewPager does not size itself to
 * its pages' content.
 */
package com.lanvavik.browser.widgets.optionmenu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentViewPager extends ViewPager {

    /**
     * Zero means not yet measured; once a positive height is found it is kept for the life of this
     * view.
     */
    private int maxChildHeight = 0;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Later measure passes reuse the cached height, so pages added or grown afterwards do not
        // change it; with no children or all zero heights it remeasures next time.
        if (maxChildHeight == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                // Each child is measured with unlimited height to find the height it needs; for
                // example, pages of 120 and 180 pixels give 180.
                childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = childView.getMeasuredHeight();

                if (h > maxChildHeight) {
                    maxChildHeight = h;
                }
            }

        }

        // The tallest page height is forced as the exact height for the pager.
        int height = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }
}
