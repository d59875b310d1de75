/*
 * Pull-to-refresh header whose tip text and icon angle follow its height. initView reads the three
 * texts and a 128 dp refresh height once. onSizeChanged compares each new height with half of that
 * refresh height to show either the pull or the release text, and rotates the icon by the height
 * value. Setting enabled to false stops both updates.
 */
package com.lanvavik.nativenews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.browser.resource.ResourceIds;

class RefreshView extends FrameLayout {

    private TextView tipsView;

    private View iconView;

    private String pullText;

    private String releaseText;

    private String loadingText;

    private int refreshHeight;

    private int pullThreshold;

    private int releaseThreshold;

    private int offset = 0;

    boolean enabled = true;

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, ResourceIds.LayoutRes.news_refresh_view, this);
        tipsView = (TextView) findViewById(ResourceIds.IdRes.tips);
        iconView = findViewById(ResourceIds.IdRes.refresh_icon);
        pullText = getResources().getString(ResourceIds.StringRes.pull_to_refresh);
        releaseText = getResources().getString(ResourceIds.StringRes.release_to_update);
        loadingText = getResources().getString(ResourceIds.StringRes.loading);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128,
                getResources().getDisplayMetrics());
        // Both thresholds are half the refresh height: on a 2.0 density screen 128 dp is 256 px,
        // so each threshold is 128 px.
        pullThreshold = releaseThreshold = refreshHeight / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Either size being 0 measures the view as 0x0 without measuring its children.
        if (MeasureSpec.getSize(widthMeasureSpec) == 0 || MeasureSpec.getSize(heightMeasureSpec) == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (enabled) {
            // With a 128 px threshold, a height of 100 shows the pull text and a height of 130
            // shows the release text. The icon is rotated by h degrees, so a height of 130 px
            // turns it 130 degrees.
            if (h < pullThreshold) {
                tipsView.setText(pullText);
            } else {
                tipsView.setText(releaseText);
            }
            iconView.setRotation(h);
        }
    }
}
