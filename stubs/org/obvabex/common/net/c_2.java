// Stand-in for the maker's common library network check under its shipped name
// org.obvabex.common.net.c_2; the same check as NetworkUtils.isNetworkAvailable.
package org.obvabex.common.net;

import android.content.Context;

public final class c_2 {
    public static boolean a(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
