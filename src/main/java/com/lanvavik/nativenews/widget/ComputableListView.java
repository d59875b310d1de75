/*
 * ListView whose constructors pass straight to ListView. Its override of
 * computeVerticalScrollOffset makes that method public, so outside code can read the list's
 * current vertical scroll offset.
 */
package com.lanvavik.nativenews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ComputableListView extends ListView {

    public ComputableListView(Context context) {
        super(context);
    }

    public ComputableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComputableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }
}
