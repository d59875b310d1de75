package com.taldario.lock.weather.prefs;

import android.content.Context;

/**
 * The temperature unit the weather is shown in: 1 Celsius (the default), 0 Fahrenheit.
 */
public final class TemperatureUnitUtils {
    private static final String PREFS = "weather_city_prefs";
    private static final String KEY_UNIT = "temperature_unit";

    private TemperatureUnitUtils() {
    }

    public static int getTemperatureUnit(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_UNIT, 1);
    }

    public static void setTemperatureUnit(Context context, int unit) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_UNIT, unit).apply();
    }
}
