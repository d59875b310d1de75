package com.taldario.lock.weather.helper;

import android.content.Context;
import android.content.res.Resources;

import com.taldario.lock.weather.R;
import com.taldario.lock.weather.WeatherCodeMapper;

public final class WeatherIconHelper {
    private WeatherIconHelper() {
    }

    /**
     * The icon for a condition code, by the kind of weather it names.
     */
    public static int getIconResId(Context context, Resources resources, int code) {
        switch (WeatherCodeMapper.convert(code)) {
            case WeatherCodeMapper.SUNNY:
                return R.drawable.weather_sunny;
            case WeatherCodeMapper.CLOUDY:
                return R.drawable.weather_cloud;
            case WeatherCodeMapper.RAIN:
                return R.drawable.weather_rain;
            case WeatherCodeMapper.SNOW:
                return R.drawable.weather_snow;
            case WeatherCodeMapper.THUNDER:
                return R.drawable.weather_lighten;
            default:
                return R.drawable.weather_3200;
        }
    }
}
