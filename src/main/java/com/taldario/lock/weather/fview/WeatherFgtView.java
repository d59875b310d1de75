package com.taldario.lock.weather.fview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.lock.weather.R;
import com.taldario.lock.weather.ui.BaseWeatherView;
import com.taldario.lock.weather.ui.CityWeather;

/**
 * Full-size weather view of the detail screen: city, temperature and condition, over a background
 * the host picks. Hosts add their own views (an animated background) to container.
 */
public class WeatherFgtView extends BaseWeatherView {
    public LinearLayout container;
    private View rootView;
    private TextView cityText;
    private TextView temperatureText;
    private TextView descriptionText;
    private View loadingView;
    // condition code last reported to the listener
    private int shownCode = -1;

    public WeatherFgtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.weather_fgt_view, this);
        rootView = findViewById(R.id.weather_fgt_root);
        container = (LinearLayout) findViewById(R.id.weather_fgt_container);
        cityText = (TextView) findViewById(R.id.weather_fgt_city);
        temperatureText = (TextView) findViewById(R.id.weather_fgt_temperature);
        descriptionText = (TextView) findViewById(R.id.weather_fgt_desc);
        loadingView = findViewById(R.id.weather_fgt_loading);
        setOnClickListener(this);
    }

    public void setWeatherBackground(int drawableRes) {
        rootView.setBackgroundResource(drawableRes);
    }

    public void loadWeather() {
        requestWeather();
    }

    @Override
    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onWeatherUnavailable() {
        temperatureText.setText(R.string.no_temperature);
        descriptionText.setText(R.string.no_city_temperature);
        cityText.setText(R.string.weather_edit_city);
        if (weatherLoadListener != null) {
            weatherLoadListener.onLoadFailed();
        }
    }

    @Override
    protected void handleWeatherCode(Context context, int code, int temperature, String unit,
            boolean userTrigger, CityWeather weatherData) {
        super.handleWeatherCode(context, code, temperature, unit, userTrigger, weatherData);
        if (temperature == -1) {
            return;
        }
        temperatureText.setText(temperature + unit);
        String[] conditions = getResources().getStringArray(R.array.weather_condition);
        int index = code == 3200 ? 48 : code;
        descriptionText.setText(index >= 0 && index < conditions.length ? conditions[index] : "");
        if (weatherData != null && weatherData.city != null) {
            cityText.setText(weatherData.city.cityName);
        }
        if (weatherLoadListener != null) {
            weatherLoadListener.onLoadSuccess(code);
            if (code != shownCode) {
                weatherLoadListener.onWeatherChanged(code);
            }
        }
        shownCode = code;
    }
}
