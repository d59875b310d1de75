// Stand-in for the analytics SDK's entry screen list (stats.core.StatsEntryConfig): the screens that
// start a session.
package stats.core;

import java.util.ArrayList;
import java.util.List;

public final class StatsEntryConfig {
    private static final List<Class<?>> entryActivities = new ArrayList<>();

    public static synchronized void setEntryActivities(List<Class<?>> activities) {
        entryActivities.clear();
        entryActivities.addAll(activities);
    }
}
