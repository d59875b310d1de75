package com.lanvavik.browser.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

/**
 * Title bar of the app's screens: a back icon (R.id.back_icon), the title (R.id.title) and an
 * optional right-hand image button (R.id.right_image). The screens attach their own click
 * listeners to back_icon and right_image. Layout attributes (Titlebar styleable): _title,
 * title_color, bg_color, right_btn, hideBack.
 */
public class TitleBar extends LinearLayout {
    private LinearLayout titleBarLayout;
    private TextView titleView;
    private ImageView backIcon;
    private ImageView rightImage;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.titlebar, this);
        titleBarLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
        titleView = (TextView) findViewById(R.id.title);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        rightImage = (ImageView) findViewById(R.id.right_image);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
        final String title = a.getString(R.styleable.Titlebar__title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (a.hasValue(R.styleable.Titlebar_title_color)) {
            titleView.setTextColor(a.getColor(R.styleable.Titlebar_title_color, 0));
        }
        if (a.hasValue(R.styleable.Titlebar_bg_color)) {
            titleBarLayout.setBackgroundColor(a.getColor(R.styleable.Titlebar_bg_color, 0));
        }
        final int rightImageId = a.getResourceId(R.styleable.Titlebar_right_btn, 0);
        if (rightImageId != 0) {
            setRightImageSrc(rightImageId);
        }
        if (a.getBoolean(R.styleable.Titlebar_hideBack, false)) {
            backIcon.setVisibility(View.INVISIBLE);
        }
        a.recycle();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Colours the bar itself rather than this outer frame.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (titleBarLayout != null) {
            titleBarLayout.setBackgroundColor(color);
        } else {
            super.setBackgroundColor(color);
        }
    }

    public void setBackIconColor(int color) {
        backIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Shows the right-hand button with the given image.
     */
    public void setRightImageSrc(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
    }
}
