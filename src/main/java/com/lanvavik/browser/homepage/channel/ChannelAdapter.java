/*
 * Supplies one cell per channel to an Android adapter view, showing each channel's title and a
 * selected or unselected look. setChannels refills the single `channels` list in place, and
 * getCount, getItem and getView all read from that same list object. getView reuses cells through
 * a ViewHolder kept in the view tag. It sizes each cell's layout from the current channel count
 * and the screen width.
 */
package com.lanvavik.browser.homepage.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

import java.util.ArrayList;
import java.util.List;

public final class ChannelAdapter extends BaseAdapter {
    /**
     * Optional; while it is null, getView never sets the name text, so a recycled cell keeps
     * whatever title it last showed.
     */
    public ChannelTitleProvider titleProvider;
    public List<ChannelItem> channels = new ArrayList<ChannelItem>();
    private Context context;

    public ChannelAdapter(final Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the existing list rather than replacing the reference, so the object
     * getCount locks on stays the same; no adapter notification is sent here.
     */
    public final void setChannels(final List<ChannelItem> list) {
        if (channels != null) {
            channels.clear();
        }

        channels.addAll(list);
    }

    @Override
    public final int getCount() {
        synchronized (channels) {
            return channels.size();
        }
    }

    @Override
    public final Object getItem(final int position) {
        // Positions at or past the end yield null instead of an IndexOutOfBoundsException.
        if (channels != null && position < channels.size()) {
            return channels.get(position);
        }

        return null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ChannelItem channel = channels.get(position);

        // Width is set on every call, so a recycled cell follows the current channel count.
        final boolean inflated = convertView == null;
        if (inflated) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_channel, null);
        }

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.channel_layout);

        int screenWidth;
        // With fewer than six channels, they share the screen width evenly
        if (channels.size() < 6) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenWidth = screenWidth / channels.size();

            if (screenWidth > 0) {
                layout.setLayoutParams(new FrameLayout.LayoutParams(
                        screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (inflated) {
            holder = new ViewHolder();
            holder.root = convertView;
            holder.nameView = (TextView) convertView.findViewById(R.id.channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            convertView.setTag(holder);
        }

        if (titleProvider != null) {
            holder.nameView.setText(titleProvider.getTitle(channel.channelId));
        }

        // Both branches set all three properties, so a recycled cell never carries over the
        // previous channel's look; 0xFF444444 is an opaque grey and 0x80444444 is the same grey at
        // about half alpha.
        if (channel.selected) {
            holder.root.setSelected(true);
            holder.nameView.setTextColor(0xFF444444);
            holder.nameView.getPaint().setFakeBoldText(true);
        } else {
            holder.root.setSelected(false);
            holder.nameView.setTextColor(0x80444444);
            holder.nameView.getPaint().setFakeBoldText(false);
        }

        return convertView;
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are just positions, so they change whenever the list is refilled.
        return position;
    }

    private static final class ViewHolder {
        View root;
        TextView nameView;
    }
}
