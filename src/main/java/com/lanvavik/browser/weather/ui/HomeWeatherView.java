package com.lanvavik.browser.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.weather.CustomDetailActivity;
import com.taldario.lock.weather.ui.BaseWeatherView;

/**
 * Clicks anywhere on this view reach onClick, which initView registers; they open the weather
 * detail, as a click on the weather widget itself does.
 */
public class HomeWeatherView extends LinearLayout implements View.OnClickListener {
    public boolean expanded;
    // set by the home page on an activity result with request code 4104
    public boolean pendingUpdate;
    private FrameLayout weatherContainer;
    private WeatherBgView bgContainer;
    private ImageView mountainImage;
    private BaseWeatherView weatherWidget;

    public HomeWeatherView(Context context) {
        super(context);
        initView();
    }

    public HomeWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates into this view. The three ids must exist in the layout with these types, or the
        // casts throw.
        inflate(getContext(), R.layout.home_weather_view, this);
        weatherContainer = (FrameLayout) findViewById(R.id.weather_container);
        bgContainer = (WeatherBgView) findViewById(R.id.bg_container);
        mountainImage = (ImageView) findViewById(R.id.mountain_in_weather);
        // The weather widget in weather_container opens the app's weather detail screen.
        weatherWidget = (BaseWeatherView) findViewById(R.id.weather_widget);
        weatherWidget.setJumpToWeatherDetailClass(CustomDetailActivity.class);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context cxt = ApusBrowserApplication.appContext;
        weatherWidget.openWeatherDetail();
    }
}
