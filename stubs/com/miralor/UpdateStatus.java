// Stand-in for the update SDK's status (com.miralor.UpdateStatus).
package com.miralor;

import android.content.Context;

import org.obvabex.common.utils.PackageUtils;
import org.welmero.update.UpdateStore;

public final class UpdateStatus {
    /**
     * True when the newest version announced for this app is above the installed one.
     */
    public static boolean hasNewVersion(Context context) {
        return UpdateStore.getAppUpdate(context, context.getPackageName()).versionCode
                > PackageUtils.getVersionCode(context);
    }
}
