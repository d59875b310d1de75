/*
 * Runs a keyword search over bookmarks for the adapter. Filter calls performFiltering on a worker
 * thread, which reads title, url and favicon from each row of the BookmarkDao cursor into new
 * entries; publishResults then hands the list to BookmarkAdapter.updateBookmarks on the UI thread.
 * A null or empty keyword yields results with null values and count 0, which the adapter treats as
 * an empty list.
 */
package com.lanvavik.browser.homepage;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import com.lanvavik.browser.bookmark.BookmarkDao;
import com.lanvavik.browser.bookmark.BookmarkEntry;

import java.util.ArrayList;

public final class BookmarkFilter extends Filter {
    private Context context;
    private BookmarkAdapter adapter;

    public BookmarkFilter(Context context, BookmarkAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(final CharSequence cons) {
        Filter.FilterResults results = new Filter.FilterResults();
        if (cons != null) {
            String keyword = cons.toString();
            if (!TextUtils.isEmpty(keyword)) {

                ArrayList<BookmarkEntry> items = new ArrayList<>();

                // Any exception while querying or reading rows is swallowed, so the entries read
                // before the failure are still returned, and the cursor is closed in finally
                // either way.
                Cursor cursor = null;
                try {
                    cursor = BookmarkDao.query(context.getContentResolver(), keyword);
                    if (cursor != null && cursor.getCount() > 0) {
                        // Column indexes are looked up once by name, before the loop, rather than
                        // assumed by position.
                        final int titleIndex = cursor.getColumnIndex("title");
                        final int urlIndex = cursor.getColumnIndex("url");
                        final int iconIndex = cursor.getColumnIndex("favicon");
                        while (cursor.moveToNext()) {
                            BookmarkEntry item = new BookmarkEntry();
                            item.title = cursor.getString(titleIndex);
                            item.url = cursor.getString(urlIndex);
                            item.icon = cursor.getBlob(iconIndex);
                            items.add(item);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                    }
                }
                results.values = items;
                results.count = items.size();
            }
        }
        return results;
    }

    @Override
    protected final void publishResults(final CharSequence constraint, final FilterResults results) {
        if (adapter != null && results != null) {
            // values is null for an empty keyword, and the adapter then clears its rows instead of
            // keeping stale matches.
            adapter.updateBookmarks((ArrayList<BookmarkEntry>) results.values);
        }
    }
}
