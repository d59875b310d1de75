package com.lanvavik.browser.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.apus.web.browser.pro.R;

/**
 * Opens the user's mail app with a message to the feedback address. The subject carries the app
 * version, as the settings screen shows it, and the device, so a reply can be matched to a build.
 */
public final class FeedbackHelper {
    static final String FEEDBACK_EMAIL = "feedback@browser.example";

    public static void startFeedback(Context context) {
        String version = context.getString(R.string.app_version) + "." + context.getString(R.string.app_build);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject, version,
                Build.MODEL, Build.VERSION.RELEASE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without a mail app nothing opens.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
