/*
 * Hosts a BrowserPopView and switches it and itself between a dark and a light color scheme.
 * onFinishInflate must run before applyTheme, because applyTheme uses popView and its title,
 * message and container views without null checks.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;

public class BrowserPopLayout extends LinearLayout {
    /**
     * Null until onFinishInflate finds the child with the matching id in the inflated layout.
     */
    public BrowserPopView popView;

    public BrowserPopLayout(Context context) {
        super(context);
    }

    public BrowserPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserPopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        popView = (BrowserPopView) findViewById(R.id.browser_pop_view);
    }

    /**
     * Night mode paints this layout opaque black and gives the pop view and its container the
     * white selector background; day mode uses opaque white and the plain selector. The message
     * color reuses the title's RGB with alpha 0x80, about half opacity.
     */
    public final void applyTheme(boolean nightMode) {
        if (nightMode) {
            setBackgroundColor(0xFF000000);
            popView.setBackgroundResource(R.drawable.selector_bg_white);
        } else {
            setBackgroundColor(0xFFFFFFFF);
            popView.setBackgroundResource(R.drawable.selector_bg);
        }
        if (nightMode) {
            popView.titleView.setTextColor(0xFF919EA9);
            popView.messageView.setTextColor(0x80919EA9);
            popView.container.setBackgroundResource(R.drawable.selector_bg_white);
        } else {
            popView.titleView.setTextColor(0xFF444444);
            popView.messageView.setTextColor(0x80444444);
            popView.container.setBackgroundResource(R.drawable.selector_bg);
        }
    }
}
