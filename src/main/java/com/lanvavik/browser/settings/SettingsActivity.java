/*
 * Builds the main settings list from ApusPreference rows, routes their taps through onClick and
 * keeps each checkbox row in step with the value it stands for. onCreate passes the same GDPR and
 * launch-state gates as the other settings screens, loads checkbox states before attaching their
 * listeners, shows the voice-search row only when that feature resolves, and shows or removes the
 * GDPR-center row. onResume refreshes the search engine name, update tip, font percent,
 * default-browser row and download path. Checkbox rows flip through setChecked in onClick, and the
 * attached listeners write the new value to AppSettings, DefaultPrefs or RemotePrefs.
 */
package com.lanvavik.browser.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.dialog.RateDialog;
import com.lanvavik.browser.download_v2.StoragePathUtils;
import com.lanvavik.browser.download_v2.location.FileExplorerActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.prefs.RemotePrefs;
import com.lanvavik.browser.utils.ExternalLinkUtils;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;
import com.lanvavik.browser.widgets.ApusPreference;
import com.lanvavik.browser.widgets.TitleBar;
import com.lanvavik.launcher.search.SearchEngineActivity;
import com.lanvavik.launcher.search.SearchEngineUtils;
import com.lanvavik.launcher.search.engine.SearchEngineManager;
import com.lanvavik.launcher.search.engine.SearchEngineManagerProvider;
import com.lanvavik.launcher.search.lib.SEInfo;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;
import com.selvivo.browser.authorization.GdprControlCenterActivity;

import org.welmero.RemoteConfigStrings;

public class SettingsActivity extends ThemeBaseActivity implements View.OnClickListener {
    private ApusPreference searchEnginePref;
    private ApusPreference voiceSearchPref;
    private ApusPreference inputSuggestionPref;
    private ApusPreference clearDataPref;
    private ApusPreference setDefaultPref;
    private ApusPreference checkUpdatePref;
    private ApusPreference fontSizePref;
    private ApusPreference downloadPathPref;
    private ApusPreference desktopModePref;
    private ApusPreference downloadNotifyPref;
    private ApusPreference privacyPolicyPref;
    private ApusPreference userAgreementPref;
    private ApusPreference gdprCenterPref;


    private RateDialog rateDialog;

    private int tapCount = 0;
    private long lastTapTime = 0;
    /**
     * Set when onCreate returns early; the preference fields are then null and onDestroy skips the
     * dialog dismissal.
     */
    private boolean launchBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean b = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), b, this.getClass().getName())) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), b, this.getClass().getName())) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        final int maid = CoreUtils.getLaunchState(this);
        if (maid != 0) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.findViewById(R.id.back_icon).setOnClickListener(this);

        searchEnginePref = (ApusPreference) findViewById(R.id.settings_search_engine);
        searchEnginePref.setOnClickListener(this);

        // This row becomes visible only when voice search is available and the Google search app's
        // voice settings activity resolves; otherwise it keeps the visibility the layout gives it.
        voiceSearchPref = (ApusPreference) findViewById(R.id.settings_search_voice);
        // 只有装了google语音搜索的情况下设置页才显示语音搜索item
        if (SearchEngineUtils.isVoiceSearchAvailable(this)) {
            Intent voiceIntent = new Intent();
            voiceIntent.setComponent(new ComponentName("com.google.android.googlequicksearchbox",
                    "com.google.android.voicesearch.VoiceSearchPreferences"));
            if (context.getPackageManager().resolveActivity(voiceIntent, 0) != null) {
                voiceSearchPref.setVisibility(View.VISIBLE);
                voiceSearchPref.setOnClickListener(this);
            }
        }

        inputSuggestionPref = (ApusPreference) findViewById(R.id.settings_input_suggestion);
        inputSuggestionPref.setOnClickListener(this);
        // The initial state is set before the listener is attached, so loading it does not write
        // the preference back.
        inputSuggestionPref.setChecked(isInputSuggestionEnabled());
        inputSuggestionPref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
                AppSettings appSettings = AppSettings.getInstance(context);
                // The in-memory AppSettings field and the stored preference change together, so
                // isInputSuggestionEnabled, which reads the field, sees the new value at once.
                appSettings.inputSuggestionEnabled = isChecked;
                DefaultPrefs.setBoolean(appSettings.appContext, "sp_key_support_input_suggestion", isChecked);
            }
        });

        clearDataPref = (ApusPreference) findViewById(R.id.settings_clear_data);
        clearDataPref.setOnClickListener(this);

        setDefaultPref = (ApusPreference) findViewById(R.id.settings_set_default);
        setDefaultPref.setOnClickListener(this);

        checkUpdatePref = (ApusPreference) findViewById(R.id.settings_check_update);
        checkUpdatePref.setOnClickListener(this);

        // 获取版本显示
        String build = getString(R.string.app_version) + "." + getString(R.string.app_build);
        // The summary shows app_version and app_build joined by a dot, placed into the summary
        // format string.
        checkUpdatePref.setSummary(context.getString(R.string.settings_check_update_summary_format, build));

        fontSizePref = (ApusPreference) findViewById(R.id.settings_font_size);
        fontSizePref.setOnClickListener(this);

        downloadPathPref = (ApusPreference) findViewById(R.id.setting_download_path);
        downloadPathPref.setOnClickListener(this);

        View v = findViewById(R.id.settings_about);
        v.setOnClickListener(this);

        desktopModePref = (ApusPreference) findViewById(R.id.settings_desktop_mode);
        desktopModePref.setOnClickListener(this);
        desktopModePref.setChecked(AppSettings.getInstance(context).desktopModeEnabled);
        desktopModePref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // 取当前保存值的反值, 而不是 isChecked
                boolean desktopMode = !AppSettings.getInstance(context).desktopModeEnabled;
                AppSettings appSettings = AppSettings.getInstance(context);
                // Example: with false stored, a row tap calls setChecked(true), and this listener
                // stores true in AppSettings and under sp_key_current_tab_is_desktop_mode.
                appSettings.desktopModeEnabled = desktopMode;
                DefaultPrefs.setBoolean(context, "sp_key_current_tab_is_desktop_mode", desktopMode);
            }
        });

        downloadNotifyPref = (ApusPreference) findViewById(R.id.settings_download_notify);
        downloadNotifyPref.setOnClickListener(this);
        downloadNotifyPref.setChecked(isDownloadNotificationEnabled());
        downloadNotifyPref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // Stored in RemotePrefs in the service_process_sp file, the same place
                // isDownloadNotificationEnabled reads with a default of true.
                RemotePrefs.putBoolean(context, "sp_key_is_show_download_notification", "service_process_sp", isChecked);
            }
        });

        gdprCenterPref = (ApusPreference) findViewById(R.id.gdpr_center);
        gdprCenterPref.setOnClickListener(this);
        // The same CoreUtils check later picks which remote config keys the policy and agreement
        // links use.
        if (CoreUtils.isGdprCenterEnabled(context)) {
            gdprCenterPref.setVisibility(View.VISIBLE);
        } else {
            gdprCenterPref.setVisibility(View.GONE);
        }

        privacyPolicyPref = (ApusPreference) findViewById(R.id.privacy_policy);
        privacyPolicyPref.setOnClickListener(this);

        userAgreementPref = (ApusPreference) findViewById(R.id.user_agreement);
        userAgreementPref.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SearchEngineManager searchEngineManager = SearchEngineManagerProvider.getInstance(context);
        // The cache is refreshed first so that an engine chosen in SearchEngineActivity shows up
        // on return.
        searchEngineManager.refreshCache();
        String currentKey = searchEngineManager.getSearchKey(context);
        String searchEngineString = "";
        // An empty key means no engine is stored, so the first engine's name is shown; with a null
        // or empty list the summary stays empty.
        if ("".equals(currentKey)) {
            if (searchEngineManager.seInfoList != null && searchEngineManager.seInfoList.size() != 0) {
                searchEngineString = searchEngineManager.seInfoList.get(0).name;
            }
        } else {
            if (searchEngineManager.seInfoList != null && searchEngineManager.seInfoList.size() != 0) {
                // 找不到当前引擎时显示第一个
                for (SEInfo seInfo : searchEngineManager.seInfoList) {
                    if (seInfo.key.equals(currentKey)) {
                        searchEngineString = seInfo.name;
                        break;
                    }
                    searchEngineString = searchEngineManager.seInfoList.get(0).name;
                }
            }
        }
        searchEnginePref.setSummary(searchEngineString);

        // The update tip follows sp_key_has_new_version in RemotePrefs, which counts as false when
        // unset.
        if (RemotePrefs.getBoolean(context, "sp_key_has_new_version", "service_process_sp", false)) {
            checkUpdatePref.setUpdateTipVisible(true);
        } else {
            checkUpdatePref.setUpdateTipVisible(false);
        }

        // Reads the key FontSizeSettingActivity saves, so a saved 105 shows as 105% after
        // returning from it; an unset value shows 100%.
        String fontSetting = String.valueOf(DefaultPrefs.getInt(context, "sp_key_new_font_size_setting", 100)) + "%";
        fontSizePref.setSummary(fontSetting);

        // isDefaultBrowser is re-read on every resume and hides the set-default row while it is true.
        if (AppSettings.getInstance(context).isDefaultBrowser) {
            setDefaultPref.setVisibility(View.GONE);
        } else {
            // 更新"设置为默认浏览器"条目
            setDefaultPref.setVisibility(View.VISIBLE);
        }

        //更新下载路径的提示
        String displayPath = "";
        String preferredPath = FileUtils.getPreferredDownloadPath(context);
        String bestPath = FileUtils.getDefaultDownloadPath();
        // When the preferred path equals the default download path a localized label replaces it;
        // otherwise StoragePathUtils supplies the text shown.
        if (preferredPath.equals(bestPath)) {
            displayPath = context.getResources().getString(R.string.apus_browser_default_downloads);
        } else {
            displayPath = StoragePathUtils.getDownloadPath(context);
        }
        downloadPathPref.setSummary(displayPath);
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.settings_set_default:
                Intent intent = new Intent(this, SetDefaultBrowserActivity.class);
                startActivity(intent);
                break;

            //搜索引擎
            case R.id.settings_search_engine:
                startActivity(new Intent(this, SearchEngineActivity.class));
                break;
            case R.id.settings_font_size:
                startActivity(new Intent(this, FontSizeSettingActivity.class));
                break;

            // 清空浏览数据
            case R.id.settings_clear_data:
                startActivity(new Intent(this, BrowserDataClearActivity.class));
                break;

            case R.id.settings_search_voice:
                // The try block absorbs any exception from starting the Google voice settings
                // activity, such as ActivityNotFoundException, and the tap then does nothing.
                try {
                    Intent i = new Intent();
                    i.setComponent(new ComponentName("com.google.android.googlequicksearchbox",
                            "com.google.android.voicesearch.VoiceSearchPreferences"));
                    startActivity(i);
                } catch (Exception e) {
                    // Do Nothing
                }
                break;
            case R.id.settings_input_suggestion:
                // Row taps only flip the checkbox; the listener attached in onCreate does the
                // saving.
                inputSuggestionPref.setChecked(!isInputSuggestionEnabled());
                break;
            case R.id.settings_download_notify:
                downloadNotifyPref.setChecked(!isDownloadNotificationEnabled());
                break;
            case R.id.settings_desktop_mode:
                desktopModePref.setChecked(!AppSettings.getInstance(context).desktopModeEnabled);
                break;
            case R.id.setting_download_path: {
                Intent i = new Intent(this, FileExplorerActivity.class);
                startActivity(i);
            }
            break;

            case R.id.gdpr_center:
                Intent gdprCenterIntent = new Intent(this, GdprControlCenterActivity.class);
                startActivity(gdprCenterIntent);
                break;

            case R.id.user_agreement:
                String userAgreementUrl;
                // Which remote config key is read depends on whether the GDPR center is enabled;
                // both keys share the same fallback address when no remote value exists.
                if (!CoreUtils.isGdprCenterEnabled(context)) {
                    userAgreementUrl = RemoteConfigStrings.getString("jHgvIyC", "http://privacy.browser.example/policy/com_example_web_browser_pro/ALL/en/543/user_privacy.html");
                } else {
                    userAgreementUrl = RemoteConfigStrings.getString("6aTWVG7", "http://privacy.browser.example/policy/com_example_web_browser_pro/ALL/en/543/user_privacy.html");
                }
                ExternalLinkUtils.openUrl(SettingsActivity.this, userAgreementUrl);
                break;

            case R.id.privacy_policy:
                String privacyUrl;
                if (!CoreUtils.isGdprCenterEnabled(context)) {
                    privacyUrl = RemoteConfigStrings.getString("jHURjkf", "http://privacy.browser.example/policy/com_example_web_browser_pro/ALL/en/542/privacy.html");
                } else {
                    privacyUrl = RemoteConfigStrings.getString("KPcQ5Wu", "http://privacy.browser.example/policy/com_example_web_browser_pro/ALL/en/542/privacy.html");
                }
                ExternalLinkUtils.openUrl(SettingsActivity.this, privacyUrl);
                break;

            case R.id.settings_check_update:
                // Checking for updates only opens the homepage through UrlUtils; the update tip
                // itself comes from the preference read in onResume.
                UrlUtils.openHomepage(context);
                break;
            case R.id.back_icon:
                finish();
                break;
            default:
                //nothing
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The rate dialog is dismissed on every stop as well as in onDestroy.
        UiUtils.dismissDialogSafely(rateDialog);
    }

    @Override
    protected void onDestroy() {
        if (launchBlocked) {
            super.onDestroy();
        } else {
            super.onDestroy();
            UiUtils.dismissDialogSafely(rateDialog);
        }
    }

    /**
     * Defaults to true, so download notifications count as on until the user turns them off.
     */
    private boolean isDownloadNotificationEnabled() {
        return RemotePrefs.getBoolean(context, "sp_key_is_show_download_notification", "service_process_sp", true);
    }

    /**
     * Reads the in-memory AppSettings field rather than preferences; the checkbox listener keeps
     * the two in step.
     */
    private boolean isInputSuggestionEnabled() {
        return AppSettings.getInstance(context).inputSuggestionEnabled;
    }


    @Override
    protected void onPause() {
        if (launchBlocked) {
            super.onPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void finish() {
        if (launchBlocked) {
            super.finish();
        } else {
            super.finish();
        }
    }
}
