// Stand-in for the analytics SDK's action logger (org.alex.analytics.biz.core.event.AnalyticsEventLog).
package org.alex.analytics.biz.core.event;

import android.os.Bundle;

import stats.core.StatsSdk;

public final class AnalyticsEventLog {
    private final String action;

    private AnalyticsEventLog(String action) {
        this.action = action;
    }

    public static AnalyticsEventLog of(String action) {
        return new AnalyticsEventLog(action);
    }

    public void log(int value, Bundle data) {
        StatsSdk.log(action, value, data);
    }
}
