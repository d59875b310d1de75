package com.lanvavik.browser.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.nightmode.ThemeUtils;

import java.util.ArrayList;

/**
 * The history tab: visited pages grouped into today, yesterday and earlier. A tap opens the page;
 * the row's more button deletes it, adds or removes its bookmark, or makes it a privacy site. In
 * edit mode taps select rows and onReset deletes them.
 */
public final class HistoryFragment extends SuggestionTabFragment {
    public HistoryAdapter adapter;
    private BookmarkHost host;
    private ExpandableListView listView;
    private TextView emptyView;
    private boolean nightMode;

    /**
     * Receives the history groups on the data thread; titles.get(i) names groups.get(i).
     */
    public interface HistoryGroupsCallback {
        void onGroupsLoaded(ArrayList<String> titles, ArrayList<ArrayList<HistoryEntry>> groups);
    }

    public HistoryFragment() {
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] data = (Object[]) msg.obj;
            if (adapter != null) {
                adapter.setGroups((ArrayList<String>) data[0], (ArrayList<ArrayList<HistoryEntry>>) data[1]);
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            }
            loaded = true;
            if (host != null) {
                host.onListUpdated();
                if (getItemCount() == 0) {
                    host.onListEmpty();
                }
            }
        }
    };

    private final HistoryGroupsCallback loadCallback = new HistoryGroupsCallback() {
        @Override
        public void onGroupsLoaded(ArrayList<String> titles, ArrayList<ArrayList<HistoryEntry>> groups) {
            handler.sendMessage(handler.obtainMessage(1, new Object[]{titles, groups}));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.privacy_history_layout, container, false);
        host = (BookmarkHost) getActivity();
        listView = (ExpandableListView) root.findViewById(R.id.history_listview);
        emptyView = (TextView) root.findViewById(R.id.empty_view);
        emptyView.setText(R.string.history_empty);
        listView.setEmptyView(emptyView);
        listView.setGroupIndicator(null);
        adapter = new HistoryAdapter(getActivity());
        adapter.viewMode = viewMode;
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                HistoryEntry entry = adapter.getChild(groupPosition, childPosition);
                if (editMode) {
                    entry.selected = !entry.selected;
                    adapter.notifyDataSetChanged();
                    host.onSelectedCountChanged(adapter.getSelectedCount());
                    host.onFullscreenChanged(adapter.getSelectedCount() == getItemCount());
                } else if (!TextUtils.isEmpty(entry.url)) {
                    host.loadUrl(entry.url);
                }
                return true;
            }
        });
        applyTheme(nightMode);
        loadData();
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        hidePopupIfShowing();
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void loadData() {
        BrowserDataManager.getInstance().loadHistory(loadCallback);
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.selectionMode = editMode;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setChecked(boolean checkAll) {
        if (adapter != null) {
            for (ArrayList<HistoryEntry> group : adapter.groups) {
                for (HistoryEntry entry : group) {
                    entry.selected = checkAll;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** Deletes the selected entries from history. */
    @Override
    public void onReset() {
        if (adapter == null) {
            return;
        }
        for (ArrayList<HistoryEntry> group : adapter.groups) {
            for (int i = group.size() - 1; i >= 0; i--) {
                if (group.get(i).selected) {
                    BrowserDataManager.getInstance().deleteFromHistory(group.get(i).url);
                    group.remove(i);
                }
            }
        }
        adapter.dropEmptyGroups();
        host.onDataChanged();
        if (getItemCount() == 0) {
            host.onListEmpty();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (adapter != null) {
            for (ArrayList<HistoryEntry> group : adapter.groups) {
                count += group.size();
            }
        }
        return count;
    }

    public void applyTheme(boolean nightMode) {
        this.nightMode = nightMode;
        if (adapter != null) {
            adapter.nightMode = nightMode;
            Drawable emptyIcon = getResources().getDrawable(R.drawable.empty_list_icon);
            emptyIcon.setColorFilter(nightMode ? 0xff919ea9 : 0xff444444, PorterDuff.Mode.MULTIPLY);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
            emptyView.setTextColor(nightMode ? 0x80919ea9 : 0x80444444);
            listView.setSelector(nightMode ? R.drawable.selector_bg_white : R.drawable.selector_bg);
            adapter.notifyDataSetChanged();
        }
    }

    /** Closes a showing row popup; true when there was one. */
    public boolean hidePopupIfShowing() {
        if (adapter != null && adapter.popupMenu != null && adapter.popupMenu.isShowing()) {
            adapter.popupMenu.dismissAll();
            return true;
        }
        return false;
    }

    /**
     * History rows, drawn like bookmark rows.
     */
    public final class HistoryAdapter extends BaseExpandableListAdapter {
        private final Context context;
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<ArrayList<HistoryEntry>> groups = new ArrayList<ArrayList<HistoryEntry>>();
        public int viewMode;
        boolean nightMode;
        boolean selectionMode;
        MorePopupWindow popupMenu;

        HistoryAdapter(Context context) {
            this.context = context;
        }

        void setGroups(ArrayList<String> titles, ArrayList<ArrayList<HistoryEntry>> groups) {
            this.titles = titles;
            this.groups = groups;
            notifyDataSetChanged();
        }

        void dropEmptyGroups() {
            for (int i = groups.size() - 1; i >= 0; i--) {
                if (groups.get(i).isEmpty()) {
                    groups.remove(i);
                    titles.remove(i);
                }
            }
            notifyDataSetChanged();
        }

        int getSelectedCount() {
            int count = 0;
            for (ArrayList<HistoryEntry> group : groups) {
                for (HistoryEntry entry : group) {
                    if (entry.selected) {
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return titles.get(groupPosition);
        }

        @Override
        public HistoryEntry getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView title = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.list_group_title, parent, false));
            title.setText(getGroup(groupPosition));
            title.setTextColor(nightMode ? 0x80919ea9 : 0x80444444);
            return title;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.bookmark_item, parent, false);
            final HistoryEntry entry = getChild(groupPosition, childPosition);
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            TextView title = (TextView) row.findViewById(R.id.title);
            TextView url = (TextView) row.findViewById(R.id.url);
            ImageView select = (ImageView) row.findViewById(R.id.select);
            ImageView more = (ImageView) row.findViewById(R.id.bookmark_more);
            View divider = row.findViewById(R.id.divider);

            Bitmap bitmap = entry.icon == null ? null : BitmapFactory.decodeByteArray(entry.icon, 0, entry.icon.length);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
                icon.setBackgroundColor(0xffffffff);
            } else {
                icon.setImageResource(R.drawable.history_default_icon);
                icon.setBackgroundColor(0xff7d7be6);
            }
            title.setText(TextUtils.isEmpty(entry.title) ? entry.url : entry.title);
            url.setText(entry.url);
            title.setTextColor(nightMode ? 0xff919ea9 : 0xff444444);
            url.setTextColor(nightMode ? 0x80919ea9 : 0x80444444);
            divider.setBackgroundColor(nightMode ? 0x1affffff : 0x1a000000);
            divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
            ThemeUtils.applyImageTint(more, nightMode);

            if (selectionMode) {
                more.setVisibility(View.INVISIBLE);
                select.setVisibility(View.VISIBLE);
                if (entry.selected) {
                    select.setImageResource(R.drawable.checkbox_on);
                    select.setColorFilter(context.getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
                } else {
                    select.setImageResource(R.drawable.checkbox_uncheck_bg_dark);
                    select.setColorFilter(nightMode ? 0xff919ea9 : 0xff444444);
                }
            } else {
                more.setVisibility(View.VISIBLE);
                select.setVisibility(View.GONE);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu(v, entry);
                    }
                });
            }
            return row;
        }

        /** The row popup: delete, add or remove the bookmark, add to privacy sites. */
        private void showMenu(View anchor, final HistoryEntry entry) {
            popupMenu = new MorePopupWindow(context, nightMode, 249, new BookmarkActionListener() {
                @Override
                public void onDelete() {
                    BrowserDataManager.getInstance().deleteFromHistory(entry.url);
                    remove(entry);
                }

                @Override
                public void onEdit() {
                    entry.bookmarked = !entry.bookmarked;
                    host.setBookmarked(entry.url, entry.bookmarked);
                }

                @Override
                public void onAddBookmark() {
                    Bitmap icon = entry.icon == null ? null
                            : BitmapFactory.decodeByteArray(entry.icon, 0, entry.icon.length);
                    BrowserDataManager.getInstance().addBookmark(entry.url, entry.title, icon, true);
                    BrowserDataManager.getInstance().deleteFromHistory(entry.url);
                    remove(entry);
                }
            });
            popupMenu.bookmarked = entry.bookmarked;
            popupMenu.show(anchor);
        }

        private void remove(HistoryEntry entry) {
            for (ArrayList<HistoryEntry> group : groups) {
                group.remove(entry);
            }
            dropEmptyGroups();
            host.onDataChanged();
            if (getItemCount() == 0) {
                host.onListEmpty();
            }
        }
    }
}
