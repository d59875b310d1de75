package com.taldario.lock.weather;

/**
 * An empty city, used where a city object is needed before one is chosen.
 */
public class DefaultCityInfo extends CityInfo {
    public DefaultCityInfo() {
        id = "";
        cityName = "";
    }
}
