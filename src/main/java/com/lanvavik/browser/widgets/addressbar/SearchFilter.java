/*
 * Loads search-record suggestions for the address bar and passes them to
 * SuggestionAdapter.setSearchSuggestions. A null constraint lists recent records with no prefix
 * match. A non-empty constraint runs a prefix search capped at five rows, with search-type rows
 * ordered first. performFiltering runs on the Filter worker thread and publishResults on the UI
 * thread, so only the latter touches the adapter.
 */
package com.lanvavik.browser.widgets.addressbar;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import com.lanvavik.browser.searchrecord.RecordType;
import com.lanvavik.browser.searchrecord.SearchRecordDao;

import java.util.ArrayList;

public final class SearchFilter extends Filter {

    private Context context;
    private SuggestionAdapter adapter;

    public SearchFilter(Context context, SuggestionAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        Cursor cur = null;
        // A null constraint returns every recent record, unlike an empty string, which leaves
        // values null and count 0.
        if (constraint == null) {
            //无需前缀匹配，直接加载记录
            ArrayList<Suggestion> resultList = new ArrayList<Suggestion>();
            try {
                cur = SearchRecordDao.queryRecent(context.getContentResolver());
                if (cur != null && cur.getCount() > 0) {
                    final int titleCol = cur.getColumnIndex("content");
                    final int typeCol = cur.getColumnIndex("type");
                    while (cur.moveToNext()) {
                        Suggestion suggestion = new Suggestion();
                        suggestion.title = cur.getString(titleCol);
                        // Rows whose type column equals RecordType.TYPE_SEARCH - 1 get type 3, all
                        // others type 4; the adapter draws both with the search icon.
                        if (cur.getInt(typeCol) == RecordType.TYPE_SEARCH - 1) {
                            suggestion.type = 3;
                        } else {
                            suggestion.type = 4;
                        }
                        resultList.add(suggestion);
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

            result.values = resultList;
            result.count = resultList.size();
        } else {
            String input = constraint.toString();
            if (!TextUtils.isEmpty(input)) {

                ArrayList<Suggestion> resultLists = new ArrayList<Suggestion>();
                // resultLists2 collects non-search rows so they can be appended after the search
                // rows.
                ArrayList<Suggestion> resultLists2 = new ArrayList<Suggestion>();

                try {
                    cur = SearchRecordDao.searchByPrefix(context.getContentResolver(), input);
                    if (cur != null && cur.getCount() > 0) {
                        final int titleCol = cur.getColumnIndex("content");
                        final int typeCol = cur.getColumnIndex("type");

                        int count = 0;
                        // count caps rows read at five; with cursor rows S, O, S, O, S, O (S of
                        // search type) the sixth is never read and the output is S, S, S, O, O.
                        while (cur.moveToNext() && count < 5) {
                            Suggestion suggestion = new Suggestion();
                            suggestion.title = cur.getString(titleCol);
                            if (cur.getInt(typeCol) == RecordType.TYPE_SEARCH - 1) {
                                suggestion.type = 3;
                                resultLists.add(suggestion);

                            } else {
                                // These rows keep type 0, the int default, which getView draws
                                // with the search icon through its default case.
                                resultLists2.add(suggestion);
                            }
                            count++;
                        }
                        // Appending here keeps cursor order within each group.
                        for (int i = 0; i < resultLists2.size(); i++) {
                            resultLists.add(resultLists2.get(i));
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

                // An exception inside the read loop skips the merge above, so only search-type
                // rows read so far are returned.
                result.values = resultLists;
                result.count = resultLists.size();
            }
        }

        return result;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // values can be null after an empty constraint; setSearchSuggestions accepts it and
        // addSearch then adds nothing.
        if (adapter != null && results != null) {
            adapter.setSearchSuggestions((ArrayList<Suggestion>) results.values);
        }
    }
}
