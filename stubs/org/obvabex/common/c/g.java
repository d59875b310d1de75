// Stand-in for the maker's common library system-service helper under its shipped name
// org.obvabex.common.c.g: getSystemService that answers null instead of throwing.
package org.obvabex.common.c;

import android.content.Context;

public final class g {
    public static Object a(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
