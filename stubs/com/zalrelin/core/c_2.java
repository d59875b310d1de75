// Stand-in for the consent SDK's screen gate under its shipped name com.zalrelin.core.c_2; the same
// check as CoreUtils.getCheckResult.
package com.zalrelin.core;

import android.content.Context;

public final class c_2 {
    public static int f(Context context) {
        return CoreUtils.getCheckResult(context);
    }
}
