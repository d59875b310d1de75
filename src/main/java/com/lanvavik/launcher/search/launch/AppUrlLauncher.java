package com.lanvavik.launcher.search.launch;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Opens a web URL in an installed app that claims it (a video or shop app for its own links), when
 * there is one that is not simply a browser.
 */
public final class AppUrlLauncher {
    /**
     * Returns true when an app was started for the URL, with the given window animations.
     */
    public static boolean launch(Context context, String url, int enterAnim, int exitAnim) {
        final PackageManager pm = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        final List<ResolveInfo> handlers = pm.queryIntentActivities(intent, 0);
        if (handlers == null || handlers.isEmpty()) {
            return false;
        }
        // Apps that open any web page are browsers; only an app left after them is a match.
        final Set<String> browsers = new HashSet<String>();
        final Intent anyPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        anyPage.addCategory(Intent.CATEGORY_BROWSABLE);
        for (ResolveInfo info : pm.queryIntentActivities(anyPage, 0)) {
            browsers.add(info.activityInfo.packageName);
        }
        browsers.add(context.getPackageName());
        for (ResolveInfo info : handlers) {
            final String pkg = info.activityInfo.packageName;
            if (!browsers.contains(pkg)) {
                intent.setClassName(pkg, info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent,
                            ActivityOptions.makeCustomAnimation(context, enterAnim, exitAnim).toBundle());
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }
}
