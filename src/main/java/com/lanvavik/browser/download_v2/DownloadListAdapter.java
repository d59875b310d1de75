package com.lanvavik.browser.download_v2;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.download_v2.Downloads.DownloadItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of the download list in two groups: group 0 unfinished, group 1 finished downloads. The
 * button of an unfinished row (pause, resume, retry) reports the row to callback.
 */
public final class DownloadListAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final ArrayList<ArrayList<DownloadItem>> groups;
    public DownloadCallback callback;
    public boolean selectionMode;
    /** File icons of finished downloads by download id, filled off the main thread. */
    public Map<Long, Drawable> iconCache = Collections.synchronizedMap(new HashMap<Long, Drawable>());

    public DownloadListAdapter(Activity activity, ArrayList<ArrayList<DownloadItem>> groups) {
        this.activity = activity;
        this.groups = groups;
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
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_group_title, parent, false);
        }
        TextView title = (TextView) convertView;
        title.setText(groupPosition == 0 ? R.string.download_status_downloading : R.string.downloaded);
        // An empty group shows no header.
        title.setVisibility(getChildrenCount(groupPosition) == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.download_list_item, parent, false);
        }
        final DownloadItem item = groups.get(groupPosition).get(childPosition);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView summary = (TextView) convertView.findViewById(R.id.summary);
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.progress);
        TextView action = (TextView) convertView.findViewById(R.id.action);
        ImageView select = (ImageView) convertView.findViewById(R.id.select);

        Drawable fileIcon = iconCache.get(item.id);
        if (fileIcon != null) {
            icon.setImageDrawable(fileIcon);
        } else {
            icon.setImageResource(R.drawable.option_menu_download);
        }
        title.setText(item.title);

        String size = Formatter.formatFileSize(activity, item.bytesSoFar);
        if (item.totalSize > 0) {
            size = size + " / " + Formatter.formatFileSize(activity, item.totalSize);
        }
        int actionText = 0;
        switch (item.status) {
            case 8:
                summary.setText(Formatter.formatFileSize(activity, item.totalSize > 0 ? item.totalSize
                        : item.bytesSoFar) + "  " + DateFormat.getDateFormat(activity).format(item.lastModified));
                break;
            case 16:
                summary.setText(DownloadErrorHelper.getErrorMessage(activity, item));
                actionText = R.string.retry_download;
                break;
            case 1:
                summary.setText(R.string.download_queued);
                break;
            case 2:
                summary.setText(size);
                actionText = R.string.pause_download;
                break;
            default:
                summary.setText(activity.getString(R.string.download_paused) + "  " + size);
                actionText = R.string.continue_download;
                break;
        }
        if (item.status == 8) {
            progress.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.VISIBLE);
            progress.setIndeterminate(item.status == 2 && item.totalSize <= 0);
            progress.setMax(100);
            progress.setProgress(item.totalSize > 0 ? (int) (item.bytesSoFar * 100 / item.totalSize) : 0);
        }

        if (selectionMode) {
            action.setVisibility(View.GONE);
            select.setVisibility(View.VISIBLE);
            if (item.selected) {
                select.setImageResource(R.drawable.checkbox_on);
                select.setColorFilter(activity.getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
            } else {
                select.setImageResource(R.drawable.checkbox_uncheck_bg_dark);
                select.clearColorFilter();
            }
        } else {
            select.setVisibility(View.GONE);
            action.setVisibility(actionText == 0 ? View.GONE : View.VISIBLE);
            if (actionText != 0) {
                action.setText(actionText);
            }
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onDownloadEvent(item);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
