package com.taldario.lock.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taldario.lock.weather.WeatherRes;
import com.taldario.lock.weather.other.TitleBar;

/**
 * Weather title bar whose back button reports to an OnTitleBarBackListener.
 */
public class SuperLockTitleBar extends TitleBar {
    private OnTitleBarBackListener backListener;

    public interface OnTitleBarBackListener {
        void onBack();
    }

    public SuperLockTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViewById(WeatherRes.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });
    }

    public void setOnTitleBarBackListener(OnTitleBarBackListener listener) {
        backListener = listener;
    }
}
