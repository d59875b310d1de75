package com.taldario.lock.weather.ui;

import com.taldario.lock.weather.CityInfo;
import com.taldario.lock.weather.WeatherInfo;

/**
 * Weather of a city with when it was updated and when it was last requested (ms).
 */
public class CityWeather {
    public CityInfo city;
    public WeatherInfo weather;
    public long updateTime;
    public long requestTime;

    public CityWeather(CityInfo city, WeatherInfo weather, long updateTime, long requestTime) {
        this.city = city;
        this.weather = weather;
        this.updateTime = updateTime;
        this.requestTime = requestTime;
    }

    public CityWeather(CityInfo city, WeatherInfo weather, long requestTime) {
        this(city, weather, requestTime, requestTime);
    }
}
