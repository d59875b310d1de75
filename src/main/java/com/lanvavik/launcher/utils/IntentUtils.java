package com.lanvavik.launcher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class IntentUtils {
    /**
     * An activity started from a context that is not an activity needs a new task.
     */
    public static void prepare(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
