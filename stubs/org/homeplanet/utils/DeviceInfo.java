// Stand-in for the maker's device identity name org.homeplanet.utils.DeviceInfo: the client id of
// org.obvabex.common.utils.DeviceInfo and the app's distribution channel.
package org.homeplanet.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class DeviceInfo {
    public static String getClientId(Context context) {
        return org.obvabex.common.utils.DeviceInfo.getClientId(context);
    }

    /**
     * The "channel" meta-data of the app, else the package that installed it, else "".
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("channel"))) {
                return info.metaData.getString("channel");
            }
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
