/*
 * Adapter for a language list. getView inflates the news_language_item row, finds the icon, name
 * and check views once, and stores them in a ViewHolder attached to the row as its tag so a
 * recycled row can reuse them. getItemId returns the position itself as the id.
 */
package com.lanvavik.nativenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.resource.ResourceIds;

public final class LanguageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Builds the inflater once from the given context, so every getView call shares it.
     */
    public LanguageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With attachToRoot false the row gets layout params from the parent without being
            // added to it; the ListView adds the returned view itself.
            convertView = inflater.inflate(ResourceIds.LayoutRes.news_language_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(ResourceIds.IdRes.lang_icon);
            holder.name = (TextView) convertView.findViewById(ResourceIds.IdRes.lang_name);
            holder.check = (ImageView) convertView.findViewById(ResourceIds.IdRes.lang_check);
            convertView.setTag(holder);
        } else {
            convertView.getTag();
        }
        return convertView;
    }

    /**
     * Per-row cache of the three child views found on first inflation, stored on the row view
     * through setTag.
     */
    private static final class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView check;
    }
}
