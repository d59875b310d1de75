/*
 * Keeps a shared static list of open privacy-space activities so they can be closed together.
 * Activities join with track and leave with untrack. finishAll then finishes each listed activity
 * that is not already finishing.
 */
package com.lanvavik.browser.privacy.common;

import android.app.Activity;

import com.lanvavik.browser.privacy.ui.activity.PrivacyBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class for keeping track of Activities.
 */
public final class PrivacyActivityStack {
    public static List<Activity> activities = new ArrayList<>();

    public static void track(Activity activity) {
        if (activity instanceof PrivacyBaseActivity) {
            activities.add(activity);
        }
    }

    public static void untrack(Activity activity) {
        if (activity instanceof PrivacyBaseActivity) {
            activities.remove(activity);
        }
    }

    /**
     * 关闭所有相关Activity.
     */
    public static void finishAll() {
        Iterator<Activity> si = activities.iterator();
        while (si.hasNext()) {
            Activity item = si.next();
            // The list is public and can hold any type, so the type check is repeated here.
            // Finished entries stay in the list until untrack removes them.
            if (!item.isFinishing() && item instanceof PrivacyBaseActivity) {
                item.finish();
            }
        }
    }
}
