/*
 * Keeps a persistent search-bar notification. The constructor builds one reusable, ongoing,
 * non-clearable notification, on its own low-importance channel from API 26, plus a main-thread
 * handler. scheduleShow posts a delayed message, and when it fires the handler rebuilds the custom
 * layout and attaches five tap targets that each open ApusBrowserActivity with a different
 * operation index. It then posts the notification under a fixed id, replacing the previous one.
 * Repeated scheduleShow calls within the delay collapse into a single post.
 */
package com.lanvavik.browser.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.ApusBrowserActivity;

import org.obvabex.common.e.g_2;

public class SearchNotificationHelper {
    private static final String TAG = SearchNotificationHelper.class.getSimpleName();
    private Context context;
    /**
     * Built once and reused for every post; the handler replaces only its timestamp and content
     * view.
     */
    private Notification notification;
    public NotificationManager notificationManager;
    /**
     * Null only if no main looper was found, and in that case scheduleShow does nothing.
     */
    public Handler handler;

    /**
     * The API 16 target covers the priority field set below; the deprecation warnings come from
     * the no-argument Notification constructor and the direct field writes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    public SearchNotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) g_2.a(this.context,
                Context.NOTIFICATION_SERVICE);

        // From API 26 a notification is shown only on a channel; the search bar has its own.
        if (Build.VERSION.SDK_INT >= 26) {
            // IMPORTANCE_LOW lets the notification appear without making a sound.
            notificationManager.createNotificationChannel(new NotificationChannel("search_bar",
                    context.getString(R.string.search_notification_channel), NotificationManager.IMPORTANCE_LOW));
            notification = new Notification.Builder(context, "search_bar").build();
        } else {
            notification = new Notification();
        }
        notification.icon = R.drawable.logo_notify;
        // NO_CLEAR keeps it through clear-all and ONGOING_EVENT marks it as ongoing, so the user
        // cannot dismiss it the usual way.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        // The priority field exists only from API 16; from API 26 the channel importance applies
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            notification.priority = Notification.PRIORITY_MAX;
        }

        // A handler on the main looper makes the build and the post run on the main thread,
        // whichever thread calls scheduleShow.
        Looper looper = Looper.getMainLooper();
        if (looper != null) {
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0x0100:
                            // The timestamp is set to a fixed value rather than the current time,
                            // so reposting does not change it.
                            notification.when = Integer.MAX_VALUE - 1;
                            // A fresh RemoteViews on every post, so no click intents from an
                            // earlier post carry over.
                            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                                    R.layout.notify_search);
                            // Each box opens ApusBrowserActivity with the same action and package
                            // and an operation index from 1 to 5. The request codes differ because
                            // PendingIntents that differ only in extras count as equal, so with
                            // one code FLAG_UPDATE_CURRENT would give all five boxes the last
                            // index. SINGLE_TOP delivers the intent to an activity already on top
                            // instead of starting another, and FLAG_IMMUTABLE stops the receiver
                            // from changing the intent.
                            notification.contentView = remoteViews;

                            //setting box
                            remoteViews.setOnClickPendingIntent(R.id.apus_notify_settings_box,
                                    PendingIntent.getActivity(context, 1, new Intent(context,
                                                    ApusBrowserActivity.class).setAction(
                                                    "com.apus.web.browser.pro.ACTION_NOTIFY_OPERATION")
                                                    .setPackage("com.apus.web.browser.pro")
                                                    .addFlags(Intent
                                                    .FLAG_ACTIVITY_SINGLE_TOP).putExtra(
                                                    "extra_notify_operation_index", 1),
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                            //bookmark box
                            remoteViews.setOnClickPendingIntent(R.id.apus_notify_bookmark_box,
                                    PendingIntent.getActivity(context, 2, new Intent(context,
                                                    ApusBrowserActivity.class).setAction(
                                                    "com.apus.web.browser.pro.ACTION_NOTIFY_OPERATION")
                                                    .setPackage("com.apus.web.browser.pro")
                                                    .addFlags(Intent
                                                    .FLAG_ACTIVITY_SINGLE_TOP).putExtra(
                                                    "extra_notify_operation_index", 2),
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                            //download box
                            remoteViews.setOnClickPendingIntent(R.id.apus_notify_download_box,
                                    PendingIntent.getActivity(context, 3, new Intent(context,
                                                    ApusBrowserActivity.class).setAction(
                                                    "com.apus.web.browser.pro.ACTION_NOTIFY_OPERATION")
                                                    .setPackage("com.apus.web.browser.pro")
                                                    .addFlags(Intent
                                                    .FLAG_ACTIVITY_SINGLE_TOP).putExtra(
                                                    "extra_notify_operation_index", 3),
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                            //cool play box
                            remoteViews.setOnClickPendingIntent(R.id.apus_notify_cool_play_box,
                                    PendingIntent.getActivity(context, 4, new Intent(context,
                                                    ApusBrowserActivity.class).setAction(
                                                    "com.apus.web.browser.pro.ACTION_NOTIFY_OPERATION")
                                                    .setPackage("com.apus.web.browser.pro")
                                                    .addFlags(Intent
                                                    .FLAG_ACTIVITY_SINGLE_TOP).putExtra(
                                                    "extra_notify_operation_index", 4),
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                            //search edit box
                            remoteViews.setOnClickPendingIntent(R.id.apus_notify_search_box,
                                    PendingIntent.getActivity(context, 5, new Intent(context,
                                                    ApusBrowserActivity.class).setAction(
                                                    "com.apus.web.browser.pro.ACTION_NOTIFY_OPERATION")
                                                    .setPackage("com.apus.web.browser.pro")
                                                    .addFlags(Intent
                                                    .FLAG_ACTIVITY_SINGLE_TOP).putExtra(
                                                    "extra_notify_operation_index", 5),
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                            // Posting under the same id replaces the earlier notification instead
                            // of adding one; any Exception or Error from the post is swallowed, so
                            // the main thread keeps running.
                            try {
                                notificationManager.notify(10020, notification);
                            } catch (Exception e) {
                            } catch (Error e) {
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * Debounces: a pending show is cancelled and a new one queued 500 ms out, so calls closer
     * together than that post once, 500 ms after the last call.
     */
    public void scheduleShow() {
        if (handler != null) {
            handler.removeMessages(0x0100);
            handler.sendEmptyMessageDelayed(0x0100, 500);
        }
    }
}
