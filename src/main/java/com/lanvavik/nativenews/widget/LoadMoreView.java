/*
 * Footer that shows a loading tip beside an icon that spins while the view is attached to a
 * window. The rotation starts in onAttachedToWindow and is cleared in onDetachedFromWindow, so it
 * runs only while the view is in a window. A zero width or height in the measure spec collapses
 * the view to 0x0.
 */
package com.lanvavik.nativenews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.browser.resource.ResourceIds;

public class LoadMoreView extends FrameLayout {

    private View refreshIcon;

    private TextView tipsView;

    /**
     * The pivot is the icon's own centre (0.5 of its width and height), so it turns in place
     * rather than around a corner.
     */
    private RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    public LoadMoreView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, ResourceIds.LayoutRes.news_refresh_view, this);
        refreshIcon = findViewById(ResourceIds.IdRes.refresh_icon);
        tipsView = (TextView) findViewById(ResourceIds.IdRes.tips);
        tipsView.setText(getResources().getString(ResourceIds.StringRes.loading));
        // One full turn every 500 ms, restarted from 0 degrees and repeated until clearAnimation
        // is called.
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void setTipColor(int color) {
        if (tipsView != null) {
            tipsView.setTextColor(color);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshIcon.startAnimation(rotateAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        refreshIcon.clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Either size being 0 measures the whole view as 0x0 without measuring its children: a
        // 300x0 spec gives 0x0, not 300x0.
        if (MeasureSpec.getSize(widthMeasureSpec) == 0 || MeasureSpec.getSize(heightMeasureSpec) == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
