package com.lanvavik.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two-state switch of the settings rows. It keeps the platform switch's thumb, track and
 * CompoundButton behaviour (setChecked, isChecked, OnCheckedChangeListener).
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
