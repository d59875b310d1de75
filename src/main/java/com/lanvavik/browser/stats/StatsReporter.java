package com.lanvavik.browser.stats;

import android.content.Context;
import android.os.Bundle;

import stats.core.StatsSdk;

/**
 * The app's side of analytics: turns the app's events into the analytics SDK's
 * (category, event id, data) records. The SDK decides whether they are sent. An instance is the
 * reporter handed to the SDK at start.
 */
public final class StatsReporter {
    static final String CATEGORY = "browser";

    /** Events without an id of their own (operations, clicks, shows), told apart by name. */
    static final int EVENT_NAMED = 0;

    /**
     * A numbered event with its data.
     */
    public static void logEvent(int eventId, Bundle data) {
        StatsSdk.log(CATEGORY, eventId, data);
    }

    public static void report(int eventId, Bundle data) {
        logEvent(eventId, data);
    }

    /**
     * A numbered counter event: count occurrences of eventId.
     */
    public static void report(Context context, int eventId, int count) {
        final Bundle data = new Bundle();
        data.putInt("count_i", count);
        logEvent(eventId, data);
    }

    /**
     * A named user operation, e.g. "user_privacy_policy_on_back_press".
     */
    public static void logOperation(String name) {
        logNamed("operation", name, null);
    }

    public static void log(String name) {
        logOperation(name);
    }

    /**
     * A click on a named control; from tells the screen or feature it belongs to.
     */
    public static void logClick(String name, String from) {
        logNamed("click", name, from);
    }

    /**
     * A named view being shown; from tells the screen or feature it belongs to.
     */
    public static void logShow(String name, String from) {
        logNamed("show", name, from);
    }

    private static void logNamed(String kind, String name, String from) {
        final Bundle data = new Bundle();
        data.putString("kind_s", kind);
        data.putString("name_s", name);
        if (from != null) {
            data.putString("from_s", from);
        }
        logEvent(EVENT_NAMED, data);
    }
}
