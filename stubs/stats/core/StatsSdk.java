// Stand-in for the maker's analytics SDK (stats.core.StatsSdk). Events are written to the log while
// analytics is allowed: the privacy centre's analytics switch (AlexSwitch) is on and the consent SDK
// is not in strict mode.
package stats.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import analytics.config.AlexSwitch;

public final class StatsSdk {
    private static Context context;
    private static boolean strictMode;
    private static Object reporter;
    private static Class<?> handlerClass;

    public static void attach(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The app object that reports the app's own events.
     */
    public static void setReporter(Object appReporter) {
        reporter = appReporter;
    }

    /**
     * The app class that handles the SDK's report messages.
     */
    public static void setHandlerClass(Context ctx, Class<?> cls) {
        handlerClass = cls;
    }

    public static void setStrictMode(boolean strict) {
        strictMode = strict;
    }

    public static boolean isEnabled() {
        return !strictMode && AlexSwitch.isEnabled();
    }

    public static void log(String category, int eventId, Bundle data) {
        if (isEnabled()) {
            Log.d("Stats", category + " " + eventId + " " + data);
        }
    }
}
