// Stand-in for the maker's common library system-service helper under its shipped name
// org.obvabex.common.e.g_2: getSystemService that answers null instead of throwing.
package org.obvabex.common.e;

import android.content.Context;

public final class g_2 {
    public static Object a(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
