// Stand-in for the maker's install-referrer store (org.homeplanet.storage.ReferrerStore).
package org.homeplanet.storage;

import android.content.Context;

public final class ReferrerStore {
    private static final String FILE = "homeplanet_referrer";

    public static String getReferrer(Context context) {
        return PrefsUtils.getString(context, FILE, "referrer", null);
    }

    public static void saveReferrer(Context context, String referrer) {
        PrefsUtils.putString(context, FILE, "referrer", referrer);
    }
}
