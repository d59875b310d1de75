package com.lanvavik.browser.homepage.navigation;

import android.widget.BaseAdapter;

import java.util.HashMap;

public abstract class StableIdAdapter extends BaseAdapter implements OnItemMoveListener {

    int nextId = 0;
    /**
     * Keyed by equals/hashCode, so equal items share one entry. nextId only grows, so an id is
     * never handed out twice.
     */
    HashMap<Object, Integer> idMap = new HashMap<Object, Integer>();

    /*
     * Ids stay bound to their items, so a moved item keeps its id.
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        Object item = getItem(position);
        return idMap.get(item);
    }

}
