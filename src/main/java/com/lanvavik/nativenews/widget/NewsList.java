/*
 * ListView for news that adds one full-width FrameLayout as a header when it is constructed;
 * setHotView places a given view inside that header. layoutChildren and dispatchDraw swallow any
 * Exception thrown by ListView, so a failing layout or draw pass is skipped rather than crashing
 * the app. computeVerticalScrollOffset is made public for outside readers.
 */
package com.lanvavik.nativenews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class NewsList extends ListView {

    private NewsListCallback callback;

    private LoadMoreView loadMoreView;

    private Context context;

    FrameLayout headerView;

    public NewsList(Context context) {
        super(context);
        initList(context);
    }

    public NewsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initList(context);
    }

    public NewsList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initList(context);
    }

    private void initList(Context context) {
        this.context = context;

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        headerView = new FrameLayout(this.context);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // The header is added during construction, before any adapter is set, and is selectable;
        // its data is null, so getItemAtPosition(0) returns null.
        addHeaderView(headerView, null, true);
    }

    public void setLoadMoreTipColor(int color) {
        if (loadMoreView != null) {
            loadMoreView.setTipColor(color);
        }
    }

    /**
     * Appends to the header frame; two calls stack both views in the same FrameLayout.
     */
    void setHotView(View hotView) {
        headerView.addView(hotView);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (Exception e) {
        }
    }

    public void setNewsListCallback(NewsListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
        }
    }

    public interface NewsListCallback {
    }
}
