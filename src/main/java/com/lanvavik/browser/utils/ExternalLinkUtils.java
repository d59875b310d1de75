package com.lanvavik.browser.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link (such as the user agreement or privacy policy) in this browser.
 */
public final class ExternalLinkUtils {

    /**
     * A failed launch is silent.
     */
    public static void openUrl(Context context, String url) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // no activity for the link
        }
    }
}
