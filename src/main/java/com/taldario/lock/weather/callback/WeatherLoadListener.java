package com.taldario.lock.weather.callback;

/**
 * Hears how a weather view's load goes. Every method does nothing by default, so a listener
 * overrides only what it needs.
 */
public abstract class WeatherLoadListener {
    public void onLoadStart() {
    }

    /**
     * Weather arrived; code is the current condition code.
     */
    public void onLoadSuccess(int code) {
    }

    public void onLoadFailed() {
    }

    /**
     * The condition shown changed to code.
     */
    public void onWeatherChanged(int code) {
    }

    public void onTemperatureLoaded(int temperature) {
    }

    /**
     * A one-line summary of the loaded weather ("city, temperature").
     */
    public void onWeatherLoaded(String summary) {
    }
}
