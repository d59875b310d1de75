/*
 * Pages like its parent pager unless swiping has been switched off with setDisableScroll(true).
 * While that flag is set, both interception and touch handling return false, so drags neither turn
 * pages nor get taken from child views. Paging through setCurrentItem and scrollTo passes straight
 * through and ignores the flag.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvavik.common.view.ViewPagerCompact;

/**
 * 可以禁止滚动的ViewPager
 */
public class ViewPagerDisableScroll extends ViewPagerCompact {
    /**
     * False by default, so swiping works until setDisableScroll(true) is called.
     */
    private boolean scrollDisabled = false;

    public ViewPagerDisableScroll(Context context) {
        super(context);
    }

    public ViewPagerDisableScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableScroll(boolean disable) {
        scrollDisabled = disable;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so it goes back to the parent views
        // instead of moving the pager.
        return scrollDisabled ? false : super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollDisabled ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public final void setCurrentItem(int position, boolean smoothScroll) {
        super.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
