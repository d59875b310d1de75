package com.taldario.lock.weather.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taldario.lock.weather.CityInfo;
import com.taldario.lock.weather.WeatherInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stored weather cities, in the order they were saved, and the weather cached for each city with
 * its update and request times.
 */
public final class CityPreferences {
    private static final String PREFS = "weather_city_prefs";
    private static final String KEY_CITIES = "city_keys";
    private static Context appContext;

    private CityPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context for getWeather, which is called without one.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Set<String> loadCityKeys(Context context) {
        return new LinkedHashSet<>(listCityKeys(context));
    }

    public static void saveCityKeys(Context context, Set<String> keys) {
        prefs(context).edit().putString(KEY_CITIES, new JSONArray(keys).toString()).apply();
    }

    public static List<String> listCityKeys(Context context) {
        List<String> keys = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY_CITIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                keys.add(array.getString(i));
            }
        } catch (Exception ignored) {
        }
        return keys;
    }

    /**
     * Stores the city and appends its key to the city list. A city without an id is keyed by its
     * service id.
     */
    public static void saveCity(Context context, CityInfo city) {
        if (city == null) {
            return;
        }
        if (TextUtils.isEmpty(city.id)) {
            city.id = city.cityId;
        }
        if (TextUtils.isEmpty(city.id)) {
            return;
        }
        try {
            prefs(context).edit().putString("city_" + city.id, city.toJson().toString()).apply();
        } catch (Exception ignored) {
            return;
        }
        Set<String> keys = loadCityKeys(context);
        if (keys.add(city.id)) {
            saveCityKeys(context, keys);
        }
    }

    public static CityInfo loadCity(Context context, String key) {
        String json = prefs(context).getString("city_" + key, null);
        if (json == null) {
            return null;
        }
        try {
            return CityInfo.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public static long getUpdateTime(Context context, String id) {
        return prefs(context).getLong("update_" + id, 0L);
    }

    public static long getRequestTime(Context context, String id) {
        return prefs(context).getLong("request_" + id, 0L);
    }

    public static WeatherInfo getCachedWeather(Context context, String id) {
        String json = prefs(context).getString("weather_" + id, null);
        if (json == null) {
            return null;
        }
        try {
            return WeatherInfo.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The weather service's address ("server_url"), or null when none is set.
     */
    public static String getServerUrl() {
        return appContext == null ? null : prefs(appContext).getString("server_url", null);
    }

    /**
     * When weather was last asked for the city.
     */
    public static void saveRequestTime(String id, long time) {
        if (appContext != null) {
            prefs(appContext).edit().putLong("request_" + id, time).apply();
        }
    }

    /**
     * Stores weather that arrived for its city, with when it was asked for and when it came.
     */
    public static void saveWeather(WeatherInfo weather, long requestTime, long updateTime) {
        try {
            prefs(appContext).edit().putString("weather_" + weather.city.id, weather.toJson().toString())
                    .putLong("request_" + weather.city.id, requestTime)
                    .putLong("update_" + weather.city.id, updateTime).apply();
        } catch (Exception ignored) {
        }
    }

    public static WeatherInfo getWeather(CityInfo city) {
        if (appContext == null || city == null) {
            return null;
        }
        return getCachedWeather(appContext, city.id);
    }
}
