package com.lanvavik.browser.privacy.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkItem;
import com.lanvavik.browser.prefs.AppSettings;

import java.util.ArrayList;

/**
 * Rows of the privacy sites; in edit mode each row shows whether it is selected.
 */
public class PrivacyAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<BookmarkItem> items;
    public boolean editMode;

    public PrivacyAdapter(Activity activity, ArrayList<BookmarkItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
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
        bindRow(row, items.get(position), editMode, position == getCount() - 1);
        return row;
    }

    /**
     * Fills a bookmark_item row: icon, title, url and, while selecting, the check box.
     */
    static void bindRow(View row, BookmarkItem item, boolean selecting, boolean last) {
        boolean night = AppSettings.getInstance(row.getContext()).nightMode;
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        Bitmap bitmap = item.icon == null ? null : BitmapFactory.decodeByteArray(item.icon, 0, item.icon.length);
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
            icon.setBackgroundColor(0xffffffff);
        } else {
            icon.setImageResource(R.drawable.history_default_icon);
            icon.setBackgroundColor(0xff7d7be6);
        }
        TextView title = (TextView) row.findViewById(R.id.title);
        title.setText(item.title);
        title.setTextColor(night ? 0xff919ea9 : 0xff444444);
        TextView url = (TextView) row.findViewById(R.id.url);
        url.setText(item.url);
        url.setTextColor(night ? 0x80919ea9 : 0x80444444);
        row.findViewById(R.id.divider).setVisibility(last ? View.GONE : View.VISIBLE);
        ImageView select = (ImageView) row.findViewById(R.id.select);
        select.setVisibility(selecting ? View.VISIBLE : View.GONE);
        if (item.selected) {
            select.setImageResource(R.drawable.selected);
            select.setColorFilter(row.getResources().getColor(R.color.color_blue_app), PorterDuff.Mode.MULTIPLY);
        } else {
            select.setImageResource(R.drawable.unselected);
            select.clearColorFilter();
        }
    }
}
