/*
 * Re-exports four string resource IDs from the generated R class under NotificationIds, so other
 * code can refer to them through this holder.
 */
package com.zalrelin.core;

public final class ResourceIds {

    public static final class NotificationIds {


        public static final int update_notification_content = R.string.update_notification_content;
        public static final int update_notification_title = R.string.update_notification_title;
        public static final int notification_channel_title =
                R.string.notification_channel_title;

        public static final int interlakentest = R.string.interlakentest;
    }
}
