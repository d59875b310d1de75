/*
 * Lists the browser's bookmarks so the user can tick some of them. onCreateView sets up the views
 * and asks BrowserDataManager to load bookmarks. The load callback posts the result to handler,
 * which builds a PrivacyBookmarkAdapter in select mode and switches between the list and the empty
 * view. Item clicks flip an item's selected flag and report it through listener, and
 * getSelectedBookmarks gathers the flagged items for the host.
 */
package com.lanvavik.browser.privacy.ui.fragment;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkItem;
import com.lanvavik.browser.bookmark.BookmarkEntry;
import com.lanvavik.browser.bookmark.BookmarkListFragment;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.privacy.adapter.PrivacyBookmarkAdapter;
import com.lanvavik.browser.privacy.ui.activity.PrivacyAddSitesActivity;
import com.lanvavik.browser.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 私密空间 - 书签 页面.
 */
public final class PrivacyBookmarkFragment extends Fragment {
    private PrivacyBookmarkAdapter adapter;
    private ListView listView;
    /**
     * Set only when a load result reaches handler, and null until then.
     */
    private ArrayList<BookmarkItem> bookmarks;
    private Drawable lightEmptyIcon;
    private Drawable darkEmptyIcon;
    private TextView emptyView;
    /**
     * Message 1 carries the loaded list in obj. The Handler binds to the looper of the thread that
     * builds the fragment, so results are applied on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // With no activity the adapter is not rebuilt. The empty view then shows
                    // unless an earlier adapter still has items.
                    if (getActivity() != null) {
                        bookmarks = (ArrayList<BookmarkItem>) msg.obj;
                        adapter = new PrivacyBookmarkAdapter(getActivity(), bookmarks);
                        adapter.selectMode = true;
                        listView.setAdapter(adapter);
                    }

                    if (adapter == null || adapter.getCount() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    /**
     * Set by the host, which is told the new selected state after each toggle.
     */
    public PrivacyAddSitesActivity.StateListener listener;
    private BookmarkListFragment.BookmarkListListener bookmarkListener = new BookmarkListFragment.BookmarkListListener() {

        @Override
        public void onBookmarksLoaded(ArrayList<BookmarkEntry> bookmarks) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1, bookmarks));
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.listview_layout, container, false);
        listView = (ListView) root.findViewById(R.id.listview);
        emptyView = (TextView) root.findViewById(R.id.empty_view);
        emptyView.setText(getString(R.string.bookmark_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing can be selected until the first load sets the adapter.
                if (adapter != null) {
                    BookmarkItem bookmark = adapter.getItem(position);
                    if (bookmark != null) {
                        bookmark.selected = !bookmark.selected;
                        adapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onStateChanged(bookmark.selected);
                        }
                    }
                }
            }
        });
        // The result comes back later through bookmarkListener and handler, not as a return value.
        BrowserDataManager.getInstance().loadBookmarks(bookmarkListener);
        // Two copies of the same icon get different tints. The lighter-tinted one is used in night
        // mode and the darker one otherwise.
        darkEmptyIcon = getResources().getDrawable(R.drawable.empty_list_icon);
        darkEmptyIcon.setColorFilter(0xFF444444, PorterDuff.Mode.MULTIPLY);
        lightEmptyIcon = getResources().getDrawable(R.drawable.empty_list_icon);
        lightEmptyIcon.setColorFilter(0xFF919EA9, PorterDuff.Mode.MULTIPLY);
        if (AppSettings.getInstance(getActivity()).nightMode) {
            listView.setSelector(R.drawable.selector_bg_white);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, lightEmptyIcon, null, null);
        } else {
            listView.setSelector(R.drawable.selector_bg);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, darkEmptyIcon, null, null);
        }

        return root;
    }

    /**
     * Returns null before the first load, an empty list when nothing is ticked, and otherwise the
     * ticked items in list order. For example, three items with only the second ticked give a list
     * holding that one item.
     */
    public final List<BookmarkItem> getSelectedBookmarks() {
        if (bookmarks != null) {
            List<BookmarkItem> selectedList = new ArrayList<BookmarkItem>();
            if (bookmarks != null) {
                for (BookmarkItem b : bookmarks) {
                    if (b.selected) {
                        selectedList.add(b);
                    }
                }
                return selectedList;
            }
        }
        return null;
    }
}
