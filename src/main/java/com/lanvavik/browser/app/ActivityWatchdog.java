package com.lanvavik.browser.app;

import java.util.ArrayList;
import java.util.List;

import org.obvabex.common.utils.ProcessUtils;

/**
 * After the last tracked activity is untracked, waits 10 seconds and rechecks whether any were
 * tracked again.
 */
public class  ActivityWatchdog {
    private static final String TAG = ActivityWatchdog.class.getSimpleName();
    private static ActivityWatchdog instance = null;
    private Thread watchdogThread;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Interrupting this sleep throws, which is caught, so a superseded wait ends
                // silently.
                Thread.sleep(10000);
                if (activeTasks.size() == 0) {
                    ProcessUtils.getCurrentProcessName();
                }
            } catch (Exception e) {
            }
        }
    };
    private List<Integer> activeTasks = new ArrayList<Integer>();
    /**
     * Lazily created; synchronized so only one instance exists.
     */
    static private synchronized final ActivityWatchdog getInstance() {
        if (instance == null) {
            instance = new ActivityWatchdog();
        }
        return instance;
    }

    private static String sourceName;

    private ActivityWatchdog() {
    }

    static public synchronized void track(Integer id) {
        ActivityWatchdog watchdog = getInstance();
        // Duplicates are allowed; each track needs its own untrack.
        watchdog.activeTasks.add(id);
    }

    static public synchronized void untrack(Integer id, String packageName) {
        ActivityWatchdog watchdog = getInstance();
        // The Integer parameter selects List.remove(Object), removing one equal entry rather than
        // an index.
        watchdog.activeTasks.remove(id);

        sourceName = packageName;
        if (watchdog.activeTasks.size() == 0) {
            if (watchdog.watchdogThread != null) {
                watchdog.watchdogThread.interrupt();
            }
            // Each time the list empties, the previous wait is interrupted and a fresh 10-second
            // thread starts.
            watchdog.watchdogThread = new Thread(watchdog.timeoutTask);
            watchdog.watchdogThread.start();
        }
    }
}
