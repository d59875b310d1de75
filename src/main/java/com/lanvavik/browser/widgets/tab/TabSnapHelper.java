/*
 * A LinearSnapHelper whose snapping can be switched off with the public snapDisabled flag. While
 * the flag is set, the snap distance is zero on both axes, so no alignment scroll happens.
 */
package com.lanvavik.browser.widgets.tab;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

public final class TabSnapHelper extends LinearSnapHelper {
    public boolean snapDisabled = false;

    @Override
    public final int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return snapDisabled ? new int[]{0, 0} : super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
