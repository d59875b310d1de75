/*
 * A custom title bar that inflates a fixed layout into itself and then reads its styled attributes
 * once, in the constructor. Those attributes set the title text and colours, the background, the
 * back icon and its tint, the divider, and up to two right-hand buttons. After that, the public
 * setters change the cached child views directly. The first right button shows either text or an
 * image: setRightBtnText and setRightBtnDrawable each make its layout visible and hide the other
 * child.
 */
package com.taldario.lock.weather.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.lock.weather.WeatherRes;

public class TitleBar extends LinearLayout {
    private LinearLayout titleBarLayout;
    private TextView titleView;
    private View backView;
    private ImageView backIcon;
    public TextView rightBtnTextView;
    public ImageView rightBtnImageView;
    private ImageView rightBtn1ImageView;
    private ViewGroup rightBtnLayout1;
    private ViewGroup rightBtnLayout;

    /**
     * Delegates with defStyle 0, so only the XML attributes and the theme supply values; otherwise
     * the coded fallbacks below apply.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every attribute read below must happen before the recycle call at the end of this
        // constructor.
        TypedArray a = context.obtainStyledAttributes(attrs, WeatherRes.styleable.TitleBar, defStyle, 0);
        // The layout is inflated before the findViewById lookups, which would otherwise all return
        // null.
        inflate(getContext(), WeatherRes.layout.weather_title_bar, this);
        // The purple colour is the default tint for both the back icon and the second right
        // button.
        int colorPrimary = context.getResources().getColor(WeatherRes.color.purple);
        titleView = (TextView) findViewById(WeatherRes.id.title);
        backIcon = (ImageView) findViewById(WeatherRes.id.back_icon);
        backView = findViewById(WeatherRes.id.back);
        titleBarLayout = (LinearLayout) findViewById(WeatherRes.id.titlebar_layout);
        rightBtnTextView = (TextView) findViewById(WeatherRes.id.right_btn_textview);
        rightBtnLayout = (ViewGroup) findViewById(WeatherRes.id.right_btn_layout);
        rightBtnImageView = (ImageView) findViewById(WeatherRes.id.right_btn_imageview);
        rightBtnLayout1 = (ViewGroup) findViewById(WeatherRes.id.right_btn_layout1);
        rightBtn1ImageView = (ImageView) findViewById(WeatherRes.id.right_btn1);
        final String title = a.getString(WeatherRes.styleable.TitleBar_weather_title);
        // A missing or empty title leaves the view INVISIBLE rather than GONE, so it still takes
        // its space in the bar.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        titleView.setTextColor(a.getColor(WeatherRes.styleable.TitleBar_weather_title_color, context.getResources().getColor(WeatherRes.color.title)));
        titleBarLayout.setBackgroundColor(a.getColor(WeatherRes.styleable.TitleBar_weather_bg_color, context.getResources().getColor(WeatherRes.color.white)));
        // A background drawable, when given, replaces the background colour set just above.
        final Drawable backgroundDrawable = a.getDrawable(WeatherRes.styleable.TitleBar_weather_bg_drawable);
        if (backgroundDrawable != null) {
            titleBarLayout.setBackgroundDrawable(backgroundDrawable);
        }
        backIcon.setColorFilter(a.getColor(WeatherRes.styleable.TitleBar_weather_back_color, colorPrimary), PorterDuff.Mode.SRC_ATOP);
        final boolean hideBack = a.getBoolean(WeatherRes.styleable.TitleBar_weather_hideBack, false);
        // INVISIBLE keeps the back area's width, so the title does not shift when the back button
        // is hidden.
        backView.setVisibility(hideBack ? View.INVISIBLE : View.VISIBLE);
        final boolean hideTitleDivider = a.getBoolean(WeatherRes.styleable.TitleBar_weather_hideTitleDivider, false);
        findViewById(WeatherRes.id.title_divider).setVisibility(hideTitleDivider ? View.GONE : View.VISIBLE);
        // A resource ID of 0 means the attribute is absent, so the icon from the layout is kept.
        final int backIconId = a.getResourceId(WeatherRes.styleable.TitleBar_weather_back, 0);
        if (backIconId > 0) {
            backIcon.setImageResource(backIconId);
        }
        Drawable rightDrawable = null;
        // The same attribute may hold either a drawable or text. Any exception from reading it as
        // a drawable leaves rightDrawable null, so it is then read as text.
        try {
            rightDrawable = a.getDrawable(WeatherRes.styleable.TitleBar_weather_right_btn);
        } catch (Exception e1) {

        }
        // On the text path a missing string hides the button. The right-button colour attribute is
        // read only on the drawable path, so text keeps the layout's colour.
        if (rightDrawable == null) {
            final String rightStr = a.getString(WeatherRes.styleable.TitleBar_weather_right_btn);
            if (rightStr == null) {
                setRightBtnVisible(false);
            } else {
                setRightBtnText(rightStr);
            }
        } else {
            setRightBtnDrawable(rightDrawable);
            int rightColor = a.getColor(WeatherRes.styleable.TitleBar_weather_right_btn_color, context.getResources().getColor(WeatherRes.color.white));
            rightBtnImageView.setColorFilter(rightColor, PorterDuff.Mode.SRC_ATOP);
        }
        // The second button is made visible only when it has a drawable; otherwise it keeps
        // whatever visibility the layout gives it.
        Drawable rightDrawable1 = a.getDrawable(WeatherRes.styleable.TitleBar_weather_right_btn1);
        if (rightDrawable1 != null) {
            rightBtn1ImageView.setColorFilter(a.getColor(WeatherRes.styleable.TitleBar_weather_right_btn1_color, colorPrimary), PorterDuff.Mode.SRC_ATOP);
            rightBtnLayout1.setVisibility(View.VISIBLE);
            rightBtn1ImageView.setImageDrawable(rightDrawable1);
        }
        a.recycle();
    }

    public void setTitleBackgroundDrawable(final Drawable drawable) {
        titleBarLayout.setBackgroundDrawable(drawable);
    }

    public void setSettingEnable(final boolean enable) {
        rightBtnLayout.setEnabled(enable);
    }

    /**
     * Only true has an effect; passing false does not restore multi-line text.
     */
    public void setSingleLineFlag(final boolean isSingleLine) {
        try {
            if (isSingleLine && titleView != null) {
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } catch (Exception ignored) {

        }
    }

    public void setBackIconVisible(final boolean visible) {
        if (backView != null) {
            backView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Makes the title visible again, which undoes the INVISIBLE state set when the attribute was
     * empty.
     */
    public void setTitle(final String title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setTitleColor(final int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleVisible(final int visible) {
        if (titleView != null) {
            titleView.setVisibility(visible);
        }
    }

    public void setBackIcon(final int iconId) {
        if (backIcon != null) {
            backIcon.setImageResource(iconId);
        }
    }

    /**
     * The single-argument setColorFilter tints with SRC_ATOP, the same mode the constructor uses.
     */
    public void setBackIconColorFilter(final int filter) {
        if (backIcon != null) {
            backIcon.setColorFilter(filter);
        }
    }

    /**
     * Overridden so the colour goes onto the inner layout, which draws the bar's visible
     * background, and not onto this outer view.
     */
    @Override
    public void setBackgroundColor(final int color) {
        if (titleBarLayout != null) {
            titleBarLayout.setBackgroundColor(color);
        }
    }

    public void setRightBtnText(final CharSequence text) {
        setRightBtnVisible(true);
        rightBtnTextView.setText(text);
        rightBtnTextView.setVisibility(View.VISIBLE);
        rightBtnImageView.setVisibility(View.GONE);
    }

    public void setRightBtnDrawable(final Drawable drawable) {
        setRightBtnVisible(true);
        rightBtnImageView.setImageDrawable(drawable);
        rightBtnTextView.setVisibility(View.GONE);
        rightBtnImageView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the title stays centred the same
     * way.
     */
    public void setRightBtnVisible(final boolean visible) {
        rightBtnLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightBtn1Visible(final boolean visible) {
        rightBtnLayout1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Colours both the text and the image, whichever one is currently showing.
     */
    public void setRightBtnColorFilter(final int color) {
        rightBtnTextView.setTextColor(color);
        rightBtnImageView.setColorFilter(color);
    }
}
