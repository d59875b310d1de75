/*
 * A settings screen that lists the apps received in the "extra_shared_app" extra, each row with an
 * on/off switch. Tapping a row or its switch flips that item's selected field in the shared list
 * and sets changed. onStop then rewrites SharedAppPrefs so it holds one entry per selected app,
 * mapping package name to label, and records that shared apps have been configured. Leaving
 * through the back icon or the Back key makes onDestroy start CoreService with the float copy view
 * action. If a GDPR or restriction check fails, onCreate returns before building any views.
 */
package com.lanvavik.copy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.service.CoreService;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.prefs.SharedAppPrefs;
import com.lanvavik.browser.widgets.ApusPreference;
import com.lanvavik.browser.widgets.Switch;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.List;

public class SharedAppSettingsActivity extends ThemeBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set when a GDPR or restriction check ended onCreate early. In that case onDestroy only calls
     * super.
     */
    private boolean gdprBlocked;
    private ListView appList;
    private List<SelectedAppResolveInfo> selectedApps;
    private SharedAppAdapter adapter;
    /**
     * Row count, taken once from the list size in onCreate. It stays 0 when no extras arrived, so
     * the list shows no rows.
     */
    private int appCount;
    /**
     * Set by every toggle. onStop writes preferences only when this is true.
     */
    private boolean changed = false;
    /**
     * True only after the user leaves through the back icon or the Back key. Any other way of
     * finishing leaves it false.
     */
    private boolean exitedByUser = false;

    /**
     * Checks run in order: the global GDPR check, then the local one, then the restriction state.
     * If any fails, setup stops right after super.onCreate. A nonzero restriction state also
     * finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // GDPR模块
        boolean active = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this,
                getIntent(), active, getClass().getName())) {
            gdprBlocked = true;
            // super.onCreate is still called on each early return, because Android requires it for
            // every activity.
            super.onCreate(savedInstanceState);
            return;
        }

        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this,
                getIntent(), active, getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        int restrictionState = CoreUtils.getRestrictionState(this);
        if (restrictionState != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_app_settings);

        appList = (ListView) findViewById(R.id.applist);
        appList.setOnItemClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The adapter and both toggle paths change this same list in place. Selections
                // live in these objects until onStop saves them.
                selectedApps = bundle.getParcelableArrayList("extra_shared_app");
                appCount = selectedApps.size();
            }
        }

        adapter = new SharedAppAdapter();
        appList.setAdapter(adapter);
    }

    /**
     * Saving happens in onStop, so all toggles made on the screen are written at once. For
     * example, three apps with selected values 1, 0, 1 leave exactly two entries, keyed by the
     * first and third package names.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (changed) {
            if (selectedApps == null) {
                return;
            }
            //// save the selected apps
            if (!DefaultPrefs.getBoolean(context, "sp_key_has_setting_shared_app",
                            false)) {
                DefaultPrefs.setBoolean(context,
                        "sp_key_has_setting_shared_app",
                        true);
            }
            int total = selectedApps.size();
            SharedPreferences.Editor editor = SharedAppPrefs.getPrefs(context).edit();
            // Clearing and committing before the loop removes entries for apps that are now
            // unchecked, instead of keeping them from an earlier save.
            editor.clear();
            editor.commit();
            for (int i = 0; i < total; i++) {
                SelectedAppResolveInfo selected = selectedApps.get(i);
                if (selected.selected != 0) {
                    CharSequence label = selected.resolveInfo.loadLabel(context
                            .getPackageManager());
                    String labelText = label.toString();
                    String pkgName = selected.resolveInfo.activityInfo.packageName;
                    // Each selected app is written with its own editor and a synchronous commit.
                    SharedPreferences.Editor editor1 = SharedAppPrefs.getPrefs(context).edit();
                    editor1.putString(pkgName, labelText);
                    editor1.commit();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (gdprBlocked) {
            super.onDestroy();
            return;
        }

        super.onDestroy();
        // Only an exit started by the user restarts the service. A destroy triggered by the system
        // does not.
        if (exitedByUser) {
            // 重启去气泡服务
            Intent copyServiceIntent = new Intent(SharedAppSettingsActivity.this,
                    CoreService.class);
            copyServiceIntent.setAction("com.apus.web.browser.pro.show.float.copy.view");
            startService(copyServiceIntent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A row tap flips the model value and updates that row's preference directly through the
     * view's tag, so the list is not redrawn. changed is set before the null check.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        changed = true;
        if (selectedApps == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (selectedApps.get(position).selected == 0) {
            selectedApps.get(position).selected = 1;
            holder.preference.setChecked(true);
        } else {
            selectedApps.get(position).selected = 0;
            holder.preference.setChecked(false);
        }
    }

    static final class ViewHolder {
        ApusPreference preference;
    }

    /**
     * Row count comes from appCount, not from the live list. Each row is built straight from
     * selectedApps.
     */
    private final class SharedAppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appCount;
        }

        @Override
        public Object getItem(int position) {
            if (selectedApps != null && selectedApps.size() > position - 1) {
                return selectedApps.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the view tag, so inflating and findViewById
            // happen only for new rows. onItemClick reads the same tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SharedAppSettingsActivity.this).inflate(
                        R.layout.shared_app_settings_item, null);
                holder.preference = (ApusPreference) convertView
                        .findViewById(R.id.app_preference_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SelectedAppResolveInfo appInfo = selectedApps.get(position);
            holder.preference.setIconView(appInfo.resolveInfo.loadIcon(context.getPackageManager()));
            holder.preference.setTitle(appInfo.resolveInfo.loadLabel(context.getPackageManager()));
            // selected is read as a boolean: any nonzero value shows as checked.
            boolean checked = appInfo.selected != 0;
            holder.preference.setChecked(checked);
            Switch switchView = holder.preference.getSwitch();
            if (switchView != null) {
                // Each bind sets a fresh listener. A recycled row's switch therefore toggles the
                // item the row now shows, not the one it showed before. This path changes only the
                // model value and does not call setChecked.
                switchView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changed = true;
                        if (selectedApps.get(position).selected == 0) {
                            selectedApps.get(position).selected = 1;
                        } else {
                            selectedApps.get(position).selected = 0;
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Only the back icon is handled. It marks the exit as user-driven before finishing, so
     * onDestroy restarts the service.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_icon:
                exitedByUser = true;
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The Back key only sets exitedByUser here. The key event is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitedByUser = true;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
