// Stand-in for the sign-in SDK's account manager (org.ellalor.account.core.api.EllalorAccountManager).
// No sign-in service is part of this build, so nobody is ever signed in.
package org.ellalor.account.core.api;

import android.content.Context;

import org.ellalor.account.core.model.Account;

public final class EllalorAccountManager {
    public static boolean isLogined(Context context) {
        return getCurrentAccount(context) != null;
    }

    public static Account getCurrentAccount(Context context) {
        return null;
    }
}
