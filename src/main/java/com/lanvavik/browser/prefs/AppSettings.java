/*
 * Caches many browser flags, counters and sizes in one process-wide object, so callers read plain
 * fields instead of querying preferences each time. The single instance is built on the first
 * getInstance call. Its constructor copies every value from the "default" preference file, two
 * honor values from the "account" file, and the default-browser state. After that, only the setter
 * methods write back: each assigns a field and then commits the same key. Code that assigns a
 * public field directly changes memory only. Later changes to the files, from this or another
 * process, do not reach an existing instance.
 */
package com.lanvavik.browser.prefs;

import android.content.Context;

import com.lanvavik.browser.utils.DefaultBrowserUtils;

/**
 * 浏览器运行时可能会用到的一些值的缓存.<br/>
 */
public final class AppSettings {
    /**
     * Created lazily by getInstance and kept for the life of the process; nothing in this class
     * resets it.
     */
    private static AppSettings instance = null;

    // 是否是桌面模式
    public boolean desktopModeEnabled = false;

    // 是否显示天气指示器
    public boolean weatherEnabled = true;

    // 是否开启广告过滤, 默认关闭
    public boolean adBlockEnabled = false;

    // 广告屏蔽后是否提示
    public boolean toastWhenBlocked = false;

    // 是否开启过广告过滤开关
    public boolean hasOpenedAdBlockSetting = false;

    // 已经屏蔽的广告数量
    public long adBlockedCount = 0L;

    // 是否开启数据压缩
    private boolean dataReductionEnabled = true;

    // 是否强制关闭数据压缩
    private boolean dataReductionForceDisabled = false;

    // 数据压缩统计开始日期
    private String dataReductionStartDate = "";

    // 数据压缩统计结束日期
    private String dataReductionEndDate = "";

    // 数据压缩后数据原始大小
    public long dataReductionOriginalSize = 0L;

    // 数据原始大小的基数
    public long dataReductionOriginalBaseSize = 0L;

    // 数据压缩后数据大小
    public long dataReductionReceivedSize = 0L;

    // 数据压缩后大小的基数
    public long dataReductionReceivedBaseSize = 0L;

    // 是否显示经常访问卡片
    public boolean showMostVisitCard = true;

    // 是否显示最新(焦点)新闻
    public boolean showBreakNewsView = true;

    // 是否显示在线游戏
    public boolean showOnlineGamesView = false;

    // 是否开启离线阅读
    private boolean offlineReadingEnabled = true;

    // 是否开启无图模式
    public boolean noImageMode = false;

    // 是否开启全屏模式
    public boolean fullscreenMode = false;

    // 是否开启夜间模式
    public boolean nightMode = false;

    // 是否默认浏览器
    public boolean isDefaultBrowser = false;

    /**
     * 设置默认浏览器的弹出次数
     */
    public int defaultBrowserPromptCount = 0;

    /**
     * 是否获得了新荣誉
     */
    private boolean hasGotNewHonor = true;

    /**
     * 获得的新荣誉类型
     */
    private String newHonorType = "";

    /**
     * 是否是极速模式
     */
    public boolean quickMode = false;

    /**
     * 是否开启输入提示
     */
    public boolean inputSuggestionEnabled = true;

    /**
     * 是否已评分
     */
    public boolean hasRated = false;

    /**
     * 是否在退出前清缓存
     */
    public boolean clearCacheOnExit = false;

    /**
     * 上次清理WebView缓存的时间
     */
    public long clearWebviewCacheTime = 0;

    /**
     * 是否导入过下载文件
     */
    public boolean hasImportedDownloadFile = false;

    /**
     * 是否清理过旧的TopSite图标地址
     */
    public boolean hasClearedOldTopsiteIcon;

    /**
     * 推荐页当前页
     */
    public int inputBarRecommendCurrentPage = 0;

    private boolean switchKernelRestart = false;
    private boolean installedA8Engine = false;

    /**
     * 启动下载的总控制开关 默认关闭
     */
    public boolean startDownload = false;

    /**
     * 强制缩放模式
     */
    public boolean forceZoom;

    /**
     * 是否首次运行
     */
    public boolean hasFirstRun = false;

    /**
     * 是否显示输入联想
     */
    public boolean showInputAssociation;

    /**
     * 退出浏览器确认：true表示弹出，false不弹出不询问关闭
     */
    public boolean confirmOnExit;

    /**
     * 是否为新用户(以版本号62为基准), int类型
     */
    private int newUserVersion = -1;

    /**
     * true: 恢复上次退出时的页面.默认关闭
     */
    private boolean restoreLastWebpageOnStartup;

    /**
     * true: 打开首页广告; false: 关闭.
     */
    public boolean homePageAdEnabled;

    /**
     * 开启：启用搜索热词 （默认false）
     */
    public boolean showPopularSearch;

    /**
     * 上次检查更新的时间
     */
    public long lastUpdateCheckTime;

    /**
     * Application context, kept so the long-lived singleton holds no Activity and the setters can
     * write without a context argument.
     */
    public Context appContext;

    /**
     * The default that applies to each value is the one passed to the getter here, not the field
     * initializer. For example, with no stored key, dataReductionEnabled becomes false although it
     * is declared true. Each DefaultPrefs call looks up the "default" file again, and the reads
     * run one after another on the calling thread.
     */
    private AppSettings(Context context) {
        appContext = context.getApplicationContext();
        // hasClearedOldTopsiteIcon has no initializer and gets its value only from this read.
        hasClearedOldTopsiteIcon = DefaultPrefs.getBoolean(appContext,
                "sp_key_has_clear_old_topsite_icon_url", false);
        desktopModeEnabled = DefaultPrefs.getBoolean(appContext, "sp_key_current_tab_is_desktop_mode", false);
        // Passing the raw context is equivalent to appContext here, because DefaultPrefs always
        // switches to the application context before opening the file.
        weatherEnabled = DefaultPrefs.getBoolean(context, "sp_key_weather_enable", true);
        adBlockEnabled = DefaultPrefs.getBoolean(appContext, "sp_is_ad_block_enable", false);
        toastWhenBlocked = DefaultPrefs.getBoolean(appContext, "sp_is_toast_when_blocked", false);
        hasOpenedAdBlockSetting = DefaultPrefs.getBoolean(appContext, "sp_has_opened_adblock_setting_v2", false);
        // DefaultPrefs.getLong has a fixed default of 0, so a count that was never stored reads as
        // 0.
        adBlockedCount = DefaultPrefs.getLong(appContext, "sp_ad_blocked_count");
        dataReductionEnabled = DefaultPrefs.getBoolean(appContext, "sp_is_data_reduction_enable", false);
        dataReductionForceDisabled = DefaultPrefs.getBoolean(appContext,
                "sp_is_data_reduction_force_disable", false);
        dataReductionStartDate = DefaultPrefs.getString(appContext, "sp_data_reduction_start_date", "");
        // Both date strings fall back to an empty string when nothing has been stored.
        dataReductionEndDate = DefaultPrefs.getString(appContext, "sp_data_reduction_end_date", "");
        dataReductionOriginalSize = DefaultPrefs.getLong(appContext, "sp_data_reduction_original_size");
        dataReductionOriginalBaseSize =
                DefaultPrefs.getLong(appContext, "sp_data_reduction_original_base_size");
        dataReductionReceivedSize = DefaultPrefs.getLong(appContext, "sp_data_reduction_received_size");
        dataReductionReceivedBaseSize =
                DefaultPrefs.getLong(appContext, "sp_data_reduction_received_base_size");
        showMostVisitCard = DefaultPrefs.getBoolean(appContext, "sp_key_show_most_visit_card", true);
        showBreakNewsView = DefaultPrefs.getBoolean(appContext, "sp_key_show_break_news_view_setting", true);
        showOnlineGamesView =
                DefaultPrefs.getBoolean(appContext, "sp_key_show_online_games_view_setting", true);
        offlineReadingEnabled = DefaultPrefs.getBoolean(appContext, "sp_key_offline_reading_enable", true);
        fullscreenMode = DefaultPrefs.getBoolean(appContext, "sp_key_fullscreen_mode", false);
        nightMode = DefaultPrefs.getBoolean(appContext, "sp_key_night_mode", false);
        noImageMode = DefaultPrefs.getBoolean(appContext, "sp_key_no_image_mode", false);
        quickMode = DefaultPrefs.getBoolean(context, "sp_key_quick_mode", false);
        inputSuggestionEnabled = DefaultPrefs.getBoolean(context, "sp_key_support_input_suggestion", true);
        // Taken once from DefaultBrowserUtils at construction rather than from a stored key, so it
        // reflects the state when the singleton was first created.
        isDefaultBrowser = DefaultBrowserUtils.isDefaultBrowser(appContext);
        defaultBrowserPromptCount = DefaultPrefs.getInt(appContext, "sp_key_show_set_default_browser_counts", 0);
        // These two come from the separate "account" file through AccountPrefs. With nothing
        // stored, the honor flag defaults to true and the type to an empty string.
        hasGotNewHonor = AccountPrefs.getPrefs(appContext).getBoolean("sp_key_has_got_new_honor", true);
        newHonorType = AccountPrefs.getPrefs(appContext).getString("sp_key_obtained_new_honor_type_string", "");
        hasRated = DefaultPrefs.getBoolean(appContext, "key_rate_has_rate", false);
        clearCacheOnExit = DefaultPrefs.getBoolean(appContext, "sp_key_settings_clear_cache_when_exit", false);
        clearWebviewCacheTime = DefaultPrefs.getLong(appContext, "sp_key_clear_webview_cache_size_time");
        hasImportedDownloadFile =
                DefaultPrefs.getBoolean(context, "sp_key_has_import_download_file", false);
        forceZoom = DefaultPrefs.getBoolean(appContext, "sp_key_force_zoom", false);
        inputBarRecommendCurrentPage = DefaultPrefs.getInt(appContext, "sp_key_input_bar_recommend_current_page", 0);
        // showInputAssociation has no initializer, so when the key is absent the true passed here
        // is its only default.
        showInputAssociation = DefaultPrefs.getBoolean(appContext, "sp_key_show_input_association", true);
        confirmOnExit = DefaultPrefs.getBoolean(appContext, "sp_key_confirm_on_exit", false);
        restoreLastWebpageOnStartup = DefaultPrefs.getBoolean(appContext,
                "sp_key_restore_last_webpage_on_startup", false);

        // 首页是否显示广告. 默认false, 关闭广告
        homePageAdEnabled = DefaultPrefs.getBoolean(appContext, "sp_key_home_page_ad_enable", false);
        showPopularSearch = DefaultPrefs.getBoolean(appContext, "sp_key_show_popular_search", false);

        switchKernelRestart = DefaultPrefs.getBoolean(appContext, "sp_key_switch_kernel_restart", false);
        installedA8Engine = DefaultPrefs.getBoolean(appContext, "is_installed_a8_engine", false);
        startDownload = DefaultPrefs.getBoolean(appContext, "sp_key_start_download", false);
        // -1 is the value left when the key was never written, which separates that case from any
        // stored version value.
        newUserVersion = DefaultPrefs.getInt(appContext, "is_new_user_base_vc62", -1);
        hasFirstRun = DefaultPrefs.getBoolean(appContext, "sp_key_has_first_run", false);
        // Reads 0 when no update check time has ever been stored.
        lastUpdateCheckTime = DefaultPrefs.getLong(appContext, "sp_key_last_update_check_time");
    }

    /**
     * Synchronized so that two threads racing on the first call still build one instance; the
     * context is used only on that first call and ignored afterwards.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }

        return instance;
    }

    /**
     * 设置下载总控制开关
     */
    public final void setStartDownload(boolean startDownload) {
        // The field is set first and then committed under the key the constructor reads, so the
        // next launch starts from the same value.
        this.startDownload = startDownload;
        DefaultPrefs.setBoolean(appContext, "sp_key_start_download", this.startDownload);
    }

    // 设置屏蔽的有效数量
    public final void setAdBlockedCount(Context context, long count) {
        // Uses the caller's context instead of appContext; DefaultPrefs resolves either one to the
        // same "default" file.
        adBlockedCount = count;
        DefaultPrefs.setLong(context, "sp_ad_blocked_count", adBlockedCount);
    }

    /**
     * 数据压缩是否开启(且未被强制关闭)
     *
     * @return boolean
     */
    public final boolean isDataReductionEnabled() {
        // Force-disable wins over the user switch: enabled true with force-disabled true gives
        // false, and only enabled true with force-disabled false gives true.
        return !dataReductionForceDisabled && dataReductionEnabled;
    }

    /**
     * Each size setter stores its value unchanged, both in memory and under the matching key the
     * constructor reads; no sizes are added or combined here.
     */
    public final void setDataReductionOriginalSize(long size) {
        dataReductionOriginalSize = size;
        DefaultPrefs.setLong(appContext, "sp_data_reduction_original_size", size);
    }

    public final void setDataReductionOriginalBaseSize(long size) {
        dataReductionOriginalBaseSize = size;
        DefaultPrefs.setLong(appContext, "sp_data_reduction_original_base_size", size);
    }

    public final void setDataReductionReceivedSize(long size) {
        dataReductionReceivedSize = size;
        DefaultPrefs.setLong(appContext, "sp_data_reduction_received_size", size);
    }

    public final void setDataReductionReceivedBaseSize(long size) {
        dataReductionReceivedBaseSize = size;
        DefaultPrefs.setLong(appContext, "sp_data_reduction_received_base_size", size);
    }

    /**
     * One-way flag: this class offers no way to set hasRated back to false.
     */
    public final void setRated() {
        hasRated = true;
        DefaultPrefs.setBoolean(appContext, "key_rate_has_rate", hasRated);
    }
}
