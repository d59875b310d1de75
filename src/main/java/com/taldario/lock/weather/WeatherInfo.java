package com.taldario.lock.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather of one city: the current conditions and forecasts. Temperatures are held in degrees
 * Celsius; codes are the weather service's condition codes (0..47, 3200 for "not available").
 */
public class WeatherInfo {
    public CityInfo city;
    public WeatherInfoOptions options = new WeatherInfoOptions();
    public DailyForecast current;
    public List<HourlyForecast> forecasts = new ArrayList<>();

    public void setCity(CityInfo city) {
        this.city = city;
    }

    public void setOptions(WeatherInfoOptions options) {
        this.options = options;
    }

    public List<HourlyForecast> getForecasts() {
        return forecasts;
    }

    public DailyForecast getCurrentForecast() {
        return current;
    }

    public static class WeatherInfoOptions {
        // 1 Celsius, 0 Fahrenheit
        public int temperatureUnit = 1;
    }

    /**
     * Forecast for one day, starting at time (ms), with the day and night condition codes.
     */
    public static class HourlyForecast {
        public long time;
        public int dayCode;
        public int nightCode;
        public int temperature;

        public long getTime() {
            return time;
        }

        public int getDayCode() {
            return dayCode;
        }

        public int getNightCode() {
            return nightCode;
        }

        public int getTemperature() {
            return temperature;
        }
    }

    /**
     * The conditions now.
     */
    public static class DailyForecast {
        public int code;
        public int temperature;

        public int getCode() {
            return code;
        }

        public int getTemperature() {
            return temperature;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (city != null) {
            json.put("city", city.toJson());
        }
        if (current != null) {
            json.put("code", current.code);
            json.put("temperature", current.temperature);
        }
        JSONArray array = new JSONArray();
        for (HourlyForecast forecast : forecasts) {
            JSONObject item = new JSONObject();
            item.put("time", forecast.time);
            item.put("dayCode", forecast.dayCode);
            item.put("nightCode", forecast.nightCode);
            item.put("temperature", forecast.temperature);
            array.put(item);
        }
        json.put("forecasts", array);
        return json;
    }

    public static WeatherInfo fromJson(JSONObject json) {
        WeatherInfo info = new WeatherInfo();
        JSONObject city = json.optJSONObject("city");
        if (city != null) {
            info.city = CityInfo.fromJson(city);
        }
        if (json.has("code")) {
            info.current = new DailyForecast();
            info.current.code = json.optInt("code", 3200);
            info.current.temperature = json.optInt("temperature");
        }
        JSONArray array = json.optJSONArray("forecasts");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            HourlyForecast forecast = new HourlyForecast();
            forecast.time = item.optLong("time");
            forecast.dayCode = item.optInt("dayCode", 3200);
            forecast.nightCode = item.optInt("nightCode", 3200);
            forecast.temperature = item.optInt("temperature");
            info.forecasts.add(forecast);
        }
        return info;
    }
}
