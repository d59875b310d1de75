package com.lanvavik.launcher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lanvavik.browser.prefs.SharedAppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppLaunchHelper {
    /**
     * Apps that take shared text. Unless includeAll is set, only the apps chosen in the share-app
     * settings are kept, once a choice has been saved.
     */
    public static List<ResolveInfo> getShareApps(Context context, boolean includeAll) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        final List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        final Map<String, ?> chosen = SharedAppPrefs.getPrefs(context).getAll();
        if (includeAll || chosen.isEmpty()) {
            return apps;
        }
        final List<ResolveInfo> result = new ArrayList<ResolveInfo>();
        for (ResolveInfo info : apps) {
            if (chosen.containsKey(info.activityInfo.packageName)) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Starts the app's launcher activity; tag names the screen it was opened from.
     */
    public static void openApp(Context context, String packageName, String tag) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Offers the text to every app that takes shared text, under the given chooser title.
     */
    public static void shareText(Context context, String text, String title) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        final Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
