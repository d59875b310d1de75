package org.uma.util;

import android.content.Context;

public final class DensityUtils {
    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 2.625 gives 26.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
