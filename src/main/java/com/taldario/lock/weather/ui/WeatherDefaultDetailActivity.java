package com.taldario.lock.weather.ui;

import android.app.Activity;
import android.os.Bundle;

import com.taldario.lock.weather.R;
import com.taldario.lock.weather.fview.WeatherFgtView;

/**
 * Weather detail screen a weather view opens when its host names no other.
 */
public class WeatherDefaultDetailActivity extends Activity {
    private WeatherFgtView weatherView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_default_detail);
        weatherView = (WeatherFgtView) findViewById(R.id.weather_fgt_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        weatherView.loadWeather();
    }
}
