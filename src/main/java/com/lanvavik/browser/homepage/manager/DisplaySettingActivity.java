/*
 * Shows a list of home-page display toggles, each row a title with a switch. onCreate first runs
 * the GDPR hooks and a launch-state check, and it stops early if any of them fails. Otherwise it
 * builds the rows from the current AppSettings values and binds them through SettingAdapter. The
 * `items` list is shared by the adapter and onItemClick, and row position maps directly to list
 * index. A tap flips a row's flag, matches its title to choose which AppSettings field and
 * preference key to write, then redraws the list.
 */
package com.lanvavik.browser.homepage.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.widgets.Switch;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐内容的显示设置
 */
public class DisplaySettingActivity extends ThemeBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Caches a row's two views so a recycled row skips findViewById.
     */
    private final class ItemHolder {
        TextView titleView;
        Switch switchView;
    }

    /**
     * The title is both the visible text and the value onItemClick compares against string
     * resources to decide which setting the row controls.
     */
    final class SettingItem {
        public SettingItem(final String t, final boolean flag) {
            title = t;
            checked = flag;
        }

        String title;

        boolean checked;
    }

    private final class SettingAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(final int i) {
            return items.get(i);
        }

        @Override
        public final long getItemId(final int i) {
            return i;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
            ItemHolder holder;
            // Inflates and tags a new row only when nothing is recycled; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(DisplaySettingActivity.this)
                        .inflate(R.layout.display_setting_list_item, null);
                holder = new ItemHolder();
                holder.titleView =
                        (TextView) convertView.findViewById(R.id.display_setting_item_textView);
                holder.switchView = (Switch) convertView.findViewById(R.id.display_setting_checked);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            SettingItem item = items.get(position);
            holder.titleView.setText(item.title);
            holder.switchView.setChecked(item.checked);
            return convertView;
        }
    }

    private SettingAdapter adapter;
    private List<SettingItem> items = new ArrayList<SettingItem>();
    private ListView listView;

    /**
     * Set whenever onCreate returns early; in that case no content view, list or adapter is
     * created.
     */
    private boolean restricted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same flag is passed to both GDPR checks below.
        final boolean autoInitGDPR = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        // On a failed check only super.onCreate runs, since Android requires it before returning;
        // the activity is left without a layout.
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), autoInitGDPR, getClass().getName())){
            restricted = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), autoInitGDPR, getClass().getName())){
            restricted = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // Any non-zero launch state finishes the activity immediately after the required
        // super.onCreate call.
        if (CoreUtils.getLaunchState(this) != 0) {
            restricted = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);

        listView = (ListView) findViewById(R.id.display_setting_listview);
        listView.setOnItemClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);

        // 添加item
        items.add(new SettingItem(context.getString(R.string.empty_city_title),
                AppSettings.getInstance(context).weatherEnabled));

        // Rows appear in insertion order, so weather is position 0 and most-visited is position 1;
        // each starts from the value currently held in AppSettings.
        items.add(new SettingItem(context.getString(R.string.most_visit_history_title),
                AppSettings.getInstance(context).showMostVisitCard));

        adapter = new SettingAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy(){
        if (restricted) {
            super.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the back icon is handled; it closes the screen.
        if (v != null) {
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                  final long id) {
        // The position is used directly as an index into `items`, which holds because the adapter
        // maps positions one to one.
        SettingItem item = items.get(position);
        // The flag is flipped first so that the branch below stores the new switch state.
        item.checked = !item.checked;

        // The row is identified by comparing its localized title with string resources; each
        // branch writes the in-memory AppSettings field and persists it through DefaultPrefs under
        // its own key. A title matching no branch changes only the row's flag.
        if (context.getString(R.string.online_games).equals(item.title)) {
            AppSettings appSettings = AppSettings.getInstance(context);
            appSettings.showOnlineGamesView = item.checked;
            DefaultPrefs.setBoolean(appSettings.appContext, "sp_key_show_online_games_view_setting",
                    appSettings.showOnlineGamesView);

        } else if (context.getString(R.string.breaking_news).equals(item.title)) {
            AppSettings appSettings = AppSettings.getInstance(context);
            appSettings.showBreakNewsView = item.checked;
            DefaultPrefs.setBoolean(appSettings.appContext, "sp_key_show_break_news_view_setting",
                    appSettings.showBreakNewsView);

        } else if (context.getString(R.string.most_visit_history_title).equals(item.title)) {
            AppSettings settings = AppSettings.getInstance(context);
            settings.showMostVisitCard = item.checked;
            DefaultPrefs.setBoolean(
                    settings.appContext, "sp_key_show_most_visit_card", settings.showMostVisitCard);

        } else if (context.getString(R.string.empty_city_title).equals(item.title)) {
            AppSettings settings = AppSettings.getInstance(context);
            settings.weatherEnabled = item.checked;
            DefaultPrefs.setBoolean(
                    settings.appContext, "sp_key_weather_enable", settings.weatherEnabled);
        } else if (context.getString(R.string.ad).equals(item.title)) {
            AppSettings settings = AppSettings.getInstance(context);
            settings.homePageAdEnabled = item.checked;
            DefaultPrefs.setBoolean(
                    settings.appContext, "sp_key_home_page_ad_enable", settings.homePageAdEnabled);
        } else if (context.getString(R.string.popular_search).equals(item.title)) {
            AppSettings settings = AppSettings.getInstance(context);
            settings.showPopularSearch = item.checked;
            DefaultPrefs.setBoolean(
                    settings.appContext, "sp_key_show_popular_search", settings.showPopularSearch);
        }

        // Redraws the rows so the switch shows the flipped value.
        adapter.notifyDataSetChanged();
    }
}
