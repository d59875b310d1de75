/*
 * A LinearLayoutManager that only passes its constructors and child layout on to the
 * support-library base class and adds no behavior. Marking onLayoutChildren final keeps subclasses
 * from changing how children are laid out.
 */
package com.lanvavik.browser.widgets.tab;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TabLinearLayoutManager extends LinearLayoutManager {


    public TabLinearLayoutManager(Context context) {
        super(context);
    }

    public TabLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public TabLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
