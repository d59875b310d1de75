// Stand-in for the analytics SDK's category logger (org.alex.analytics.biz.logger.core.EventLogger).
package org.alex.analytics.biz.logger.core;

import android.os.Bundle;

import stats.core.StatsSdk;

public final class EventLogger {
    private final String category;

    private EventLogger(String category) {
        this.category = category;
    }

    public static EventLogger get(String category) {
        return new EventLogger(category);
    }

    public void log(int eventId, Bundle data) {
        StatsSdk.log(category, eventId, data);
    }
}
