package com.taldario.lock.weather;

/**
 * Weather as answered to a request; city is the city the service resolved it for.
 */
public class WeatherResult extends WeatherInfo {
}
