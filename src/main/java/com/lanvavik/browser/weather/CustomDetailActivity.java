/*
 * Shows a weather screen. onCreate places an animated background view inside the WeatherFgtView
 * container and registers a listener. onResume asks the weather view to load, and the load drives
 * that listener's callbacks. On success or change, the mapped weather code picks what the
 * background view shows; on change it also picks the drawable behind the whole panel. On failure
 * the background view is hidden and a default drawable is used.
 */
package com.lanvavik.browser.weather;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.weather.ui.WeatherBgView;
import com.taldario.lock.weather.WeatherCodeMapper;
import com.taldario.lock.weather.callback.WeatherLoadListener;
import com.taldario.lock.weather.fview.WeatherFgtView;

import com.lanvavik.browser.utils.UiUtils;

public class CustomDetailActivity extends ThemeBaseActivity {

    private WeatherFgtView weatherView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_detail);
        weatherView = (WeatherFgtView) findViewById(R.id.weather_fff);
        final WeatherBgView bgView = new WeatherBgView(getApplicationContext());
        bgView.setSunnyOrLightenViewMarginRight(10);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The added view is 200dp tall and starts 80dp from the left, so it covers only part of
        // the container despite MATCH_PARENT.
        params.height = UiUtils.dpToPx(this, 200.0F);
        params.setMargins(UiUtils.dpToPx(this, 80.0F), 0, 0, 0);
        weatherView.container.addView(bgView, params);
        weatherView.setOnWeatherLoadListener(new WeatherLoadListener() {
            @Override
            public final void onLoadStart() {
            }

            @Override
            public final void onLoadSuccess(int code) {
                int lightCode = WeatherCodeMapper.convert(code);
                if (bgView != null) {
                    // A mapped code of 1 is passed on as 100; every other mapped code is passed
                    // through unchanged.
                    if (lightCode == 1) {
                        bgView.showWeather(100);
                    } else {
                        bgView.showWeather(WeatherCodeMapper.convert(code));
                    }
                }
            }

            @Override
            public final void onLoadFailed() {
                if (bgView != null) {
                    bgView.setVisibility(View.GONE);
                }
                weatherView.setWeatherBackground(R.drawable.auge_weather_default_bg);
            }

            @Override
            public final void onWeatherChanged(int code) {
                int id = R.drawable.weather_sunny_bg;
                int lightCode = WeatherCodeMapper.convert(code);
                // Made visible again here because onLoadFailed may have hidden it on an earlier
                // load.
                bgView.setVisibility(View.VISIBLE);
                if (bgView != null) {
                    if (lightCode == 1) {
                        bgView.showWeather(100);
                    } else {
                        bgView.showWeather(lightCode);
                    }
                }
                // Only mapped codes 1 and 3200 get the sunny drawable; for example, mapped code 5
                // gets the cloud drawable.
                id = (lightCode == 1 || lightCode == 3200) ? R.drawable.weather_sunny_bg :
                        R.drawable.weather_cloud_bg;
                weatherView.setWeatherBackground(id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (weatherView != null) {
            // Runs on every resume, so returning to the screen reloads the weather and fires the
            // listener again.
            weatherView.loadWeather();
        }
    }

}
