// Stand-in for the consent SDK's state queries (com.zalrelin.core.CoreUtils). The answers come from
// the SDK storage: the user's agreement, the country or region, and the online consent config.
// getCheckResult is the screen gate (0 = go on); the app calls it under several names.
package com.zalrelin.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.zalrelin.guide.activity.FantasyGuideActivity;
import com.zalrelin.manager.GDPRActivityHook;

public final class CoreUtils {
    /**
     * Countries where the GDPR applies: the EEA, the United Kingdom and Switzerland.
     */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList("at", "be", "bg", "hr",
            "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl",
            "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no", "gb", "ch"));

    /**
     * 0 lets the caller go on. 1: the SDK was told to close the app. 2: the user is in a GDPR
     * country and has not agreed yet; only the consent screens (entry, policy, guide) may run then.
     */
    public static int getCheckResult(Context context) {
        FantasyCore.attach(context);
        if (FantasyCore.sClosing) {
            return 1;
        }
        if (isConsentScreen(context)) {
            return 0;
        }
        return GDPRActivityHook.shouldBeRestrictedByGDPR(context) ? 2 : 0;
    }

    public static int getRestrictionState(Context context) {
        return getCheckResult(context);
    }

    public static int getLaunchState(Context context) {
        return getCheckResult(context);
    }

    public static int getStatus(Context context) {
        return getCheckResult(context);
    }

    public static int getConsentState(Context context) {
        return getCheckResult(context);
    }

    public static int getBlockState(Context context) {
        return getCheckResult(context);
    }

    public static int getActivityState(Context context) {
        return getCheckResult(context);
    }

    public static int getState(Context context) {
        return getCheckResult(context);
    }

    public static int getShowStatus(Context context) {
        return getCheckResult(context);
    }

    public static int getRestrictState(Context context) {
        return getCheckResult(context);
    }

    public static int getInterdictState(Context context) {
        return getCheckResult(context);
    }

    public static int checkState(Context context) {
        return getCheckResult(context);
    }

    public static int f(Context context) {
        return getCheckResult(context);
    }

    private static boolean isConsentScreen(Context context) {
        return context instanceof Activity && isConsentScreen(context.getClass().getName());
    }

    /**
     * True for the app's entry and policy screens and the SDK's guide screen.
     */
    public static boolean isConsentScreen(String name) {
        FantasyCore.Callback callback = FantasyCore.getInstance().callback;
        return name.equals(FantasyGuideActivity.class.getName()) || callback != null
                && (name.equals(callback.getEntryActivity()) || name.equals(callback.getPolicyActivity()));
    }

    public static boolean isAgreed() {
        return FantasyCore.getInstance().agreement.isAgreed();
    }

    /**
     * The policy page is needed unless the online consent config said no agreement is needed
     * (status 2 or 3).
     */
    public static boolean needsPolicyConsent() {
        int status = getReviewMode();
        return status != 2 && status != 3;
    }

    /**
     * The consent status the online config sent, -1 when none.
     */
    public static int getReviewMode() {
        return FantasyCore.getContext() == null ? -1 : FantasyCore.getInstance().storage.getDynamicStatus();
    }

    public static int getFanStatus() {
        return getReviewMode();
    }

    /**
     * True in a GDPR region: the region the online config sent, else the user's country.
     */
    public static boolean isGdprRequired(Context context) {
        FantasyCore.attach(context);
        if (FantasyCore.getContext() == null) {
            return false;
        }
        FantasyStorage storage = FantasyCore.getInstance().storage;
        String region = storage.getRegion();
        if (!TextUtils.isEmpty(region)) {
            return "eu".equalsIgnoreCase(region) || "eea".equalsIgnoreCase(region);
        }
        String country = storage.getCountryCode();
        return country != null && GDPR_COUNTRIES.contains(country.toLowerCase(Locale.US));
    }

    /**
     * The privacy centre is offered where the GDPR applies.
     */
    public static boolean isGdprCenterEnabled(Context context) {
        return isGdprRequired(context);
    }

    public static String getCountryCode(Context context) {
        FantasyCore.attach(context);
        return FantasyCore.getInstance().storage.getCountryCode();
    }

    /**
     * Off only when the online config sets the "notify_update" control to 0.
     */
    public static boolean isUpdateNotificationEnabled() {
        return FantasyCore.getContext() != null
                && FantasyCore.getInstance().storage.getIntSetting("notify_update") != 0;
    }

    /**
     * The per-user part of the SDK's cache file names: the user's country.
     */
    public static Object getUserArgs(Context context) {
        String country = getCountryCode(context);
        return TextUtils.isEmpty(country) ? "xx" : country;
    }
}
