/*
 * Caches UI guide flags, weather data, the saved pattern and the full-screen button margins in a
 * singleton loaded once from the "logic_default" file through LogicPrefs. getInstance builds it on
 * the first call, and afterwards callers read the fields directly. Only setSavedPattern writes
 * back to storage; any other field assignment stays in memory.
 */
package com.lanvavik.browser.prefs;

import android.content.Context;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.utils.UiUtils;

import org.obvabex.common.utils.StringEncoder;

/**
 * 浏览器运行时可能会用到的一些值的缓存.<br/>
 */
public final class BrowserSettings {
    private static BrowserSettings instance = null;

    // 缓存Context对象
    public Context appContext;

    // 上次天气数据请求时间
    private long lastWeatherRequestTime = 0;

    // 天气数据的缓存
    private String weatherCache = "";

    // 检查是否弹出过隐私保护的提示
    private boolean hasShownPrivacyGuide = false;

    // 提供本地保存的手势配置
    public String savedPattern = "";

    private boolean unusedFlag = false;

    /**
     * 侧滑动画引导 true:已经引导过
     */
    private boolean hasShownMenuSlideGuide = false;

    /**
     * 地址栏更多引导是否显示过 有则为真
     */
    public boolean hasShownAddressMoreGuide = false;

    /**
     * 是否点击过地址栏菜单 有则为真
     */
    public boolean hasClickedAddressbarMenu = false;

    /**
     * 是否进入过标记广告管理
     */
    public boolean hasEnteredMarkedAdManagement = false;

    /**
     * 退出全屏按钮的右边的Margin
     */
    public int exitFullScreenRightMargin;

    /**
     * 退出全屏按钮的底部的Margin
     */
    public int exitFullScreenBottomMargin;

    /**
     * 浏览器运行时可能会用到的一些值的缓存
     */
    private BrowserSettings(Context context) {

        appContext = context.getApplicationContext();

        // LogicPrefs offers no getLong, so the package-private getPrefs is used directly; a time
        // that was never stored reads as 0.
        lastWeatherRequestTime = LogicPrefs.getPrefs(context).getLong("sp_key_last_request_weather_time_new", 0);
        weatherCache = LogicPrefs.getString(context, "sp_key_weather_cache_tmp_new", "");
        hasShownPrivacyGuide = LogicPrefs.getBoolean(context,
                "sp_key_has_show_privacy_guide", false);

        // Holds whatever setSavedPattern stored, so a non-empty value is in encoded form.
        savedPattern = LogicPrefs.getString(ApusBrowserApplication.appContext, "sp_key_saved_pattern", "");

        // 侧滑菜单动画引导
        hasShownMenuSlideGuide = LogicPrefs.getBoolean(context, "sp_key_has_show_menu_slid_guide", false);
        hasShownAddressMoreGuide = LogicPrefs.getBoolean(context, "sp_key_has_show_address_more_guide", false);
        hasClickedAddressbarMenu = LogicPrefs.getBoolean(context, "sp_key_has_clicked_addressbar_menu", false);
        hasEnteredMarkedAdManagement = LogicPrefs.getBoolean(appContext, "sp_key_has_entered_marked_ad_management",
                false);

        exitFullScreenRightMargin = LogicPrefs.getInt(appContext, "sp_key_exit_full_screen_view_right_margin", 0);
        // When no margin is stored, the bottom margin defaults to 16 dp converted to pixels for
        // this device, while the right margin defaults to 0.
        exitFullScreenBottomMargin = LogicPrefs.getInt(appContext, "sp_key_exit_full_screen_view_bottom_margin",
                UiUtils.dpToPx(appContext, 16.0F));
    }

    /**
     * Synchronized lazy creation; the context matters only on the first call.
     */
    public static synchronized BrowserSettings getInstance(Context context) {

        if (instance == null) {
            instance = new BrowserSettings(context);
        }

        return instance;
    }

    /**
     * Set the saved pattern in memory and also in the preferences.
     * A non-empty pattern is stored encoded.
     */
    public final void setSavedPattern(String pattern) {
        // An empty pattern is kept empty so it still means no pattern. Any other pattern is
        // replaced by its StringEncoder form before it reaches memory or disk.
        if ("".equals(pattern)) {
            savedPattern = pattern;
        } else {
            savedPattern = StringEncoder.encode(pattern);
        }

        LogicPrefs.setString(ApusBrowserApplication.appContext,
                "sp_key_saved_pattern", savedPattern);
    }
}
