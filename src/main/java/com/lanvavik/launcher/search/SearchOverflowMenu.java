/*
 * Drop-down list of search engines shown as mode 1 of BasePopupMenu. The caller fills the public
 * engines list and the adapter before show; show inflates the layout through createContentView,
 * and bindContent attaches the adapter, applies the dark or light theme and installs a key
 * listener. Picking a row saves that engine's key, gives focus back to the address bar, refreshes
 * it and closes both windows.
 */
package com.lanvavik.launcher.search;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import com.lanvavik.launcher.search.lib.SEInfo;
import org.uma.graphics.view.RemoteImageView;

/**
 * 搜索栏溢出菜单
 */
public final class SearchOverflowMenu extends BasePopupMenu {
    /**
     * Set by createContentView and read by bindContent, which BasePopupMenu.show calls in that
     * order.
     */
    private View contentView;
    private ListView listView;
    /**
     * onItemClick indexes this list, so it must hold the same engines in the same order as the
     * adapter's copy.
     */
    public List<SEInfo> engines = new ArrayList<SEInfo>();
    /**
     * The caller assigns this before show; bindContent uses it both as the data source and as the
     * item click listener.
     */
    public OverflowEngineAdapter adapter;
    private boolean darkTheme;

    public SearchOverflowMenu(Context context, boolean darkTheme) {
        super(context, 1);
        this.darkTheme = darkTheme;
    }

    @Override
    public final View createContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.search_overflow_menu,
                null);
        return contentView;
    }


    @Override
    public final void bindContent() {
        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(adapter);
        if (darkTheme) {
            contentView.findViewById(R.id.root_view).setBackgroundColor(Color.BLACK);
            listView.setSelector(R.drawable.selector_bg_white);
        } else {
            contentView.findViewById(R.id.root_view).setBackgroundColor(Color.WHITE);
            listView.setSelector(R.drawable.selector_bg);
        }

        // Back or Menu closes the menu and gives input focus back to the address bar. Returning
        // false lets the key reach other handlers, and because the action is not checked, this
        // runs on both key down and key up.
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    dismissAll();
                    if (addressBar != null) {
                        addressBar.requestInputFocus();
                    }
                }
                return false;
            }
        });
    }

    public final class OverflowEngineAdapter extends BaseAdapter implements AdapterView
            .OnItemClickListener {
        private List<SEInfo> engines = new ArrayList<SEInfo>();

        /**
         * Copies the given list, which must not be null.
         */
        public OverflowEngineAdapter(List<SEInfo> engines) {
            if (this.engines != null) {
                this.engines.clear();
            }
            this.engines.addAll(engines);
        }

        @Override
        public final int getCount() {
            synchronized (engines) {
                return engines == null ? 0 : engines.size();
            }
        }

        @Override
        public final Object getItem(int position) {
            return engines.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.bgView = (SearchEngineView) convertView.findViewById(R.id.item_bg);
                viewHolder.iconView = (RemoteImageView) convertView.findViewById(R.id
                        .item_imageView);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_textView);
                viewHolder.selectView = convertView.findViewById(R.id.select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final SEInfo engine = engines.get(position);
            viewHolder.iconView.setPriority(Request.Priority.IMMEDIATE);
            UiUtils.loadImage(viewHolder.iconView, engine.icon);
            viewHolder.titleView.setText(engine.name);
            int color = SearchEngineUtils.parseColor(engine.color);
            viewHolder.bgView.setEngineColor(color);
            // Same marker rule as the engine screen: with no saved key the first row is marked,
            // otherwise the row matching the key ignoring case; every branch sets visibility so
            // recycled rows never show a stale marker.
            String engineKey = SearchEngineUtils.getSearchEngineKey(context);
            if ("".equals(engineKey)) {
                if (position == 0) {
                    viewHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectView.setVisibility(View.INVISIBLE);
                }
            } else if (SearchEngineUtils.equalsIgnoreCase(engineKey, engine.key)) {
                viewHolder.selectView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectView.setVisibility(View.INVISIBLE);
            }
            // The title colour follows the menu's dark-theme flag rather than the app's night-mode
            // setting.
            if (darkTheme) {
                viewHolder.titleView.setTextColor(0xFF919EA9);
            } else {
                viewHolder.titleView.setTextColor(0xFF444444);
            }

            return convertView;
        }

        private final class ViewHolder {
            SearchEngineView bgView;
            RemoteImageView iconView;
            TextView titleView;
            View selectView;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks up the outer menu's list by position and saves the key first, then refocuses
            // and refreshes the address bar, and closes both windows last.
            final SEInfo seInfo = SearchOverflowMenu.this.engines.get(position);
            SearchEngineUtils.saveSearchEngine(context, seInfo);
            if (addressBar != null) {
                addressBar.requestInputFocus();
                addressBar.updateViewState();
            }
            dismissAll();
        }
    }
}
