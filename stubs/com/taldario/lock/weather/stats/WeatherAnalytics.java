// Stands in for the weather library's analytics (com.taldario.lock.weather.stats.WeatherAnalytics),
// which reports the weather screens' events. Here each event is counted, with the last value
// logged for it.
package com.taldario.lock.weather.stats;

import android.util.SparseIntArray;

public final class WeatherAnalytics {
    private static final SparseIntArray counts = new SparseIntArray();
    private static final SparseIntArray values = new SparseIntArray();

    private WeatherAnalytics() {
    }

    public static synchronized void log(int event) {
        counts.put(event, counts.get(event) + 1);
    }

    public static synchronized void logWithValue(int event, int value) {
        log(event);
        values.put(event, value);
    }

    public static void logEvent(int event) {
        log(event);
    }
}
