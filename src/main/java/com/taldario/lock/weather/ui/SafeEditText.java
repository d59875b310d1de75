package com.taldario.lock.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search field of the weather settings.
 */
public class SafeEditText extends EditText {
    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
