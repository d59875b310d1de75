/*
 * Screen that lists the available search engines and lets the user pick one. onCreate runs GDPR
 * and state checks first and builds the list layout only when all of them pass; onResume then
 * reloads the engines from SearchEngineManagerProvider and binds them through EngineGridAdapter. A
 * tap saves the chosen engine's key through SearchEngineUtils and redraws the list so the
 * selection marker moves, and the back icon closes the screen.
 */
package com.lanvavik.launcher.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.launcher.search.engine.SearchEngineManagerProvider;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.ArrayList;
import java.util.List;

import com.lanvavik.launcher.search.lib.SEInfo;
import org.uma.graphics.view.RemoteImageView;

public class SearchEngineActivity extends ThemeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private EngineGridAdapter adapter;
    private List<SEInfo> engines = new ArrayList<SEInfo>();
    private boolean gdprBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The global GDPR hook, the local hook and CoreUtils.checkState run in that order. The
        // first one that fails ends setup right after super.onCreate, so listView and the click
        // listeners are never set.
        final boolean isGDPR = GDPRActivityHook.shouldBeRestrictedByGDPR(this.getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, this.getIntent(), isGDPR, this
                                                                                                                         .getClass().getName())) {
            // gdprBlocked records that this instance was stopped by a check and never built its
            // layout.
            gdprBlocked = true;
            super.onCreate(savedInstanceState);

            return;
        }
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, this.getIntent(), isGDPR, this
                                                                                                                       .getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);

            return;
        }
        // A nonzero result here also finishes the activity, which the two GDPR branches do not do
        // themselves.
        final int requirement = CoreUtils.checkState(this);
        if (requirement != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();

            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_engine);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume. This is also the list that onItemClick indexes into, and the
        // adapter copies it in the same order, so a clicked position maps back to the same entry.
        engines = SearchEngineManagerProvider.getInstance(context).getSEInfoList();
        adapter = new EngineGridAdapter(engines);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (gdprBlocked) {
            super.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Adapter over a private copy of the engine list; a null or empty input leaves it with no
     * rows.
     */
    private final class EngineGridAdapter extends BaseAdapter {
        private List<SEInfo> engines = new ArrayList<SEInfo>();

        public EngineGridAdapter(List<SEInfo> engineList) {
            if (engineList != null && engineList.size() > 0) {
                if (engines != null) {
                    engines.clear();
                }
                engines.addAll(engineList);
            }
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
                convertView = LayoutInflater.from(SearchEngineActivity.this).inflate(R.layout
                                                                                                     .search_grid_item, null);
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
            // parseColor falls back to opaque black when the engine's colour string is malformed.
            int color = SearchEngineUtils.parseColor(engine.color);
            viewHolder.bgView.setEngineColor(color);
            // The saved key is read on every bind. An empty key means no choice has been saved, so
            // the first row is marked; otherwise the row whose key matches, ignoring case, is
            // marked. Every branch sets the visibility, so a recycled row never keeps a stale
            // marker, and INVISIBLE keeps the marker's space in the layout.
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
            // The title colour follows the app's night-mode setting.
            if (AppSettings.getInstance(SearchEngineActivity.this).nightMode) {
                viewHolder.titleView.setTextColor(0xFF919EA9);
            } else {
                viewHolder.titleView.setTextColor(0xFF444444);
            }
            return convertView;
        }

        /**
         * Caches a row's child views in the row's tag so recycled rows skip findViewById.
         */
        private final class ViewHolder {
            SearchEngineView bgView;
            RemoteImageView iconView;
            TextView titleView;
            View selectView;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        final int id = v.getId();
        switch (id) {
            case R.id.back_icon:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // saveSearchEngine stores the key with apply, which updates the in-memory preferences at
        // once, so the redraw triggered by notifyDataSetChanged already reads the new key and
        // moves the marker.
        final SEInfo seInfo = engines.get(position);
        SearchEngineUtils.saveSearchEngine(this, seInfo);
        adapter.notifyDataSetChanged();
    }
}
