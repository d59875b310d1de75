/*
 * Wraps the download-finished bar and a divider, recolours both for day or night mode, and
 * forwards click handlers to the bar. The children are looked up in onFinishInflate, so applyTheme
 * and both setters need the layout to be inflated first, or they hit null fields.
 */
package com.lanvavik.browser.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.SimpleCallback;

/**
 * 下载提示条.
 */
public class DownloadCompleteNotifyLayout extends LinearLayout {
    private View dividerView;
    public DownloadCompletedNotifyView notifyView;

    public DownloadCompleteNotifyLayout(Context context) {
        super(context);
    }

    public DownloadCompleteNotifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadCompleteNotifyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views come from the inflated XML; a layout built with the plain code constructor
        // never fills these fields.
        dividerView = findViewById(R.id.notify_divider);
        notifyView = (DownloadCompletedNotifyView)findViewById(R.id.download_completed_notify);
    }

    /**
     * 应用日/夜间模式.
     *
     * @param isNightMode 是否夜间模式
     */
    public final void applyTheme(boolean isNightMode) {
        // Night mode uses a black background and a divider of white at alpha 0x1a (about 10%); day
        // mode mirrors this with white and black.
        if (isNightMode) {
            setBackgroundColor(0xff000000);
            dividerView.setBackgroundColor(0x1affffff);
            notifyView.setBackgroundResource(R.drawable.selector_bg_white);
        } else {
            setBackgroundColor(0xffffffff);
            dividerView.setBackgroundColor(0x1a000000);
            notifyView.setBackgroundResource(R.drawable.selector_bg);
        }

        if (isNightMode) {
            notifyView.fileNameView.setTextColor(0xff919ea9);
            // The summary keeps the file name's colour at alpha 0x80, roughly half opacity.
            notifyView.summaryView.setTextColor(0x80919ea9);
            notifyView.messageLayout.setBackgroundResource(R.drawable.selector_bg_white);
        } else {
            notifyView.fileNameView.setTextColor(0xff444444);
            notifyView.summaryView.setTextColor(0x80444444);
            notifyView.messageLayout.setBackgroundResource(R.drawable.selector_bg);
        }
    }

    public void setDownloadNotifyClickCallback(SimpleCallback callback) {
        this.notifyView.setDownloadNotifyClickCallback(callback);
    }

    /**
     * 注册点击回调.
     */
    public void setClickListener(DownloadCompletedNotifyView.NotifyClickListener listener) {
        this.notifyView.setClickListener(listener);
    }

}
