/*
 * Sends one value to the statistics service and drops any exception, including the
 * NullPointerException raised when getService returns null.
 */
package com.lanvavik.browser.statistics;

import android.content.Context;

public final class StatisticsHelper {
    public static void sendValue(Context context, int id, int value) {
        try {
            StatisticsService.getService(context).recordValue(id, value);
        } catch (Exception e) {
        }
    }
}
