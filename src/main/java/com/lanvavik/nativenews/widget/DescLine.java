/*
 * Horizontal row that inflates news_desc_line into itself and hands out its source, time and
 * divider views through getters so callers can fill them in. Every constructor runs initView, so
 * these references are set before any getter is used. The showPublishTime flag is only stored by
 * its setter.
 */
package com.lanvavik.nativenews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.resource.ResourceIds;

public class DescLine extends LinearLayout {

    private TextView fromView;

    private TextView timeView;

    private TextView hotFlagView;

    private boolean showPublishTime = true;

    private View dividerView;

    public DescLine(Context context) {
        super(context);
        initView(context);
    }

    public DescLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DescLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root adds the layout's children directly to this LinearLayout.
        // Orientation and gravity are then set in code, so they replace any values given as XML
        // attributes on this view.
        inflate(context, ResourceIds.LayoutRes.news_desc_line, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        fromView = (TextView) findViewById(ResourceIds.IdRes.from);
        timeView = (TextView) findViewById(ResourceIds.IdRes.time);
        dividerView = findViewById(ResourceIds.IdRes.divider2);
        hotFlagView = (TextView) findViewById(ResourceIds.IdRes.hot_flag);
    }

    public TextView getTime() {
        return timeView;
    }

    public TextView getFrom() {
        return fromView;
    }

    public final View getDivider2() {
        return dividerView;
    }

    public void setShowPublishTime(boolean showPublishTime) {
        this.showPublishTime = showPublishTime;
    }

}
