/*
 * Builds the option menu's vertical grid of items and sends their clicks to activities or to the
 * host callback. initView inflates the items, picks each item's icon and theme, and applies the
 * first refresh. refreshState reads night mode, the download flag, ad block and fullscreen from
 * the shared AppSettings and recolours every item for one of three levels. The ad-block slot
 * becomes a clear-data entry when ad block is unavailable, and its theme is rebuilt whenever that
 * or the enabled setting changes. After any handled click onClick asks the owning fragment to hide
 * the menu, so setFragment, setCallback and setActivity are expected before the menu is used.
 */
package com.lanvavik.browser.widgets.optionmenu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.adblock.AdBlockSettingActivity;
import com.lanvavik.browser.adblock.AdBlockSettings;
import com.lanvavik.browser.bookmark.BookMarkAndHistoryActivity;
import com.lanvavik.browser.download_v2.DownloadListActivity;
import com.lanvavik.browser.main.BrowserUiCallback;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.offlinereader.OfflineReaderListActivity;
import com.lanvavik.browser.settings.BrowserDataClearActivity;
import com.lanvavik.browser.settings.SettingsActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;

public class OptionMenuView extends LinearLayout implements View.OnClickListener {
    private final int defaultDuration = 350;
    private OptionMenuTextView exitItem;
    private OptionMenuTextView bookmarkItem;
    private OptionMenuTextView offlineReaderItem;
    private OptionMenuTextView settingsItem;
    /**
     * Package-visible so the fragment can convert dp to pixels for its slide animations.
     */
    Context context;
    private Activity activity;
    private View hotPointView;
    private OptionMenuTextView adBlockItem;
    private OptionMenuTextView downloadItem;
    private OptionMenuTextView fullscreenItem;
    private int duration = defaultDuration;
    private boolean incognito = false;
    private OptionMenuFragment.OptionMenuCallback callback;
    private TabUiHost uiController;
    private boolean lightMode;
    /**
     * Ad block setting as of the last theme build for the ad-block item, kept to detect when the
     * setting has changed.
     */
    private boolean adBlockEnabled;
    /**
     * Colour level from the last refreshState: 2 for incognito, 1 for night mode, 3 otherwise.
     */
    private int state;
    private BrowserUiCallback mainController;
    private OptionMenuFragment fragment;

    public OptionMenuView(Context context) {
        this(context, null);
    }

    public OptionMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OptionMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setUiController(TabUiHost uiController) {
        this.uiController = uiController;
    }

    public void setMain(BrowserUiCallback mainController) {
        this.mainController = mainController;
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the item layout into this view itself, so the findViewById calls below look
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.option_menu_view1, this);
        bookmarkItem = (OptionMenuTextView) findViewById(R.id.menu_bookmark);
        bookmarkItem.setOnClickListener(this);
        downloadItem = (OptionMenuTextView) findViewById(R.id.menu_download);
        downloadItem.setOnClickListener(this);
        offlineReaderItem = (OptionMenuTextView) findViewById(R.id.menu_offline_reader);
        offlineReaderItem.setOnClickListener(this);
        // Each item's icon and theme must be set before the refreshState call at the end, because
        // setLevel builds the icon from the stored icon resource.
        offlineReaderItem.setDarkTheme(R.drawable.save_page);
        settingsItem = (OptionMenuTextView) findViewById(R.id.menu_setting);
        settingsItem.setOnClickListener(this);
        settingsItem.setDarkTheme(R.drawable.option_menu_settings);
        adBlockItem = (OptionMenuTextView) findViewById(R.id.menu_adblock);
        adBlockItem.setOnClickListener(this);

        // The cached flag must be read before updateMenuItem picks the ad-block theme, since that
        // choice depends on it.
        adBlockEnabled = AppSettings.getInstance(context).adBlockEnabled;
        updateAdBlockItem();

        exitItem = (OptionMenuTextView) findViewById(R.id.menu_exit);
        exitItem.setOnClickListener(this);
        exitItem.setDarkTheme(R.drawable.option_menu_exit);
        fullscreenItem = (OptionMenuTextView) findViewById(R.id.menu_fullscreen);
        fullscreenItem.setOnClickListener(this);
        // Fullscreen is the only fixed item on the normal theme; the rest use the dark theme, and
        // the ad-block item switches by its setting.
        fullscreenItem.setNormalTheme(R.drawable.option_menu_fullscreen);

        hotPointView = findViewById(R.id.download_hot_point);

        bookmarkItem.setDarkTheme(R.drawable.menu_bookmark_history);
        downloadItem.setDarkTheme(R.drawable.option_menu_download);

        // The first refresh assumes a non-incognito light state; the fragment refreshes again with
        // its own flags from updateMenu.
        refreshState(incognito, true);
    }

    public void setCallback(OptionMenuFragment.OptionMenuCallback callback) {
        this.callback = callback;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * For example, incognito true with night mode on gives level 2, because incognito is checked
     * first; lightMode is stored but not used in picking the level.
     */
    public final void refreshState(boolean incognito, boolean lightMode) {
        boolean nightMode = AppSettings.getInstance(context).nightMode;
        // Level 2 for incognito, 1 for night mode, 3 otherwise
        state = 3;
        this.lightMode = lightMode;

        if (incognito) {
            state = 2;
        } else if (nightMode) {
            state = 1;
        }

        bookmarkItem.setLevel(state);
        downloadItem.setLevel(state);

        // Shows the download dot while the startDownload setting is true; opening the download
        // list clears that setting in onClick.
        if (AppSettings.getInstance(context).startDownload) {
            hotPointView.setVisibility(View.VISIBLE);
        } else {
            hotPointView.setVisibility(View.GONE);
        }
        if (incognito) {
            state = 2;
        } else if (nightMode) {
            state = 1;
        }
        offlineReaderItem.setLevel(state);
        settingsItem.setLevel(state);

        // When ad block is unavailable, the item is rebuilt on every refresh as the clear-data
        // entry; when available, it is rebuilt only if the enabled setting differs from the cached
        // one.
        if (!AdBlockSettings.getInstance(context).isAdBlockAvailable()) {
            adBlockItem.clearDrawables();
            updateAdBlockItem();
        } else if (adBlockEnabled != AppSettings.getInstance(context).adBlockEnabled) {
            adBlockEnabled = AppSettings.getInstance(context).adBlockEnabled;
            adBlockItem.clearDrawables();
            updateAdBlockItem();
        }

        // The enabled setting picks the checked look, so an enabled ad block shows the checked
        // icon and colours of the current level.
        adBlockItem.setLevelState(state, AppSettings.getInstance(context).adBlockEnabled);

        exitItem.setLevel(state);

        // Fullscreen is shown checked while fullscreen mode is on.
        fullscreenItem.setLevelState(state, AppSettings.getInstance(context).fullscreenMode);
    }

    /**
     * The text, icon and theme come from ad-block availability first and then the cached enabled
     * flag; the caller must clear the cached icons for the new icon to appear.
     */
    private void updateAdBlockItem() {
        if (!AdBlockSettings.getInstance(context).isAdBlockAvailable()) {
            adBlockItem.setText(R.string.browser_clear_data_title);
            adBlockItem.setDarkTheme(R.drawable.option_menu_clear_data);
        } else {
            adBlockItem.setText(R.string.adblock);
            if (adBlockEnabled) {
                adBlockItem.setNormalTheme(R.drawable.option_menu_adblock_on);
            } else {
                adBlockItem.setDarkTheme(R.drawable.option_menu_adblock);
            }
        }
    }

    /**
     * Every branch except exit and fullscreen reports onMenuItemSelected before starting its
     * screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.menu_download:
                if (callback != null) {
                    callback.onMenuItemSelected();
                }
                if (activity != null) {
                    activity.startActivity(new Intent(activity, DownloadListActivity.class));
                }
                // Clears the flag that shows the download dot, so the dot is gone at the next
                // refresh.
                AppSettings.getInstance(context).setStartDownload(false);
                break;

            case R.id.menu_bookmark:
                if (callback != null) {
                    callback.onMenuItemSelected();
                }
                intent = new Intent(context, BookMarkAndHistoryActivity.class);
                if (activity != null) {
                    // Started for a result, so the bookmark and history screen's result comes back
                    // to the host activity.
                    activity.startActivityForResult(
                            intent,
                            4097);
                }
                break;

            case R.id.menu_offline_reader:
                if (callback != null) {
                    callback.onMenuItemSelected();
                }
                if (activity != null) {
                    activity.startActivity(new Intent(activity, OfflineReaderListActivity.class));
                }
                break;

            case R.id.menu_setting:
                if (callback != null) {
                    callback.onMenuItemSelected();
                }
                if (activity != null) {
                    intent = new Intent(activity, SettingsActivity.class);
                    activity.startActivity(intent);
                }
                break;

            // The exit item calls exitBrowser on the main controller and skips
            // onMenuItemSelected.
            case R.id.menu_exit:
                if (mainController != null) {
                    mainController.exitBrowser();
                }
                break;

            case R.id.menu_adblock:
                if (callback != null) {
                    callback.onMenuItemSelected();
                }
                if (!AdBlockSettings.getInstance(context).isAdBlockAvailable()) {
                    intent = new Intent(context, BrowserDataClearActivity.class);
                    // The same item opens data clearing or ad-block settings, by the availability
                    // check that also chose its label in updateAdBlockItem.
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, AdBlockSettingActivity.class);
                    context.startActivity(intent);
                }
                break;

            // Flips the current fullscreen setting, updating both the in-memory value and the
            // stored preference, then tells the host.
            case R.id.menu_fullscreen:
                boolean fullscreen = !AppSettings.getInstance(context).fullscreenMode;
                AppSettings settings = AppSettings.getInstance(context);
                settings.fullscreenMode = fullscreen;
                // Stores the value under this key so it is kept beyond the in-memory AppSettings
                // instance.
                DefaultPrefs.setBoolean(settings.appContext, "sp_key_fullscreen_mode", fullscreen);
                if (callback != null) {
                    callback.onFullscreenChanged(fullscreen);
                }
                break;
        }
        // Runs after every click, including exit and unknown ids, so the menu starts hiding
        // whatever was tapped.
        if (fragment != null) {
            fragment.hideMenu();
        }
    }

    public void setFragment(OptionMenuFragment fragment) {
        this.fragment = fragment;
    }
}
