/*
 * Runs a long-lived background service that registers a BrowserOperator receiver for screen,
 * storage-mount and a local update broadcast, and keeps an optional search notification, unless
 * CoreUtils reports a restriction. onCreate registers those receivers and builds the search
 * notification through refreshSearchBar; onDestroy unregisters them and releases the notification.
 * The searchBar field is shared by the locale receiver, onStartCommand and the release path, which
 * is why each of them null-checks it first. When the first restriction check in onCreate fails,
 * contextBlocked makes onStartCommand, onBind and onDestroy return early, so nothing that was
 * never registered is touched.
 */
package com.lanvavik.browser.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanvavik.browser.notification.SearchNotificationHelper;
import com.lanvavik.browser.receiver.BrowserOperator;
import com.lanvavik.browser.stats.StatsReporter;
import com.zalrelin.core.CoreUtils;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class CoreService extends Service {
    private Context appContext;
    private BrowserOperator browserOperator;
    /**
     * Set when the application-context restriction check in onCreate fails; onDestroy then skips
     * all cleanup, because in that case no receiver was registered.
     */
    private boolean appBlocked = false;
    /**
     * Set when the service's own restriction check fails; every later lifecycle method checks it
     * first and falls back to the base behaviour.
     */
    private boolean contextBlocked;
    /**
     * Null until refreshSearchBar creates a helper and null again after releaseSearchBar; the
     * locale receiver treats a non-null value as the sign that a helper is active.
     */
    private SearchNotificationHelper searchBar = null;
    /**
     * Rebuilds the search notification on a locale change by releasing the old helper and creating
     * a new one; screen-on broadcasts also reach it through the filter in onCreate but fall
     * through without any action.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored rather than dereferenced.
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                if (searchBar != null) {
                    releaseSearchBar();
                    refreshSearchBar();
                }
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        // A nonzero restriction state for this service makes it stop itself right after creation,
        // and contextBlocked keeps the other callbacks inert.
        if (CoreUtils.getRestrictionState(this) != 0) {
            contextBlocked = true;
            super.onCreate();
            this.stopSelf();
            return;
        } else {
            super.onCreate();
        }

        // A second check, made against the application context; if it is restricted, the service
        // stops before any receiver is registered, which is why onDestroy returns early when
        // appBlocked is set.
        appBlocked = (CoreUtils.getRestrictionState(getApplicationContext()) != 0);
        if (appBlocked) {
            super.onCreate();
            this.stopSelf();
            return;
        } else {
            super.onCreate();
        }

        appContext = getApplicationContext();

        // sdk版本小于18时调用 startForeground
        if (Build.VERSION.SDK_INT < 18) {
            // Below API 18 the service goes foreground with a bare Notification; the empty catch
            // swallows any failure so the receivers below are still registered.
            try {
                Notification notification = new Notification();
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                // The priority field exists only from API 16, hence the extra version check.
                if (Build.VERSION.SDK_INT > 15) {
                    notification.priority = Notification.PRIORITY_MAX;
                }
                startForeground(10811, notification);
            } catch (Exception e) {
            }
        }

        // 注册浏览器广播
        browserOperator = new BrowserOperator(appContext);
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The same BrowserOperator instance is registered twice on the app context, once for
        // screen on/off and once for media mount/eject; the media filter needs the file data
        // scheme because those broadcasts carry a file URI.
        browserOperator.context.registerReceiver(browserOperator, screenFilter);
        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addDataScheme("file");
        browserOperator.context.registerReceiver(browserOperator, mediaFilter);
        IntentFilter updateFilter = new IntentFilter("com.apus.browser.action.CKUGR");
        // The update action goes through LocalBroadcastManager, so it only arrives from senders in
        // this process and needs its own unregister call in onDestroy.
        LocalBroadcastManager.getInstance(browserOperator.context).registerReceiver(browserOperator, updateFilter);

        // 刷新默认状态栏搜索
        refreshSearchBar();

        // 监听系统语言变更及亮屏广播
        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        localeFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered on the service itself rather than the operator's context; onDestroy
        // unregisters it only after the blocked checks, which pass only when this line has run.
        registerReceiver(localeReceiver, localeFilter);
    }

    /**
     * Replaces any existing helper with a new one and shows the notification only when the stored
     * preference enables it; the preference defaults to false, so with no saved value nothing is
     * shown. It relies on appContext, so it must run after appContext is set in onCreate.
     */
    private void refreshSearchBar() {
        if (searchBar != null) {
            releaseSearchBar();
        }
        searchBar = new SearchNotificationHelper(appContext);
        SharedPreferences sp = appContext.getApplicationContext()
            .getSharedPreferences("service_process_sp", 4);
        boolean showSearchBox = sp
            .getBoolean("sp_key_settings_notification_search_bar", false);
        if (showSearchBox) {
            searchBar.scheduleShow();
        }
    }

    /**
     * Dispatches on the intent action: an update check logs a stats event, the search-box action
     * shows or cancels the notification from a boolean extra, and the restart action posts message
     * 4 to the operator's handler after 100 ms. A null intent, an empty action or an unknown
     * action falls through, and unless contextBlocked is set the result is START_STICKY.
     */
    @Override
    public int onStartCommand(Intent it, int flags, int startId) {
        if (contextBlocked) {
            return super.onStartCommand(it, flags, startId);
        }

        if (it != null) {
            String action = it.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("com.apus.web.browser.pro.action.check_update".equals(action)) {
                    Bundle build = new Bundle();
                    build.putString("name_s", "update");
                    if ("com.apus.web.browser.pro.action.check_update".equals(action)) {
                        build.putString("from_source_s", "tips");
                    } else {
                        build.putString("from_source_s", "notification");
                    }

                    StatsReporter.logEvent(67262581, build);
                } else if ("com.apus.web.browser.pro.action.statistic_onstop"
                    .equals(action)) {
                } else if ("com.apus.web.browser.pro.show.searchbox.notification"
                    .equals(action)) {
                    // 刷新或展示默认状态栏
                    if (searchBar != null) {
                        // The extra defaults to false, so an intent without it cancels the
                        // notification.
                        boolean shouldShow = it.getBooleanExtra(
                            "extra_show_searchbox_notification", false);
                        if (shouldShow) {
                            searchBar.scheduleShow();
                        } else {
                            cancelSearchNotification();
                        }
                    }
                } else if ("com.apus.web.browser.pro.show.float.copy.view".equals(action)) {
                } else if ("com.apus.web.browser.pro.restart.main.activity".equals(action)) {
                    if (browserOperator != null) {
                        if (browserOperator.handler != null) {
                            // onDestroy removes pending message 4, so a restart posted shortly
                            // before destruction is dropped.
                            browserOperator.handler.sendEmptyMessageDelayed(4, 100L);
                        }
                    }
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Binding is not offered; null is returned on every path.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (contextBlocked) {
            return null;
        }

        if (intent != null) {
            intent.getAction();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        if (contextBlocked) {
            super.onDestroy();
            return;
        } else {
            super.onDestroy();
        }

        if (appBlocked) {
            return;
        }

        // Undoes the registrations from onCreate: one unregister on the context removes the
        // operator for both filters it was registered with, and the local manager needs its own
        // call.
        if (browserOperator != null) {
            browserOperator.context.unregisterReceiver(browserOperator);
            LocalBroadcastManager.getInstance(browserOperator.context).unregisterReceiver(browserOperator);
            if (browserOperator.handler != null) {
                browserOperator.handler.removeMessages(4);
            }
        }
        if (searchBar != null) {
            releaseSearchBar();
        }

        // 取消广播监听
        unregisterReceiver(localeReceiver);
    }

    /**
     * Calls stopForeground(true) on API 18 and above, then removes the helper's pending message
     * 256, cancels the posted notification and clears the field. A second call finds searchBar
     * null and skips everything after stopForeground.
     */
    private void releaseSearchBar() {
        if (Build.VERSION.SDK_INT >= 18) {
            super.stopForeground(true);
        }

        if (searchBar != null) {
            try {
                SearchNotificationHelper helper = searchBar;
                if (helper.handler != null) {
                    helper.handler.removeMessages(256);
                }
            } catch (Exception ignored) {
            }

            cancelSearchNotification();
            searchBar = null;
        }
    }

    /**
     * Cancels notification 10020 through the helper's manager; any exception, including one from a
     * null searchBar, is swallowed.
     */
    private final void cancelSearchNotification() {
        try {
            searchBar.notificationManager.cancel(10020);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes nothing, so dumpsys prints no state for this service.
     */
    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}
