/*
 * Merges history suggestions from HistoryFilter and search suggestions from SearchFilter into one
 * list shown under the address bar. Each filter stores its list in a field and triggers rebuild.
 * rebuild clears displayedSuggestions and refills it with history first, then search, capped at
 * maxCount, dropping search rows that contain a history url. getView binds recycled rows through a
 * cached ViewHolder and a per-row click listener that pushes the row's url or title into the
 * TabUiHost. setExpanded and nightMode only affect output on the next rebuild or redraw.
 */
package com.lanvavik.browser.widgets.addressbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.utils.UiUtils;

import java.util.ArrayList;

public final class SuggestionAdapter extends BaseAdapter {

    /**
     * Receives the url or title of a tapped row; while null, taps do nothing.
     */
    TabUiHost listener;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Null until the first rebuild; after that the same list object is cleared and refilled each
     * time.
     */
    ArrayList<Suggestion> displayedSuggestions;
    /**
     * Written directly by HistoryFilter.publishResults, while searchSuggestions arrives through
     * setSearchSuggestions.
     */
    ArrayList<Suggestion> historySuggestions;
    ArrayList<Suggestion> searchSuggestions;

    /**
     * Cap on displayed rows across both sources combined, so history rows use up room before
     * search rows get any.
     */
    int maxCount = 100; //最大显示条数

    /**
     * Each flag becomes true when its filter publishes; rebuild skips a source while its flag is
     * false.
     */
    boolean useHistory = false;
    boolean useSearch = false;

    private int lastPosition = 0;
    private int lastOffset = 0;

    /**
     * Read only in getView, so rows already on screen keep their colours until the list redraws
     * them.
     */
    public boolean nightMode = false;   //夜间模式标识

    public SuggestionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only changes the cap; nothing is trimmed or restored until the next rebuild, e.g. collapsed
     * with 8 history rows shows 5.
     */
    public final void setExpanded(boolean expanded) {
        if (expanded) {
            //是展开状态，就显示全部
            maxCount = 100;
        } else {
            maxCount = 5;
        }
    }

    @Override
    public final int getCount() {
        return displayedSuggestions == null ? 0 : displayedSuggestions.size();
    }

    @Override
    public final Object getItem(int position) {
        return getSuggestion(position);
    }

    public final Suggestion getSuggestion(int pos) {
        // Returns null rather than throwing when pos is past the end, which getView and the click
        // listener both check for.
        return (displayedSuggestions != null && displayedSuggestions.size() > pos) ? displayedSuggestions.get(pos) : null;
    }

    @Override
    public final long getItemId(int itemId) {
        return itemId;
    }

    /**
     * One listener per inflated row; its position is rewritten on every bind, so a click reads
     * whichever item the recycled row now shows.
     */
    private final class SuggestionClickListener implements View.OnClickListener {
        int position = 0;

        @Override
        public final void onClick(View v) {
            Suggestion suggestion = getSuggestion(position);

            if (suggestion != null && listener != null) {
                // A url wins over the title, so search-record rows, which SearchFilter gives no
                // url, insert their title text.
                String prefixString = suggestion.url != null ?
                        suggestion.url : suggestion.title;

                if (prefixString != null)
                    listener.setInputText(prefixString);
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SuggestionClickListener clickListener;

        // The holder goes in the default tag and the listener in a keyed tag; the key is the
        // layout's id resource, which View.setTag(int, Object) requires.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.address_suggestion_item, parent, false);

            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.urlView = (TextView) convertView.findViewById(R.id.url);
            holder.layout = (FrameLayout) convertView.findViewById(R.id.add_suggestion_layout);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.appendButton = (ImageView) convertView.findViewById(R.id.append_btn);

            clickListener = new SuggestionClickListener();
            holder.layout.setOnClickListener(clickListener);
            convertView.setTag(holder);
            convertView.setTag(holder.layout.getId(), clickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
            clickListener = (SuggestionClickListener) convertView.getTag(
                    holder.layout.getId());
        }

        if (clickListener != null) {
            // Rebinding the position here is what keeps a recycled row's click in step with its
            // new item.
            clickListener.position = position;
        }

        Suggestion suggestion = getSuggestion(position);

        if (suggestion != null) {
            // Bookmark and history icons get 14dp padding and types 3 and 4 get none; the default
            // case sets no padding, so a recycled row keeps whatever it had.
            final int sidePadding = UiUtils.dpToPx(context, 14.0F);

            switch (suggestion.type) {
                case 1: //书签
                    holder.iconView.setImageResource(R.drawable.option_menu_bookmark);
                    holder.iconView.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);
                    break;
                case 2: //历史记录
                    holder.iconView.setImageResource(R.drawable.option_menu_history);
                    holder.iconView.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);
                    break;
                case 3: //搜索记录
                case 4:
                    holder.iconView.setImageResource(R.drawable.search_head_icon);
                    holder.iconView.setPadding(0, 0, 0, 0);
                    break;
                default:
                    holder.iconView.setImageResource(R.drawable.search_head_icon);
                    break;
            }

            holder.titleView.setText(suggestion.title);

            // Rows without a url hide the second line with GONE so the title sits alone.
            if (!TextUtils.isEmpty(suggestion.url)) {
                holder.urlView.setVisibility(View.VISIBLE);

                holder.urlView.setText(suggestion.url);
            } else {
                holder.urlView.setVisibility(View.GONE);
            }
            // Both branches set every colour, so a row recycled from the other mode is fully
            // repainted; MULTIPLY tints the icons.
            if (nightMode) {
                holder.iconView.setColorFilter(0xff919ea9, android.graphics.PorterDuff.Mode.MULTIPLY);
                holder.titleView.setTextColor(0xff919ea9);
                holder.urlView.setTextColor(0X80919ea9);
                holder.layout.setBackgroundResource(R.drawable.selector_bg_white);
                holder.divider.setBackgroundColor(0x1affffff);
                holder.appendButton.setColorFilter(0xff787878, android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                holder.iconView.setColorFilter(0xff444444, android.graphics.PorterDuff.Mode.MULTIPLY);
                holder.titleView.setTextColor(0xff444444);
                holder.urlView.setTextColor(0X80444444);
                holder.layout.setBackgroundResource(R.drawable.selector_bg);
                holder.divider.setBackgroundColor(0x1a000000);
                holder.appendButton.setColorFilter(0xff787878, android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        }

        return convertView;
    }

    /**
     * The old list object is emptied before being replaced; null is accepted and adds nothing on
     * rebuild.
     */
    public final void setSearchSuggestions(ArrayList<Suggestion> searchSuggestions) {
        if (this.searchSuggestions != null)
            this.searchSuggestions.clear();

        this.searchSuggestions = searchSuggestions;

        this.useSearch = true;

        rebuild();
    }

    /**
     * Refills in a fixed order, history then search, so history rows, when used, take the first
     * places under maxCount.
     */
    final void rebuild() {

        if (this.displayedSuggestions == null) {
            this.displayedSuggestions = new ArrayList<Suggestion>();
        } else
            this.displayedSuggestions.clear();

        if (useHistory)
            addHistory();

        if (useSearch)
            addSearch();

        notifyDataSetChanged();
    }

    /**
     * 添加历史记录到展示区
     */
    private void addHistory() {
        if (historySuggestions == null || historySuggestions.isEmpty()) {
            return;
        }

        // Stops once the displayed list reaches maxCount.
        for (Suggestion su : historySuggestions) {
            if (displayedSuggestions.size() < maxCount) {
                displayedSuggestions.add(su);
            } else {
                break;//去除多余的信息
            }
        }
    }

    /**
     * 添加搜索记录至展示区域
     */
    private void addSearch() {
        if (searchSuggestions == null || searchSuggestions.isEmpty()) {
            return;
        }

        // With no history to compare against, search rows are copied in order up to the cap
        // without filtering.
        if (historySuggestions == null || historySuggestions.isEmpty()) {
            for (Suggestion su : searchSuggestions) {
                if (displayedSuggestions.size() < maxCount) {
                    displayedSuggestions.add(su);
                } else {
                    break;
                }
            }
            return;
        }

        for (Suggestion su : searchSuggestions) {
            // Rows with neither url nor title are skipped.
            if (TextUtils.isEmpty(su.url) && TextUtils.isEmpty(su.title)) {
                continue;
            }
            boolean has = false;
            // A search row is dropped when its url or title contains any history url, e.g. history
            // example.com hides a search title "example.com news".
            for (Suggestion suh : historySuggestions) {
                if (!TextUtils.isEmpty(su.url) && su.url.contains(suh.url)) {
                    has = true;
                    break;
                }
                if (!TextUtils.isEmpty(su.title) && su.title.contains(suh.url)) {
                    has = true;
                    break;
                }
            }
            // The cap is checked after matching, so reaching maxCount ends the loop whether or not
            // this row was a duplicate.
            if (displayedSuggestions.size() < maxCount) {
                if (!has) {
                    displayedSuggestions.add(su);
                }
            } else {
                break;
            }
        }
    }

    /**
     * Caches each row's child views on first inflate so rebinding skips findViewById.
     */
    private static final class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView urlView;
        FrameLayout layout;
        View divider;
        ImageView appendButton;
    }
}
