package com.lanvavik.browser.widgets.tab;

import android.view.View;

public final class TabManageScreen$3 implements Runnable {
    final TabManageScreen this$0;

    public TabManageScreen$3(TabManageScreen screen) {
        super();
        this$0 = screen;
    }

    @Override
    public final void run() {
        this$0.snapHelper.snapDisabled = false;
        View view = this$0.snapHelper.findSnapView(this$0.layoutManager);
        int distance[] = this$0.snapHelper.calculateDistanceToFinalSnap(this$0.layoutManager, view);
        // Only the horizontal offset is applied; distance[1] is ignored.
        this$0.tabRecyclerView.scrollBy(distance[0], 0);
    }
}
