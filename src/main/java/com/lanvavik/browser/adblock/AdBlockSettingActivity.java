/*
 * Shows the ad-block settings screen: a RecyclerView of rows from AdBlockSettingAdapter, plus a
 * button that wipes the blocked-ad history after the user confirms. onCreate first runs the GDPR
 * and consent gates, and only a screen that passes all three builds its views; the finishing flag
 * records an early exit. The clear button's enabled look follows the stored blocked count.
 * onResume rebinds the list when the marked-ad management flag has changed.
 */
package com.lanvavik.browser.adblock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.download.DownloadDataManager;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.BrowserSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

/**
 * 广告拦截器设置界面
 */
public class AdBlockSettingActivity extends ThemeBaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    AdBlockSettingAdapter adapter;
    private TextView clearButton;
    private LinearLayout clearLayout;
    Context appContext;

    private ImageView backIcon;
    private TitleBar titleBar;
    private boolean finishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getApplicationContext();
        boolean restricted = GDPRActivityHook.shouldBeRestrictedByGDPR(context);

        // Each gate still calls super.onCreate before returning, as Android requires of onCreate.
        // No views are inflated on these paths.
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), restricted,
                this.getClass().getName())) {
            finishing = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), restricted,
                this.getClass().getName())) {
            finishing = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // Any consent state other than 0 also finishes the screen at once, which the two GDPR
        // gates do not do here.
        if (CoreUtils.getConsentState(this) != 0) {
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adblock_setting);

        // UI
        appContext = getApplicationContext();
        backIcon = (ImageView) findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);
        backIcon.setColorFilter(appContext.getResources().getColor(R.color.white));

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(appContext.getResources().getColor(R.color.adblock_title_bg));
        titleBar.setTitleColor(appContext.getResources().getColor(R.color.white));

        clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
        clearLayout.setOnClickListener(this);
        clearButton = (TextView) findViewById(R.id.clear_btn);

        // A positive stored count enables the clear button at full opacity. Zero or less gets the
        // dimmed, disabled state from updateClearState.
        if (AppSettings.getInstance(appContext).adBlockedCount > 0L) {
            clearButton.setAlpha(1.0f);
            clearLayout.setEnabled(true);
        } else {
            updateClearState();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new AdBlockSettingAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The first visit is recorded both in the in-memory setting and in preferences under the
        // v2 key, so later visits skip this block.
        if (!AppSettings.getInstance(appContext).hasOpenedAdBlockSetting) {
            AppSettings settings = AppSettings.getInstance(appContext);
            settings.hasOpenedAdBlockSetting = true;
            DefaultPrefs.setBoolean(settings.appContext, "sp_has_opened_adblock_setting_v2", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The marked-ad management visit can change while this screen is in the background. The
        // list is rebound only when the cached value differs, to avoid needless redraws.
        if (adapter != null && adapter.isPremium != BrowserSettings.getInstance(adapter.context).hasEnteredMarkedAdManagement) {
            adapter.isPremium = BrowserSettings.getInstance(adapter.context).hasEnteredMarkedAdManagement;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon just finishes the screen. The clear layout opens a confirm dialog themed
        // by the night-mode setting.
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.clear_layout:
                // 对话框提醒用户
                final ConfirmDialog dialog = new ConfirmDialog(AdBlockSettingActivity.this,
                        AppSettings.getInstance(appContext).nightMode);
                dialog.setMessage(appContext.getString(R.string.adblock_clear_text));
                dialog.setTitle(appContext.getString(R.string.adblock_clear_title));
                dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Confirming clears the WebsiteAdsDao records through the content resolver and
                // resets the stored count to 0. It posts empty message 14 to DownloadDataManager's
                // worker handler when one exists, then redraws the list and dims the clear button.
                dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 清除，并更新UI
                        WebsiteAdsDao.clearAll(appContext.getContentResolver());
                        AppSettings.getInstance(appContext).setAdBlockedCount(appContext, 0L);
                        DownloadDataManager manager = DownloadDataManager.getInstance();
                        if (manager.workHandler != null) {
                            manager.workHandler.sendEmptyMessage(14);
                        }
                        AppSettings.getInstance(adapter.context).setAdBlockedCount(adapter.context, 0L);
                        adapter.notifyDataSetChanged();
                        updateClearState();
                        dialog.dismiss();
                        UiUtils.showToast(appContext, appContext.getString(R.string.adblock_clear));
                    }
                });
                dialog.setupButtons();
                dialog.show();
                break;
        }
    }

    /**
     * Dims the clear button to 0.6 and disables its layout. Only onCreate, when the count is
     * positive, turns it back on.
     */
    final void updateClearState() {
        clearButton.setAlpha(0.6f);
        clearLayout.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        if (finishing) {
            super.onDestroy();
            return;
        }

        super.onDestroy();
    }
}
