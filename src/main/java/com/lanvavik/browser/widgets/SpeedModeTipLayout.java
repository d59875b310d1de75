/*
 * Container that finds its SpeedModeTipView child once inflation finishes and passes a click
 * callback through to it.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.SimpleCallback;

public class SpeedModeTipLayout extends LinearLayout {
    private SpeedModeTipView tipView;

    public SpeedModeTipLayout(Context context) {
        super(context);
    }

    public SpeedModeTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedModeTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child lookup waits until onFinishInflate because children declared in XML are not
     * attached during construction.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tipView = (SpeedModeTipView) findViewById(R.id.speed_mode_tip);
    }

    public void setNotifyClickCallback(SimpleCallback clickCallback) {
        // Before inflation finishes, or if the child id is absent, tipView is null and the
        // callback is dropped without being stored.
        if (tipView != null) {
            tipView.setNotifyClickCallback(clickCallback);
        }
    }
}
