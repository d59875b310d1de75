// Stand-in for the maker's common library helpers (org.obvabex.common.util.CommonUtils).
package org.obvabex.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

public final class CommonUtils {
    /**
     * True for a web address such as "example.com/a" or "https://example.com".
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    /**
     * True when the package was installed by an app store, which then keeps it up to date.
     */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            return !TextUtils.isEmpty(context.getPackageManager().getInstallerPackageName(packageName));
        } catch (Exception e) {
            return false;
        }
    }
}
