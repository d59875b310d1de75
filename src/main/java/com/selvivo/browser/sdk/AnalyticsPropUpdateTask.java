/*
 * Runnable that reloads the analytics properties and then applies them, in that order, on whatever
 * thread runs it.
 */
package com.selvivo.browser.sdk;

import com.lanvavik.browser.analytics.AnalyticsPropHelper;

final class AnalyticsPropUpdateTask implements Runnable {
    AnalyticsPropUpdateTask() {}

    @Override
    public final void run() {
        AnalyticsPropHelper.loadProps();
        AnalyticsPropHelper.applyProps();
    }
}
