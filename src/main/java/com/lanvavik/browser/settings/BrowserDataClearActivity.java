/*
 * Settings screen that lets the user tick categories of browsing data and clear them in one go.
 * onCreate builds five ClearItem rows whose ticks are loaded from stored preferences and shows
 * them through ItemAdapter. It also computes the cache size and history count on a ThreadPool
 * thread and hands them back to the UI thread as handler message 3. Tapping a row flips its tick
 * and saves it. The delete button clears each ticked category through BrowserDataManager or a
 * local broadcast, then uses delayed handler messages to close the screen and to re-enable the
 * button.
 */
package com.lanvavik.browser.settings;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.FileSizeFormatter;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import org.obvabex.common.thread.ThreadPool;

import java.util.ArrayList;

public class BrowserDataClearActivity extends ThemeBaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {

    /**
     * Sends the clear-cache and clear-form broadcasts within the process.
     */
    private LocalBroadcastManager broadcastManager;
    private ListView listView;
    private LinearLayout deleteButton;
    private LayoutInflater inflater;
    /**
     * Holds the rows in display order (cache, history, cookies, form, location); adapter positions
     * index straight into this list.
     */
    private ArrayList<ClearItem> items = new ArrayList<ClearItem>(6);
    private ItemAdapter adapter;
    /**
     * Stops repeated taps: it is cleared on the first tap and set true again by message 2 one
     * second later.
     */
    private boolean canDelete = true;
    private boolean cacheCleared;
    private boolean historyCleared;
    /**
     * Written by the background thread and read by the handler on message 3; it stays null until
     * that work finishes.
     */
    String cacheSize = null;
    String historySize = null;
    /**
     * Created on the main thread with no looper argument, so messages run there. Code 1 shows the
     * finished toast and closes the screen, code 2 re-enables delete, and code 3 copies the
     * computed sizes into the cache and history rows and refreshes the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    UiUtils.showToast(BrowserDataClearActivity.this.context, BrowserDataClearActivity.this.context.getText(R.string.setting_clear_data_finish),
                        Toast.LENGTH_SHORT);
                    BrowserDataClearActivity.this.finish();
                }
                break;
                case 2: {
                    canDelete = true;
                }
                break;
                case 3: {
                    // Only the cache and history rows carry a size; the other rows keep sizeText
                    // null.
                    for (ClearItem item : items) {
                        if (item.type == ClearItem.TYPE_CACHE) {
                            item.sizeText = cacheSize;
                        } else if (item.type == ClearItem.TYPE_HISTORY) {
                            item.sizeText = historySize;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Set when a gate check in onCreate fails; onDestroy then skips removing handler messages.
     */
    private boolean gdprBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag from shouldBeRestrictedByGDPR is passed to both hook checks; if either returns
        // false, gdprBlocked is set and the activity gets no layout.
        boolean isHandled = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(BrowserDataClearActivity.this, getIntent(),
            isHandled, BrowserDataClearActivity.this.getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!GDPRActivityHook.GDPRLocalCheckInActivity(BrowserDataClearActivity.this, getIntent(),
            isHandled, BrowserDataClearActivity.this.getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A nonzero restriction state finishes the activity instead of showing it.
        if (CoreUtils.getRestrictionState(this) != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            this.finish();
            return;
        } else {
            super.onCreate(savedInstanceState);
        }

        setContentView(R.layout.activity_browser_data_clear);

        inflater = LayoutInflater.from(this);
        broadcastManager = LocalBroadcastManager.getInstance(this.context);

        // Each row's initial tick comes from its own preference key: cache and history default to
        // ticked, the others to unticked.
        ClearItem cacheItem = new ClearItem();
        cacheItem.type = ClearItem.TYPE_CACHE;
        cacheItem.title = this.context.getString(R.string.setting_clear_cache);
        cacheItem.selected = DefaultPrefs.getBoolean(this.context, "sp_key_data_selected_cache", true);
        items.add(cacheItem);
        ClearItem historyItem = new ClearItem();
        historyItem.type = ClearItem.TYPE_HISTORY;
        historyItem.title = this.context.getString(R.string.search_history_title);
        historyItem.selected = DefaultPrefs.getBoolean(this.context, "sp_key_data_selected_history", true);
        items.add(historyItem);
        ClearItem cookieItem = new ClearItem();
        cookieItem.type = ClearItem.TYPE_COOKIES;
        cookieItem.title = this.context.getString(R.string.setting_clear_cookies);
        cookieItem.selected = DefaultPrefs.getBoolean(this.context, "sp_key_data_selected_cookies", false);
        items.add(cookieItem);
        ClearItem formItem = new ClearItem();
        formItem.type = ClearItem.TYPE_FORM;
        formItem.title = this.context.getString(R.string.form_and_password);
        // The form row spans two keys and counts as ticked only if both are true; onItemClick
        // writes both keys together.
        formItem.selected = DefaultPrefs.getBoolean(this.context, "sp_key_data_selected_table_data", false)
            && DefaultPrefs.getBoolean(this.context, "sp_key_data_selected_password", false);
        items.add(formItem);

        ClearItem locationItem = new ClearItem();
        locationItem.type = ClearItem.TYPE_LOCATION;
        locationItem.title = this.context.getString(R.string.setting_clear_location);
        locationItem.selected = DefaultPrefs.getBoolean(this.context,
            "sp_key_data_selected_location", false);
        items.add(locationItem);

        // 后台计算缓存大小和历史条数
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so the result is posted back as message 3 instead of
                // touching the adapter here.
                cacheSize = FileSizeFormatter.formatSize(FileUtils.getCacheSize(
                    BrowserDataClearActivity.this.context));
                // The history row's size is the history count formatted through
                // R.string.item_unit, for example "12" passed as the argument.
                int count = BrowserDataManager.getInstance().getHistoryCount();
                historySize = BrowserDataClearActivity.this.context.getString(R.string.item_unit, String
                    .valueOf(count));
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
            }
        });

        ((TitleBar) findViewById(R.id.titelbar)).findViewById(R.id.back_icon).setOnClickListener(this);
        // The adapter is attached after items is filled, so the first getView already sees all
        // five rows.
        listView = (ListView) findViewById(R.id.data_listview);
        listView.setOnItemClickListener(this);
        deleteButton = (LinearLayout) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (gdprBlocked) {
            super.onDestroy();
            return;
        } else {
            super.onDestroy();
        }

        // Drops every pending message so that a delayed close, re-enable or size update does not
        // run after the activity is destroyed.
        if (handler != null) {
            handler.removeMessages(2);
            handler.removeMessages(1);
            handler.removeMessages(3);
        }
    }

    /**
     * Flips the tapped row, saves its new state under that row's key or keys, and repaints only
     * that row's checkbox through the holder stored in the view's tag instead of refreshing the
     * whole list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            ClearItem item = adapter.itemAt(position);
            item.selected = !item.selected;
            switch (item.type) {
                case ClearItem.TYPE_CACHE:
                    DefaultPrefs.setBoolean(this.context, "sp_key_data_selected_cache", item.selected);
                    break;
                case ClearItem.TYPE_HISTORY:
                    DefaultPrefs.setBoolean(this.context, "sp_key_data_selected_history", item.selected);
                    break;
                case ClearItem.TYPE_COOKIES:
                    DefaultPrefs.setBoolean(this.context, "sp_key_data_selected_cookies", item.selected);
                    break;
                case ClearItem.TYPE_FORM:
                    DefaultPrefs.setBoolean(this.context, "sp_key_data_selected_table_data", item.selected);
                    DefaultPrefs.setBoolean(this.context, "sp_key_data_selected_password", item.selected);
                    break;
                case ClearItem.TYPE_LOCATION:
                    DefaultPrefs.setBoolean(this.context, "sp_key_data_selected_location", item.selected);
                    break;
                default:
                    break;
            }
            ItemHolder holder = (ItemHolder) view.getTag();
            if (item.selected) {
                holder.checkBox.setImageResource(R.drawable.checkbox_on);
                // A ticked box gets the blue tint in MULTIPLY mode, and an unticked one a flat
                // tint chosen by night mode; getView applies the same rules, so a later redraw
                // matches.
                holder.checkBox.setColorFilter(this.context.getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);

            } else {
                holder.checkBox.setImageResource(R.drawable.checkbox_uncheck_bg_dark);
                if (AppSettings.getInstance(this.context).nightMode) {
                    holder.checkBox.setColorFilter(0xff919ea9);
                } else {
                    holder.checkBox.setColorFilter(0xff444444);
                }
            }
        }
    }

    /**
     * For the delete button, each ticked row starts its clear action and is counted. Cache clears
     * web data and broadcasts CLEAR_CACHE, history calls clearAllBookmarks, cookies and location
     * send message 23 or 26 to the manager's worker handler, and form sends 24 and 25 plus a
     * CLEAR_FORM_DATA broadcast.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.delete_btn: {
                    // canDelete drops to false at once, so a second tap within the one-second
                    // window does nothing.
                    if (canDelete) {
                        canDelete = false;
                        int selectCount = 0;
                        for (ClearItem item : items) {
                            if (item.selected) {
                                switch (item.type) {
                                    case ClearItem.TYPE_CACHE:
                                        BrowserDataManager.getInstance().clearWebData();
                                        Intent intent = new Intent("com.apus.web.browser.pro.action.CLEAR_CACHE");
                                        broadcastManager.sendBroadcast(intent);
                                        cacheCleared = true;
                                        break;
                                    case ClearItem.TYPE_HISTORY:
                                        BrowserDataManager.getInstance().clearAllBookmarks();
                                        historyCleared = true;
                                        break;
                                    case ClearItem.TYPE_COOKIES: {
                                        BrowserDataManager manager = BrowserDataManager.getInstance();
                                        if (manager.workerHandler != null) {
                                            manager.workerHandler.sendEmptyMessage(23);
                                        }
                                        break;
                                    }
                                    case ClearItem.TYPE_FORM: {
                                        BrowserDataManager manager = BrowserDataManager.getInstance();
                                        if (manager.workerHandler != null) {
                                            manager.workerHandler.sendEmptyMessage(24);
                                        }
                                        if (manager.workerHandler != null) {
                                            manager.workerHandler.sendEmptyMessage(25);
                                        }
                                        Intent actionIntent = new Intent(
                                            "com.apus.web.browser.pro.action.CLEAR_FORM_DATA");
                                        broadcastManager.sendBroadcast(actionIntent);
                                        break;
                                    }
                                    case ClearItem.TYPE_LOCATION: {
                                        BrowserDataManager manager = BrowserDataManager.getInstance();
                                        if (manager.workerHandler != null) {
                                            manager.workerHandler.sendEmptyMessage(26);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                selectCount += 1;
                            }
                        }
                        // With at least one row ticked the screen closes after one second; with
                        // none ticked, a toast says nothing was selected and the screen stays
                        // open. For example, ticking cache and cookies gives selectCount 2 and
                        // sends message 1 after 1000 ms.
                        if (selectCount > 0) {
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }
                        } else {
                            UiUtils.showToast(this.context, this.context.getText(R.string.setting_no_clear_data_seleted),
                                Toast.LENGTH_SHORT);
                        }
                        // Message 2 is sent in both cases, so the button works again one second
                        // later even if nothing was ticked.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                }
                break;
                case R.id.back_icon: {
                    this.finish();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * One list row: type selects the preference key and the clear action, title is shown as the
     * name, and sizeText is filled only for cache and history. The type constants are values
     * compared in switches, not positions; history is 0 and cache is 1 even though cache is listed
     * first.
     */
    private static final class ClearItem {
        static final int TYPE_CACHE = 0x01;
        static final int TYPE_HISTORY = 0x00;
        static final int TYPE_COOKIES = 0x02;
        static final int TYPE_FORM = 0x03;
        static final int TYPE_LOCATION = 0X05;
        int type;
        String title;
        String sizeText;
        boolean selected;
    }

    /**
     * Caches a row's child views; it is stored as the row view's tag, which onItemClick also
     * reads.
     */
    private static final class ItemHolder {
        TextView nameView;
        ImageView checkBox;
        TextView sizeView;
    }

    /**
     * Maps positions directly onto items and uses the position as the row id.
     */
    private final class ItemAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return itemAt(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ClearItem itemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its tagged holder when one is given, and otherwise inflates and
         * tags a new row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = BrowserDataClearActivity.this.inflater.inflate(R.layout.browser_data_clear_item,
                    parent, false);
                holder = new ItemHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.data_name);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
                holder.sizeView = (TextView) convertView.findViewById(R.id.data_size);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            ClearItem item = itemAt(position);
            holder.nameView.setText(item.title);
            if (item.selected) {
                holder.checkBox.setImageResource(R.drawable.checkbox_on);
                holder.checkBox.setColorFilter(BrowserDataClearActivity.this.context.getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.checkBox.setImageResource(R.drawable.checkbox_uncheck_bg_dark);
                if (AppSettings.getInstance(BrowserDataClearActivity.this.context).nightMode) {
                    holder.checkBox.setColorFilter(0xff919ea9);
                } else {
                    holder.checkBox.setColorFilter(0xff444444);
                }
            }
            // Until message 3 fills sizeText, the size view is left as inflated.
            if (item.sizeText != null && !item.sizeText.isEmpty()) {
                holder.sizeView.setText(item.sizeText);
            }
            return convertView;
        }
    }
}
