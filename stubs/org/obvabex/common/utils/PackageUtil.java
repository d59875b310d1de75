// Stand-in for the maker's common library name org.obvabex.common.utils.PackageUtil; the same check as
// PackageUtils.isInstalled.
package org.obvabex.common.utils;

import android.content.Context;

public final class PackageUtil {
    public static boolean isInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }
}
