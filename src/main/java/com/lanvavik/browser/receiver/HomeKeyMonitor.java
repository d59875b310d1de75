/*
 * Turns the system broadcast sent when system dialogs close into two callbacks, one for the Home
 * key and one for the recent-apps key. The constructor builds a receiver tied to this monitor and
 * a filter for that single action. This class does not register them itself. The receiver reads
 * listener on each broadcast, so the listener can be set or cleared at any time.
 */
package com.lanvavik.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听系统Home键及最近任务键的广播。
 */
public final class HomeKeyMonitor {

    /**
     * 监听到Home键或最近任务键时的回调
     */
    public interface HomeKeyListener {

        void onHomeKeyPressed();

        void onRecentAppsPressed();

    }

    public Context context = null;

    /**
     * Read by the receiver on every broadcast; while it is null, broadcasts are ignored.
     */
    public HomeKeyListener listener = null;

    public IntentFilter filter = null;

    public HomeKeyReceiver receiver = null;

    public HomeKeyMonitor(Context context) {
        this.context = context;
        receiver = new HomeKeyReceiver(this);
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * 接收关闭系统对话框的广播，根据reason区分Home键与最近任务键
     */
    public static final class HomeKeyReceiver extends BroadcastReceiver {

        private HomeKeyMonitor monitor = null;

        /**
         * Private, so only the enclosing monitor's constructor creates one, and each receiver
         * stays bound to that monitor.
         */
        private HomeKeyReceiver(HomeKeyMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The "reason" extra tells the keys apart; an absent or other reason, or a null
                // listener, makes the broadcast a no-op.
                String reason = intent.getStringExtra("reason");
                if (reason != null && monitor.listener != null) {
                    if (reason.equals("homekey")) {
                        monitor.listener.onHomeKeyPressed();
                    } else if (reason.equals("recentapps")) {
                        monitor.listener.onRecentAppsPressed();
                    }
                }
            }
        }

    }


}
