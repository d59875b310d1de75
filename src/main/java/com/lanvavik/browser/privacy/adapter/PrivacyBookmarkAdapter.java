package com.lanvavik.browser.privacy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkItem;

import java.util.ArrayList;

/**
 * Bookmarks to pick privacy sites from.
 */
public class PrivacyBookmarkAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<BookmarkItem> items;
    public boolean selectMode;

    public PrivacyBookmarkAdapter(Activity activity, ArrayList<BookmarkItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BookmarkItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.bookmark_item, parent, false);
        PrivacyAdapter.bindRow(row, items.get(position), selectMode, position == getCount() - 1);
        return row;
    }
}
