package com.lanvavik.browser.app.thread;

import android.os.HandlerThread;
import android.os.Process;

/**
 * The app's shared background thread; its Looper serves handlers for work off the UI thread.
 */
public final class AppThreads {
    private static AppThreads instance;

    public final HandlerThread workerThread;

    private AppThreads() {
        workerThread = new HandlerThread("app-worker", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
    }

    public static synchronized AppThreads getInstance() {
        if (instance == null) {
            instance = new AppThreads();
        }
        return instance;
    }
}
