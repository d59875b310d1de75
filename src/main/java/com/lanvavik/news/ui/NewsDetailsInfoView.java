/*
 * Inflates news_details_info_view into itself as a horizontal, vertically centered row. It can
 * only be constructed with an AttributeSet, as when it is declared in an XML layout.
 */
package com.lanvavik.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

/**
 * 新闻详情，标题-描述布局控件
 */
public class NewsDetailsInfoView extends LinearLayout {
    Context context;
    View iconView;
    TextView titleView;
    TextView commentView;
    TextView urlView;
    View divider;

    public NewsDetailsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeps the application context, while the inflation below uses the constructor's own
        // context, whose theme therefore applies.
        this.context = context.getApplicationContext();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.news_details_info_view, this, true);
    }

}
