/*
 * Shows bookmark search results in a list. updateBookmarks swaps in a copy of the given entries
 * and notifies the list view, which then calls getCount and getView for each row. getView inflates
 * a row only when no recycled view is offered, keeps its child views in a ViewHolder stored as the
 * view tag, and fills them from the entry at that position. The night mode flag is fixed at
 * construction and picks one of two color sets for each filled row.
 */
package com.lanvavik.browser.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkEntry;

import java.util.ArrayList;

/**
 * 功能：书签历史视图配置适配器
 */
public final class BookmarkAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BookmarkEntry> bookmarks;
    private LayoutInflater inflater;
    private boolean nightMode = false;

    public BookmarkAdapter(Context context, boolean nightMode) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.nightMode = nightMode;
    }

    /**
     * 更新书签数据并重排
     */
    public final void updateBookmarks(ArrayList<BookmarkEntry> items) {

        // A null argument leaves the old, now emptied list in place, so getCount drops to 0. A
        // non-null one is copied, so later changes to the caller's list do not reach the adapter
        // until the next call.
        if (bookmarks != null) {
            bookmarks.clear();
        }

        if (items != null) {
            bookmarks = new ArrayList<BookmarkEntry>(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    public final BookmarkEntry getBookmark(int pos) {
        // Returns null instead of throwing when there is no list yet or pos is at or past the end;
        // getView relies on that null to skip filling the row.
        return (bookmarks != null && bookmarks.size() > pos) ? bookmarks.get(pos) : null;
    }

    @Override
    public final Object getItem(int pos) {
        return getBookmark(pos);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so an id does not follow its entry across updates.
        return i;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View ret = convertView;
        ViewHolder vh;
        if (ret == null) {
            ret = inflater.inflate(R.layout.bookmark_item, parent, false);
            vh = new ViewHolder();

            vh.icon = (ImageView) ret.findViewById(R.id.icon);
            vh.titleView = (TextView) ret.findViewById(R.id.title);
            vh.urlView = (TextView) ret.findViewById(R.id.url);
            vh.divider = ret.findViewById(R.id.divider);
            ret.setTag(vh);
        } else {
            vh = (BookmarkAdapter.ViewHolder) ret.getTag();
        }

        final BookmarkEntry item = getBookmark(position);
        if (item != null) {
            // Favicon bytes that are missing, or that BitmapFactory cannot decode, both give null,
            // which falls back to the default icon on a colored tile.
            Bitmap icon = item.icon == null ? null : BitmapFactory.decodeByteArray(item.icon, 0, item.icon.length);
            if (icon != null) {
                vh.icon.setImageBitmap(icon);
                vh.icon.setBackgroundColor(0xFFFFFFFF);
            } else {
                vh.icon.setImageResource(R.drawable.history_default_icon);
                vh.icon.setBackgroundColor(0xFF7D7BE6);
            }
            vh.titleView.setText(item.title);
            if (!TextUtils.isEmpty(item.url)) {
                vh.urlView.setVisibility(View.VISIBLE);
                vh.urlView.setText(item.url);
            } else {
                vh.urlView.setVisibility(View.GONE);
            }
            if (nightMode) {
                vh.titleView.setTextColor(0xFF919EA9);
                // The URL reuses the title's RGB with alpha 0x80 (128 of 255, about half opacity),
                // and the divider's alpha 0x1A (26 of 255) makes it a faint line in either mode.
                vh.urlView.setTextColor(0x80919EA9);
                vh.divider.setBackgroundColor(0x1AFFFFFF);
            } else {
                vh.titleView.setTextColor(0xFF444444);
                vh.urlView.setTextColor(0x80444444);
                vh.divider.setBackgroundColor(0x1A000000);
            }
        }
        return ret;
    }

    static final class ViewHolder {
        ImageView icon;
        TextView titleView, urlView;
        View divider;
    }
}
