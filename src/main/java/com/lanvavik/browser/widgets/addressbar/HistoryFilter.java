/*
 * Builds address-bar suggestions from two content-provider queries matched against the typed
 * prefix and hands them to SuggestionAdapter. performFiltering runs off the UI thread, as
 * android.widget.Filter does. It reads most-visited rows first and bookmark rows second into one
 * list. publishResults then runs on the UI thread, stores that list in the adapter's
 * historySuggestions, sets useHistory and calls rebuild. The only shared state is the adapter's
 * package-private fields, which publishResults writes directly.
 */
package com.lanvavik.browser.widgets.addressbar;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import com.lanvavik.browser.bookmark.BookmarkDao;
import com.lanvavik.browser.bookmark.MostVisitedDb;

import java.util.ArrayList;

public final class HistoryFilter extends Filter {
    /**
     * Both fields are set at construction; the context supplies the ContentResolver for each
     * query.
     */
    private Context context;
    private SuggestionAdapter adapter;

    public HistoryFilter(Context context, SuggestionAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();

        // A null or empty constraint skips both queries, so values stays null and count 0;
        // publishResults then stores null and addHistory adds nothing.
        if (constraint != null) {
            String input = constraint.toString();
            if (!TextUtils.isEmpty(input)) {
                Cursor cur = null;
                ArrayList<Suggestion> resultLists = new ArrayList<Suggestion>();
                // bookmarks holds only the most-visited rows and is the reference list the
                // bookmark query is checked against.
                ArrayList<Suggestion> bookmarks = new ArrayList<Suggestion>();

                try {
                    // Any exception from this query or its rows is swallowed; rows read before it
                    // stay in the list and the bookmark query still runs.
                    cur = MostVisitedDb.queryByPrefix(context.getContentResolver(), input);
                    if (cur != null && cur.getCount() > 0) {
                        final int titleCol = cur.getColumnIndex("title");
                        final int urlCol = cur.getColumnIndex("domain");
                        final int faviconCol = cur.getColumnIndex("favicon");
                        final int touchiconCol = cur.getColumnIndex("touchicon_url");
                        cur.getColumnIndex("visit");

                        while (cur.moveToNext()) {
                            Suggestion suggestion = new Suggestion();
                            suggestion.title = cur.getString(titleCol);
                            suggestion.url = cur.getString(urlCol);
                            suggestion.icon = cur.getBlob(faviconCol);
                            suggestion.touchIconUrl = cur.getString(touchiconCol);

                            // Every most-visited row is tagged type 1, the bookmark type, so it
                            // draws with the bookmark icon.
                            suggestion.type = 1; //书签
                            resultLists.add(suggestion);
                            bookmarks.add(suggestion);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    if (cur != null) {
                        try {
                            cur.close();
                        } catch (Exception ignored) {
                        }
                    }
                    // Resetting cur stops the second block's finally from closing this cursor
                    // again if the next query throws before assigning it.
                    cur = null;
                }

                try {
                    cur = BookmarkDao.queryByPrefix(context.getContentResolver(), input);
                    if (cur != null && cur.getCount() > 0) {
                        final int titleCol = cur.getColumnIndex("title");
                        final int urlCol = cur.getColumnIndex("url");
                        final int bookmarkCol = cur.getColumnIndex("bookmark");
                        final int faviconCol = cur.getColumnIndex("favicon");
                        final int touchiconCol = cur.getColumnIndex("touchicon_url");
                        while (cur.moveToNext()) {
                            Suggestion suggestion = new Suggestion();
                            suggestion.title = cur.getString(titleCol);
                            suggestion.url = cur.getString(urlCol);
                            suggestion.icon = cur.getBlob(faviconCol);
                            suggestion.touchIconUrl = cur.getString(touchiconCol);

                            int bm = cur.getInt(bookmarkCol);
                            // Only rows whose bookmark column is 1 can reach the result; any other
                            // value gets type 2 and is not appended.
                            if (bm == 1) {
                                boolean hasSearch = false;
                                suggestion.type = 1; //书签
                                for (int i = 0; i < bookmarks.size(); i++)
                                    if (suggestion.url.contains(bookmarks.get(i).url)) {
                                        hasSearch = true;
                                        break;
                                    }
                                if (!hasSearch)
                                    resultLists.add(suggestion);
                            } else {
                                suggestion.type = 2; //历史记录
                            }
                        }
                    }
                } catch (Exception ignored) {

                } finally {
                    if (cur != null) {
                        try {
                            cur.close();
                        } catch (Exception ignored) {
                        }
                    }
                    cur = null;
                }

                // Result order is most-visited rows first, then surviving bookmarks, and the
                // adapter keeps this order when it trims to maxCount.
                result.values = resultLists;
                result.count = resultLists.size();
            }
        }

        return result;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // results.values is null after an empty constraint; the adapter treats a null list as
        // empty.
        if (adapter != null && results != null) {
            ArrayList<Suggestion> values = (ArrayList<Suggestion>) results.values;
            if (adapter.historySuggestions != null) {
                // The previous list object is emptied before being replaced, so anything still
                // holding it sees no entries.
                adapter.historySuggestions.clear();
            }
            adapter.historySuggestions = values;
            adapter.useHistory = true;
            adapter.rebuild();
        }
    }
}
