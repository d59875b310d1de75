// Stand-in for the consent SDK's activity hooks (com.zalrelin.manager.GDPRActivityHook). In a GDPR
// region, until the user has agreed, any screen other than the consent screens is replaced by the
// app's policy screen; true lets the calling activity go on.
package com.zalrelin.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrelin.core.CoreUtils;
import com.zalrelin.core.FantasyCore;

public final class GDPRActivityHook {
    /**
     * True in a GDPR region until the user has agreed.
     */
    public static boolean shouldBeRestrictedByGDPR(Context context) {
        return CoreUtils.isGdprRequired(context) && !CoreUtils.isAgreed();
    }

    /**
     * Global check: a GDPR-restricted user must agree first.
     */
    public static boolean GDPRGlobalCheckInActivity(Activity activity, Intent intent, boolean restricted,
                                                    String className) {
        return !restricted || openPolicy(activity, intent, className);
    }

    /**
     * Local check: once the SDK has been told to close the app, no screen goes on.
     */
    public static boolean GDPRLocalCheckInActivity(Activity activity, Intent intent, boolean restricted,
                                                   String className) {
        if (CoreUtils.getCheckResult(null) == 1) {
            activity.finish();
            return false;
        }
        return true;
    }

    /**
     * Lets the consent screens themselves go on; any other screen starts the policy screen with the
     * same intent and finishes.
     */
    private static boolean openPolicy(Activity activity, Intent intent, String className) {
        FantasyCore.Callback callback = FantasyCore.getInstance().callback;
        String policy = callback != null ? callback.getPolicyActivity() : null;
        if (policy == null || CoreUtils.isConsentScreen(className)) {
            return true;
        }
        Intent policyIntent = intent != null ? new Intent(intent) : new Intent();
        policyIntent.setClassName(activity.getPackageName(), policy);
        activity.startActivity(policyIntent);
        activity.finish();
        return false;
    }
}
