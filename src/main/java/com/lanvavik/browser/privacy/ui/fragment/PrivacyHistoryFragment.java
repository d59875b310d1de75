/*
 * Shows browser history as groups in an expandable list so the user can tick entries. onCreateView
 * creates the adapter and asks BrowserDataManager to load history. The callback stores the titles
 * and groups in fields and posts message 1. handler then copies them into the adapter, expands
 * every group, and chooses between the list and the empty view. Child clicks flip an entry's
 * selected flag and notify listener, and getSelectedHistory collects ticked entries from the
 * adapter's copies.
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
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkItem;
import com.lanvavik.browser.bookmark.HistoryEntry;
import com.lanvavik.browser.bookmark.HistoryFragment;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.privacy.adapter.PrivacyHistoryAdapter;
import com.lanvavik.browser.privacy.ui.activity.PrivacyAddSitesActivity;
import com.lanvavik.browser.prefs.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 私密空间 - 历史记录 页面.
 */
public final class PrivacyHistoryFragment extends Fragment {
    private TextView emptyView;
    private PrivacyHistoryAdapter adapter;
    private ExpandableListView listView;
    private Drawable lightEmptyIcon;
    private Drawable darkEmptyIcon;
    /**
     * Holds the latest result from the load callback. The callback writes it and handler reads it,
     * so the two share this field and groupTitles.
     */
    private ArrayList<ArrayList<HistoryEntry>> historyGroups;
    private List<String> groupTitles;
    /**
     * Bound to the looper of the thread that creates the fragment, so the adapter and views are
     * updated on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A null or empty result shows the empty view and leaves the adapter's
                    // previous data in place.
                    if (historyGroups != null && historyGroups.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        PrivacyHistoryAdapter historyAdapter = adapter;
                        List<String> titles = groupTitles;
                        ArrayList<ArrayList<HistoryEntry>> groups = historyGroups;
                        // Old titles are cleared and then replaced by a copy, so later changes to
                        // groupTitles do not reach the adapter.
                        if (historyAdapter.groupTitles != null) {
                            historyAdapter.groupTitles.clear();
                        }
                        if (titles != null) {
                            historyAdapter.groupTitles = new ArrayList<>(titles);
                        }
                        // Group lists installed by an earlier load are copies, so emptying them
                        // here leaves historyGroups untouched.
                        if (historyAdapter.historyGroups != null && historyAdapter.historyGroups.size() > 0) {
                            for (List<HistoryEntry> group : historyAdapter.historyGroups) {
                                if (group != null) {
                                    group.clear();
                                }
                            }
                            historyAdapter.historyGroups.clear();
                        }
                        // Each group list is copied, so the adapter owns its group lists apart
                        // from historyGroups.
                        if (groups != null) {
                            ArrayList<List<HistoryEntry>> groupsCopy = new ArrayList<List<HistoryEntry>>();
                            for (ArrayList<HistoryEntry> group : groups) {
                                groupsCopy.add(group == null ? null : new ArrayList<HistoryEntry>(group));
                            }
                            historyAdapter.historyGroups = groupsCopy;
                        }
                        historyAdapter.notifyDataSetChanged();
                        // Setting the adapter again binds the list to the refreshed data. Every
                        // group is then expanded using the size of groupTitles, so three titles
                        // expand groups 0 to 2.
                        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        listView.setAdapter(adapter);
                        for (int i = 0; i < groupTitles.size(); i++) {
                            listView.expandGroup(i, false);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    public PrivacyAddSitesActivity.StateListener listener;
    /**
     * Fields are stored before posting, so handler reads the most recent load.
     */
    private HistoryFragment.HistoryGroupsCallback historyListener = new HistoryFragment.HistoryGroupsCallback() {
        @Override
        public void onGroupsLoaded(ArrayList<String> groupTitles, ArrayList<ArrayList<HistoryEntry>> historyGroups) {
            PrivacyHistoryFragment.this.groupTitles = groupTitles;
            PrivacyHistoryFragment.this.historyGroups = historyGroups;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.privacy_history_layout, container, false);
        listView = (ExpandableListView) root.findViewById(R.id.history_listview);
        adapter = new PrivacyHistoryAdapter(getActivity());
        emptyView = (TextView) root.findViewById(R.id.empty_view);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Returns true only when an entry was toggled, which consumes the click. Otherwise
                // it returns false so the list handles the click normally.
                if (adapter != null) {
                    BookmarkItem history = adapter.getHistoryItem(groupPosition, childPosition);
                    if (history != null) {
                        history.selected = !history.selected;
                        adapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onStateChanged(history.selected);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Consuming every group click stops groups from collapsing, so all entries stay visible
        // after the expand loop.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                return true;
            }
        });
        BrowserDataManager.getInstance().loadHistory(historyListener);
        darkEmptyIcon = getResources().getDrawable(R.drawable.empty_list_icon);
        darkEmptyIcon.setColorFilter(0xFF444444, PorterDuff.Mode.MULTIPLY);
        lightEmptyIcon = getResources().getDrawable(R.drawable.empty_list_icon);
        lightEmptyIcon.setColorFilter(0xFF919EA9, PorterDuff.Mode.MULTIPLY);
        // Night mode uses the lighter-tinted icon and day mode the darker one.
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
     * The adapter's group lists are shallow copies, so they hold the same entry objects whose
     * flags the child clicks toggle. Returns null when there is no adapter or it holds no groups,
     * and otherwise the ticked entries in group order.
     */
    public final List<BookmarkItem> getSelectedHistory() {
        if (adapter != null) {
            PrivacyHistoryAdapter historyAdapter = adapter;
            List<BookmarkItem> selectedList = new ArrayList<BookmarkItem>();
            if (historyAdapter.historyGroups != null) {
                Iterator<List<HistoryEntry>> iterator = historyAdapter.historyGroups.iterator();
                while (iterator.hasNext()) {
                    for (HistoryEntry entry : iterator.next()) {
                        if (entry.selected) {
                            selectedList.add(entry);
                        }
                    }
                }
                return selectedList;
            }
        }
        return null;
    }
}
