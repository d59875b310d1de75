package com.lanvavik.browser.privacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkItem;
import com.lanvavik.browser.bookmark.HistoryEntry;

import java.util.List;

/**
 * History, grouped by day, to pick privacy sites from; groupTitles.get(i) names historyGroups.get(i).
 */
public class PrivacyHistoryAdapter extends BaseExpandableListAdapter {
    private final Context context;
    public List<String> groupTitles;
    public List<List<HistoryEntry>> historyGroups;

    public PrivacyHistoryAdapter(Context context) {
        this.context = context;
    }

    public BookmarkItem getHistoryItem(int groupPosition, int childPosition) {
        return historyGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return historyGroups == null ? 0 : historyGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return historyGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getHistoryItem(groupPosition, childPosition);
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
        title.setText(groupTitles.get(groupPosition));
        return title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.bookmark_item, parent, false);
        PrivacyAdapter.bindRow(row, getHistoryItem(groupPosition, childPosition), true, isLastChild);
        return row;
    }
}
