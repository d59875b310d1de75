package com.lanvavik.browser.stats;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hooks the analytics SDK calls back into the app.
 */
public final class StatsHelper {

    /**
     * Handles the SDK's report messages on the main thread: what is the event id and obj the
     * event's Bundle (or none).
     */
    public static final class ReportHandler extends Handler {
        public ReportHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            StatsReporter.logEvent(msg.what, msg.obj instanceof Bundle ? (Bundle) msg.obj : null);
        }
    }
}
