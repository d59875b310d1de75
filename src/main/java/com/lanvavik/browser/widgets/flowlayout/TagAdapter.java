package com.lanvavik.browser.widgets.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout. Call changeListener.onChanged() after the data
 * changed; the layout then rebuilds its tags.
 */
public abstract class TagAdapter<T> {
    private List<T> data;
    public OnDataChangedListener changeListener;

    public interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position);
}
