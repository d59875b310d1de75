package com.lanvavik.browser.download_v2.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

import java.util.ArrayList;

/**
 * Folder rows of the file explorer.
 */
public class FileListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FileExplorerActivity.FileItem> items;

    public FileListAdapter(Context context, ArrayList<FileExplorerActivity.FileItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).file.getName());
        return convertView;
    }
}
