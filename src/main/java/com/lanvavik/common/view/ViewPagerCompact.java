package com.lanvavik.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The support library's ViewPager, as the base of the app's pagers.
 */
public class ViewPagerCompact extends ViewPager {
    public ViewPagerCompact(Context context) {
        super(context);
    }

    public ViewPagerCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
