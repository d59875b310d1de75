/*
 * Lists marked-ad sites for a ListView: each row shows the site name, a string built from its
 * marked and blocked counts, and a checkbox image reflecting the item's selected flag. Rows reuse
 * recycled views through a tagged ViewHolder, and colors follow the night-mode setting captured
 * when the adapter is created.
 */
package com.lanvavik.browser.adblock;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.nightmode.ThemeUtils;
import com.lanvavik.browser.prefs.AppSettings;

import java.util.List;

/**
 * 已标记广告的网站列表adapter
 */
public final class MarkedAdAdapter extends BaseAdapter {

    private Context context;
    private List<MarkedAdItem> items;
    private boolean nightMode;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public MarkedAdAdapter(Context context, List<MarkedAdItem> items) {
        this.context = context;
        this.items = items;
        // Read once here, so a theme change needs a new adapter to take effect.
        this.nightMode = AppSettings.getInstance(this.context).nightMode;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }

    public MarkedAdItem getItemAt(int position) {
        // Out-of-range positions return null; getView then skips filling the row's texts and
        // checkbox.
        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views cached in a tagged ViewHolder; a recycled row reuses
        // the cached views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.marked_ad_list_item, null);
            holder = new ViewHolder();
            holder.siteView = (TextView) convertView.findViewById(R.id.web_site);
            holder.countView = (TextView) convertView.findViewById(R.id.marked_and_block_ad_count);
            holder.checkView = (ImageView) convertView.findViewById(R.id.select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MarkedAdItem item = getItemAt(position);
        if (item != null) {
            holder.siteView.setText(item.site);
            // Both counts are passed as strings into the format resource.
            String countStr = context.getString(R.string.marked_and_block_ad_count, String.valueOf(item.markedCount), String.valueOf(item.blockedCount));
            holder.countView.setText(countStr);

            // Selected rows show the checked drawable tinted blue by multiplying; other rows show
            // the unchecked drawable with a fixed color filter.
            if (item.selected) { //处于选中效果
                holder.checkView.setImageResource(R.drawable.checkbox_on);
                holder.checkView.setColorFilter(context.getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.checkView.setImageResource(R.drawable.checkbox_uncheck_bg_dark);
                holder.checkView.setColorFilter(0xFF444444);
            }
        }
        // Colors are applied to every row, filled or not, so recycled rows always take the current
        // mode's colors.
        ThemeUtils.applyTextColor(holder.siteView, this.nightMode);
        TextView countView = holder.countView;
        if (this.nightMode) {
            countView.setTextColor(0x80919EA9);
        } else {
            countView.setTextColor(0x80444444);
        }
        return convertView;
    }

    public static final class MarkedAdItem {
        /**
         * 页面站点名称
         */
        String site;
        /**
         * 标记的广告数量
         */
        int markedCount;

        /**
         * 拦截的广告数量
         */
        int blockedCount;

        /**
         * 是否被选中
         */
        boolean selected;
    }

    private static final class ViewHolder {
        /**
         * 站点名称
         */
        TextView siteView;
        /**
         * 标记广告的数量
         */
        TextView countView;

        /**
         * 选中效果
         */
        ImageView checkView;
    }
}
