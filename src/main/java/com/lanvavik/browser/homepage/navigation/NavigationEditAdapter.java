/*
 * Backs the home-page shortcut grid in edit mode. It holds the editable list of sites and draws
 * each one as a square cell with a delete button and either an icon or a colored letter. It
 * applies deletions and drag moves to that list. setItems copies the items into its own list and
 * gives each a fresh id in the inherited id map, so ids stay bound to items as onItemMoved
 * reorders them. Deletes and moves only set the hasDeleted and hasMoved flags and collect removed
 * items; the list and these fields are package-visible and are read and reset by the edit-mode
 * view when editing ends.
 */
package com.lanvavik.browser.homepage.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.DebouncedClickListener;
import com.lanvavik.browser.homepage.HomeRemoteImageView;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final public class NavigationEditAdapter extends StableIdAdapter {
    /**
     * The list the grid shows. It is created on the first setItems call and afterwards cleared and
     * refilled in place; until then it is null and getCount reports 0.
     */
    List<HotSiteItem> topSites;
    /**
     * Items deleted since the list was loaded, in tap order; created on the first delete and set
     * back to null by the edit-mode view.
     */
    List<HotSiteItem> removedItems;
    /**
     * This and hasDeleted are set on the first move or delete and never cleared in this class; the
     * owner resets them after reporting them.
     */
    boolean hasMoved;
    boolean hasDeleted;
    private Context context;
    private AbsListView.LayoutParams cellParams;
    private FrameLayout.LayoutParams imageParams;
    /**
     * The longer and shorter screen side in pixels; 0 means not measured yet, which is the only
     * case in which updateScreenSize measures.
     */
    private int maxScreenSize = 0;
    private int minScreenSize = 0;
    /**
     * Read on every getView, so a change shows only after the grid rebinds its cells, for example
     * through notifyDataSetChanged.
     */
    public boolean nightMode = false;

    public NavigationEditAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents, and null gives an empty list. nextId is never reset, so each load
     * hands out ids not used before: loading three items twice gives ids 0 to 2, then 3 to 5.
     * Items are HashMap keys, so an item equal to an earlier one in the same load keeps only the
     * later id.
     */
    public void setItems(List<HotSiteItem> items) {
        if (topSites != null) {
            topSites.clear();
            idMap.clear();
        }

        if (topSites == null) {
            topSites = new ArrayList<HotSiteItem>();
        }

        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                HotSiteItem hotSiteItem = items.get(i);
                topSites.add(hotSiteItem);
                idMap.put(hotSiteItem, nextId++);
            }
        }
    }

    @Override
    public int getCount() {
        return topSites != null ? topSites.size() : 0;
    }

    /**
     * Returns null for a position past the end instead of throwing; negative positions are not
     * checked.
     */
    private HotSiteItem getItemAt(int pos) {
        return topSites != null && pos < topSites.size() ? topSites.get(pos) : null;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        DebouncedClickListener l;
        // First use of a cell: inflate it, cache its subviews in a holder and attach a single
        // delete listener, which the cell keeps when it is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .navigation_edit_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.rootView = convertView.findViewById(R.id.root_view);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subTitleView);
            viewHolder.icon = (HomeRemoteImageView) convertView.findViewById(R.id
                    .remote_imageview);
            viewHolder.circularBackground = convertView.findViewById(R.id.home_topsite_circular);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_btn);
            l = new DebouncedClickListener(new DebouncedClickListener.ClickCallback() {
                @Override
                public void onItemClick(View v, int pos, int count) {
                    // The item is looked up when the tap happens, from the position passed in, not
                    // captured when the cell was built.
                    HotSiteItem item = getItemAt(pos);

                    if (!hasDeleted) {
                        hasDeleted = true;
                    }
                    // Removal is by object, so the first equal item goes and its id stays in
                    // idMap. notifyDataSetChanged makes the grid rebind its cells, which refreshes
                    // each listener's position.
                    topSites.remove(item);
                    notifyDataSetChanged();

                    if (removedItems == null) {
                        removedItems = new ArrayList<HotSiteItem>();
                    }
                    removedItems.add(item);
                }
            });

            viewHolder.deleteButton.setOnClickListener(l);
            // The listener is stored as a keyed tag under the delete button's id so it can be
            // found again when the view is recycled; the plain tag holds the holder.
            convertView.setTag(viewHolder.deleteButton.getId(), l);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            l = (DebouncedClickListener) convertView.getTag(viewHolder.deleteButton.getId());
        }

        HotSiteItem item = getItemAt(position);

        // A recycled cell keeps its old listener, so the position is rebound on every call;
        // otherwise a tap would act on the row the cell was first built for.
        if (l != null) {
            l.position = position;
        }

        if (item != null) {
            String desc = item.customTitle;
            if (TextUtils.isEmpty(desc)) {
                // The title falls back from customTitle to title to the url's host.
                desc = TextUtils.isEmpty(item.title) ? UrlUtils.getHost(item.url) : item.title;
            }
            viewHolder.title.setText(desc);
            viewHolder.title.setTextColor(0xB0444444);

            // Preset entries with these keys show a fixed string resource instead of their
            // computed title; other presets keep the computed title.
            if (item.preset) {
                if ("apusnews".equals(item.key)) {
                    viewHolder.title.setText(R.string.know_share_summary_news);
                } else if ("apusgame".equals(item.key)) {
                    //游戏
                    viewHolder.title.setText(R.string.cat_name_game);
                } else if ("apusvideo".equals(item.key)) {
                    //视频
                    viewHolder.title.setText(R.string.menu_video);
                }
            }
        }


        // Three cases: the add button loads its icon with the add drawable as placeholder, an item
        // without an icon URL shows a colored letter tile, and any other item loads its icon with
        // a grey placeholder.
        if (item.addButton) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            UiUtils.loadImage(viewHolder.icon, item.iconUrl, R.drawable.add);
            viewHolder.subtitle.setText("");
            viewHolder.subtitle.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(item.iconUrl)) {
            viewHolder.icon.setVisibility(View.GONE);
            // The letter comes from the url's domain name, else the title, else the custom title.
            // Only the first character is kept, upper-cased with Locale.US so the result does not
            // depend on the device language; a domain name of "news" gives "N", and empty input
            // stays empty.
            String desc = item.url;
            if (TextUtils.isEmpty(desc)) {
                desc = item.title;
                if (TextUtils.isEmpty(desc)) {
                    desc = item.customTitle;
                }
            } else {
                desc = UrlUtils.getDomainName(desc);
            }
            if (!TextUtils.isEmpty(desc)) {
                desc = desc.toUpperCase(Locale.US).substring(0, 1);
            }

            viewHolder.subtitle.setText(desc);
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setBackgroundColor(item.color);
            // deepColor selects the dark text color; otherwise the letter is white.
            if (item.deepColor) {
                viewHolder.subtitle.setTextColor(context.getResources().getColor(R.color
                        .black_text));
            } else {
                viewHolder.subtitle.setTextColor(0xFFFFFFFF);
            }
        } else {
            viewHolder.subtitle.setText("");
            viewHolder.subtitle.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            UiUtils.loadImage(viewHolder.icon, item.iconUrl, R.color.divide_layout_grey);
        }

        cellParams = (AbsListView.LayoutParams) viewHolder.rootView.getLayoutParams();
        imageParams = (FrameLayout.LayoutParams) viewHolder.icon.getLayoutParams();

        // Measures only on the first call; every later call returns at once.
        updateScreenSize();

        // Portrait sizes cells from the shorter side and landscape from the longer one; landscape
        // also halves the icon inside its cell.
        int screenSize;
        int iconDivisor;
        if (context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            screenSize = minScreenSize;
            iconDivisor = 1;
        } else {
            screenSize = maxScreenSize;
            iconDivisor = 2;
        }

        // The width left after three 28dp paddings and one 42dp gap is split over four cells. If
        // 28dp and 42dp come to 84 and 126 px, a 1080-px side gives (1080 - 252 - 126) / 4 = 175
        // px per cell, and the cell is 18dp taller than wide to leave room for the title.
        int padding = 28;
        int gap = 42;
        //上下左右和部件之间的padding
        int cellSize = (screenSize - UiUtils.dpToPx(context, padding) * 3
                - UiUtils.dpToPx(context, gap)) / 4;
        cellParams.width = cellSize;
        cellParams.height = cellSize + UiUtils.dpToPx(context, 18);
        viewHolder.rootView.setLayoutParams(cellParams);

        // Continuing the example with 8dp as 24 px, the portrait icon is (175 - 24) / 1 = 151 px
        // and the landscape icon is half that. The delete button is inset from the top-right by
        // half the leftover width minus 4dp, here (175 - 151) / 2 - 12 = 0 px.
        int iconSize = (cellSize - UiUtils.dpToPx(context, 8)) / iconDivisor;
        imageParams.height = imageParams.width = iconSize;
        int deleteBtnMargin = (cellSize - iconSize) / 2 - UiUtils.dpToPx(context, 4);
        FrameLayout.LayoutParams deleteParams = (FrameLayout.LayoutParams) viewHolder.deleteButton
                .getLayoutParams();
        deleteParams.rightMargin = deleteParams.topMargin = deleteBtnMargin;

        viewHolder.icon.setLayoutParams(imageParams);
        // The circular background is given the same LayoutParams object as the icon, so both
        // always get the same size.
        viewHolder.circularBackground.setLayoutParams(imageParams);

        // The letter tile uses its own params but gets the same square size as the icon.
        imageParams = (FrameLayout.LayoutParams) viewHolder.subtitle.getLayoutParams();
        imageParams.height = imageParams.width = iconSize;
        viewHolder.subtitle.setLayoutParams(imageParams);

        // Night mode sets the title color and circle background last, so these override the title
        // color set earlier in this method.
        if (nightMode) {
            viewHolder.title.setTextColor(0xFF919EA9);
            viewHolder.circularBackground.setBackgroundResource(R.drawable.topsite_circular_night);
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color
                    .notification_half_white));
            viewHolder.circularBackground.setBackgroundResource(R.drawable.topsite_circular_day);
        }

        return convertView;
    }

    @Override
    public void onItemMoved(final int origPosition, final int newPosition) {
        // Moves to a position past the end are ignored. The item is removed and reinserted,
        // shifting the items in between: moving 0 to 2 in [A, B, C, D] gives [B, C, A, D]. Ids
        // follow the items, so the moved row keeps its id.
        if (newPosition < getCount()) {
            if (!hasMoved) {
                hasMoved = true;
            }
            topSites.add(newPosition, topSites.remove(origPosition));
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the longer and shorter side, so the values do not depend on the orientation at the
     * moment of measuring; later calls do nothing.
     */
    public void updateScreenSize() {
        if (maxScreenSize <= 0) {
            Display display = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE)))
                    .getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            int screenW = dm.widthPixels;
            int screenH = dm.heightPixels;
            maxScreenSize = Math.max(screenW, screenH);
            minScreenSize = Math.min(screenW, screenH);
        }
    }

    private static final class ViewHolder {
        View rootView;
        TextView title;
        TextView subtitle;
        HomeRemoteImageView icon;
        View circularBackground;
        ImageView deleteButton;
    }
}
