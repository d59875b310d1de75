// Stand-in for the maker's common library user state (org.obvabex.common.utils.UserState).
package org.obvabex.common.utils;

import android.content.Context;

public final class UserState {
    private static final long NEW_USER_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * True during the first day after the app was installed.
     */
    public static boolean isNewUser(Context context) {
        long installed = PackageUtils.getFirstInstallTime(context, context.getPackageName());
        return System.currentTimeMillis() - installed < NEW_USER_MILLIS;
    }
}
