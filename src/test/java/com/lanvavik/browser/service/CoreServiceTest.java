package com.lanvavik.browser.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.main.ApusBrowserActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServiceTest {
    /**
     * Sent its show action, the service posts the search notification on a channel that exists;
     * its boxes' PendingIntents are immutable, as Android 12 requires.
     */
    @Test
    public void searchNotificationIsPostedOnAChannel() {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        Intent show = new Intent(app, CoreService.class)
                .setAction("com.apus.web.browser.pro.show.searchbox.notification")
                .putExtra("extra_show_searchbox_notification", true);
        Robolectric.buildService(CoreService.class, show).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(10020);
        assertNotNull(notification);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        PendingIntent searchBox = PendingIntent.getActivity(app, 5, new Intent(app, ApusBrowserActivity.class)
                .setAction("com.apus.web.browser.pro.ACTION_NOTIFY_OPERATION").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertTrue(searchBox != null && searchBox.isImmutable());
    }
}
