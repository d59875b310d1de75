package com.taldario.lock.weather.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.ui.CityWeather;

/**
 * Formatting of weather values and the text views that show them.
 */
public final class TextViewHelper {
    // weather older than this is requested again
    private static final long EXPIRE_TIME = 60 * 60 * 1000L;

    private TextViewHelper() {
    }

    public static boolean isExpired(Context context, CityWeather data) {
        return System.currentTimeMillis() - data.updateTime > EXPIRE_TIME;
    }

    /**
     * True when there is no weather yet or it is stale; byRequest measures from the last request
     * rather than the last update.
     */
    public static boolean needsRefresh(Context context, CityWeather data, boolean byRequest) {
        long since = byRequest ? data.requestTime : data.updateTime;
        return data.weather == null || System.currentTimeMillis() - since > EXPIRE_TIME;
    }

    /**
     * A Celsius value in the unit the weather's options ask for.
     */
    public static int convertTemperature(WeatherInfo weather, int celsius) {
        if (weather.options != null && weather.options.temperatureUnit == 0) {
            return Math.round(celsius * 9 / 5f + 32);
        }
        return celsius;
    }

    /**
     * "City 21°", or the temperature alone when the city is unknown.
     */
    public static String format(WeatherInfo weather) {
        WeatherInfo.DailyForecast current = weather.getCurrentForecast();
        String temperature = current == null ? "" : convertTemperature(weather, current.getTemperature()) + "\u00b0";
        String city = weather.city == null ? null : weather.city.cityName;
        return TextUtils.isEmpty(city) ? temperature : city + " " + temperature;
    }

    public static void setTemperatureText(TextView view, int temperature) {
        view.setText(String.valueOf(temperature));
    }

    public static void setMaxWidth(TextView view, float maxWidth) {
        if (view != null) {
            view.setMaxWidth((int) maxWidth);
        }
    }

    public static void applyEllipsize(TextView view) {
        if (view != null) {
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Sizes the drawable to the text height, as setCompoundDrawables needs bounds.
     */
    public static void setCityDrawableBounds(TextView view, Drawable drawable) {
        if (drawable != null) {
            int size = (int) view.getTextSize();
            drawable.setBounds(0, 0, size, size);
        }
    }
}
