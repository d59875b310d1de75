package com.lanvavik.browser.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.webkit.CookieSyncManager;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.AppEnterActivity;
import com.lanvavik.browser.privacy.common.PrivacyPrefs;
import com.lanvavik.browser.privacy.ui.activity.PrivacyBaseActivity;
import com.lanvavik.browser.service.CoreService;
import com.lanvavik.browser.shortcut.ShortcutEnterActivity;
import com.lanvavik.browser.prefs.BrowserSettings;
import com.lanvavik.browser.stats.StatsHelper;
import com.lanvavik.browser.stats.StatsReporter;
import com.lanvavik.launcher.config.LauncherHelper;
import com.lanvavik.launcher.utils.IntentUtils;
import com.evernote.android.job.JobManager;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.core.FantasyAgreeReceiver;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyInitializer;
import com.zalrelin.core.OnlineConfigLoader;
import com.zalrelin.core.ResourceIds;
import com.zalrelin.core.job.FantasyJobCreator;
import com.zalrelin.guide.activity.FantasyRouter;
import com.miralor.NoxSdk;
import com.dorvotix.rx.Rx;
import com.selvivo.browser.sdk.AntiCheatAdapter;
import com.selvivo.browser.sdk.NoxInitCallback;
import com.selvivo.browser.sdk.RemoteConfigListener;
import com.selvivo.browser.sdk.NeptuneConfigProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import crash.guard.CrashGuard;

import org.anticheater.AntiCheater;
import org.hera.crash.CrashConfig;
import org.homeplanet.utils.SharedPrefUtils;
import org.obvabex.common.net.NetworkUtils;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.PackageRegistry;
import org.obvabex.common.utils.ProcessUtils;
import org.obvabex.common.utils.SharedPrefs;
import org.welmero.extention.PlanetNeptune;
import org.tercel.searchprotocol.lib.SearchProtocolInfo;
import org.tercel.searchprotocol.lib.TopSiteManager;

import stats.core.StatsEntryConfig;
import stats.core.StatsSdk;

public class ApusBrowserApplication extends Application {
    static public Context appContext;
    private static final String TAG = ApusBrowserApplication.class.getSimpleName();
    private static boolean initialized = false;
    private static ApusBrowserApplication instance = null;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    Set<String> privacyActivities = new HashSet<String>();

    /**
     * Locks when already locked or when no PrivacyBaseActivity is started, i.e. once the last one
     * stops or is destroyed.
     */
    private void lockPrivacyIfNeeded() {
        if (PrivacyPrefs.getInstance().isShouldLock() || privacyActivities.isEmpty()) {
            PrivacyPrefs.getInstance().setShouldLock(true);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        appContext = this;
        SharedPrefUtils.init();
        StatsSdk.attach(this);
        Rx.isAvailable(base);
        PlanetNeptune.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ApusBrowserApplication.appContext = this.getApplicationContext();
        try {
            // Joins name and build with a dot, e.g. "2.1" and "305" give "2.1.305"; on failure
            // AppVersion.version stays "".
            AppVersion.version = ApusBrowserApplication.appContext.getString(R.string.app_version) + "." +
                    ApusBrowserApplication.appContext.getString(R.string.app_build);
        } catch (Exception e) {
        }

        List<Class<?>> entryActivityList = new ArrayList<>();
        entryActivityList.add(AppEnterActivity.class);
        entryActivityList.add(ShortcutEnterActivity.class);
        StatsEntryConfig.setEntryActivities(entryActivityList);
        StatsSdk.setReporter(new StatsReporter());
        StatsSdk.setHandlerClass(this, StatsHelper.ReportHandler.class);
        instance = this;
        // All setup below is skipped in the crash-reporting process.
        if (!CrashGuard.isCrashProcess()) {
            CrashConfig crashConfig = new CrashConfig(this, appContext.getString(R.string.app_name),
                    "1.0.0.1007",
                    "apusbrowserpro") {
                @Override
                protected final String getUploadUrl() {
                    // The remainder is 0 or 1, so the key is "crash.upload.url1" or
                    // "crash.upload.url2", chosen by the current millisecond.
                    return LauncherHelper.getInstance(appContext)
                            .getString("crash.upload.url" + (System.currentTimeMillis() % 2 + 1));
                }

                @Override
                public final String getClientId() {
                    return org.homeplanet.utils.DeviceInfo.getClientId(appContext);
                }

                @Override
                public final String getChannelId() {
                    return org.homeplanet.utils.DeviceInfo.getChannelId(appContext);
                }

                @Override
                protected final org.hera.crash.CrashLogReporter getLogReporter() {
                    return new org.hera.crash.CrashLogReporter() {
                        @Override
                        public final void report(int i, String s, Bundle bundle) {
                            org.alex.analytics.biz.logger.core.EventLogger.get(s).log(i, bundle);
                        }
                    };
                }
            };
            crashConfig.options.callback = new org.hera.crash.CrashCallback() {

                @Override
                public final boolean onCrash() {
                    try {
                        Context context = appContext;
                    } catch (Exception e) {
                    }
                    return false;
                }

                @Override
                public final void onRecover() {
                    try {
                        Context context = appContext;
                    } catch (Exception e) {
                    }
                }

            };
            CrashGuard.install(this, crashConfig);
            final String processName = ProcessUtils.getCurrentProcessName();
            FantasyCore fantasy = FantasyCore.getInstance();
            // Runs once per process; sInitialized is set at the end of this block whether or not
            // the user has agreed.
            if (!FantasyCore.sInitialized) {
                fantasy.callback = new FantasyCore.Callback() {
                    @Override
                    public String getEntryActivity() {
                        return "com.lanvavik.browser.main.AppEnterActivity";
                    }

                    @Override
                    public String getPolicyActivity() {
                        return "com.selvivo.browser.userpolicy.BrowserUserPolicyActivity";
                    }

                    @Override
                    public FantasyCore.UpdateInfo getUpdateInfo() {
                        return new FantasyCore.UpdateInfo("Just enjoy this not so beautiful world");
                    }

                    @Override
                    public boolean isValidProduct() {
                        long pid = PlanetNeptune.getProductId(appContext);
                        // Product ids 0 and 13 count as invalid.
                        return pid != 0L && pid != 13L;
                    }

                    @Override
                    public void logEvent(int code, Bundle data) {
                        org.alex.analytics.biz.logger.core.EventLogger.get("fantasy").log(code, data);
                    }

                    @Override
                    public void onStrictModeChanged(boolean strict) {
                        if (strict) {
                            StatsSdk.setStrictMode(true);
                        } else {
                            StatsSdk.setStrictMode(false);
                        }
                    }

                    @Override
                    public String getChannelId() {
                        return org.homeplanet.utils.DeviceInfo.getChannelId(appContext);
                    }
                };
                fantasy.context = getApplicationContext();
                // With no agreed version recorded, "i_s_k" is reset to "0", so the update
                // notification below is allowed.
                if (fantasy.agreement.getAgreedVersion(fantasy.context) <= 0) {
                    SharedPrefs.Common.putString(fantasy.context, "i_s_k", "0");
                }

                if (fantasy.isNotifyUpdate() && CoreUtils.isUpdateNotificationEnabled()) {
                    Context context = fantasy.context;
                    // The notification is posted only while "i_s_k" is not "1".
                    if (context != null
                            && !"1".equals(SharedPrefs.Common.getString(context, "i_s_k", ""))) {
                        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
                        Intent intent = new Intent();
                        intent.setClassName(context.getPackageName(), "com.zalrelin.guide.activity.FantasyGuideActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 7832747,
                                intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        final String title = context.getString(ResourceIds.NotificationIds.update_notification_title);
                        FantasyCore.UpdateInfo info2 = FantasyCore.getInstance().getUpdateInfo();
                        // Falls back to -1 when no update info is available.
                        int icon = info2 != null ? info2.iconResId : -1;
                        Notification notification = null;
                        // API 26+ needs a channel before posting; it is created here on every
                        // start.
                        if (Build.VERSION.SDK_INT >= 26) {
                            String channelName = context.getString(ResourceIds.NotificationIds.notification_channel_title);
                            String channelId = "com.zalrelin.guide.notification.ChannelId";
                            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                                    NotificationManager.IMPORTANCE_DEFAULT);
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                                    .NOTIFICATION_SERVICE);
                            notificationManager.createNotificationChannel(channel);
                            notification = new Notification.Builder(context, channelId)
                                    .setSmallIcon(icon)
                                    .setContentTitle(title)
                                    .setContentText(context.getText(ResourceIds.NotificationIds.update_notification_content))
                                    .setTicker(title)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent)
                                    .build();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On API 24-25 nothing is posted when bit 0 of "p_k_cloud_flag" is
                            // set, or when the icon is not a BitmapDrawable.
                            boolean oldStrict = (SharedPrefs.getInt(context, "p_k_cloud_flag", 0) & 1) != 0;
                            if (!oldStrict) {
                                Drawable drawable = context.getDrawable(icon);
                                if (drawable != null && drawable instanceof BitmapDrawable) {
                                    Icon davinciIcon = Icon.createWithBitmap(((BitmapDrawable) drawable).getBitmap());
                                    notification = new Notification.Builder(context)
                                            .setSmallIcon(davinciIcon)
                                            .setContentTitle(title)
                                            .setContentText(context.getText(ResourceIds.NotificationIds.update_notification_content))
                                            .setTicker(title)
                                            .setAutoCancel(true)
                                            .setContentIntent(pendingIntent)
                                            .getNotification();
                                }
                            }
                        } else {
                            notification = new Notification.Builder(context)
                                    .setSmallIcon(icon)
                                    .setContentTitle(title)
                                    .setContentText(context.getText(ResourceIds.NotificationIds.update_notification_content))
                                    .setTicker(title)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent)
                                    .getNotification();
                        }

                        if (notification != null) {
                            // Kept through "clear all"; auto-cancel still removes it when tapped.
                            notification.flags |= Notification.FLAG_NO_CLEAR;
                            compat.notify(7832747, notification);
                        }
                    }
                }


                // The job creator is registered whether or not the user has agreed.
                JobManager.create(this).addJobCreator(new FantasyJobCreator());

                // 隐私条款同意状态下的后台初始化
                final boolean agreed = fantasy.agreement.isAgreed();
                // Agreed users get background initialisation right away; otherwise it waits for
                // the broadcasts registered below.
                if (agreed) {
                    FantasyInitializer.init(fantasy.context);
                }

                if (!agreed) {
                    IntentFilter screenFilter = new IntentFilter();
                    screenFilter.addAction("action.fantasy.agree");
                    screenFilter.addAction("action.fantasy.disagree");
                    screenFilter.addAction("fantasy.strict.changed");
                    screenFilter.addAction("fantasy.kill.process");
                    // Listens for agree, disagree, strict-mode change and kill requests while
                    // agreement is pending.
                    // From API 33 an app-only receiver says so; target 34 refuses it otherwise.
                    if (Build.VERSION.SDK_INT >= 33) {
                        fantasy.context.registerReceiver(FantasyCore.sReceiver, screenFilter,
                                Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        fantasy.context.registerReceiver(FantasyCore.sReceiver, screenFilter);
                    }
                }

                if (!agreed) {
                    // Online mode needs the remote config before deciding; offline mode hands over
                    // to FantasyService.
                    if (fantasy.isOnlineMode()) {
                        // 如果当前处于在线隐私检测模式，需要先同步配置
                        fantasy.onlineLoader = new OnlineConfigLoader(this);
                        // 先决条件是联网
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            fantasy.onlineLoader.load();
                        } else {
                            // Without a network, records the pending online check and agrees
                            // automatically unless review mode is 2 or 3.
                            SharedPrefs.putString(this, "p_k_online_f", "1");
                            if (CoreUtils.getReviewMode() != 3 && CoreUtils.getReviewMode() != 2) {
                                FantasyAgreeReceiver.agree(fantasy.context);
                            }
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(this, "com.zalrelin.guide.service.FantasyService"));
                        startService(intent);
                    }
                }

                FantasyCore.sInitialized = true;
            }

            FantasyRouter.init(this);

            PackageRegistry.register("com.apus.web.browser.pro");

            com.zalrelin.core.CoreListeners coreListeners = com.zalrelin.core.CoreListeners.getInstance();
            // The shared listener list is only modified under CoreListeners.LOCK.
            synchronized (com.zalrelin.core.CoreListeners.LOCK) {
                coreListeners.listeners.add(new com.zalrelin.core.CoreListeners.Listener() {
                    @Override
                    public void onInitialized(boolean agreeJustNow) {
                        // Starts search and the core service once initialisation finishes;
                        // agreeJustNow also records the country confirmation.
                        initSearchAndCoreService();
                        if (agreeJustNow) {
                            SharedPrefUtils.putBoolean(
                                    appContext, "service_process_sp",
                                    "sp_key_has_confirm_country", true);
                        }
                    }
                });
            }

            // The SDK setup below needs a known process name.
            if (processName != null) {
                Application app = (Application) appContext;

                // 初始化AntiCheat的委托类
                AntiCheater.setShumengDelegate(new AntiCheatAdapter());

                // Bound to the "<package>:core" process name.
                NeptuneConfigProvider configProvider = new NeptuneConfigProvider(
                        app.getPackageName() + ":core");
                RemoteConfigListener remoteConfigListener = new RemoteConfigListener();

                // 注册PlanetNeptune
                PlanetNeptune.setRemoteConfigListener(remoteConfigListener);
                String[] commons = {"core", "NotifyClean", "Trade_NotifyAds", "Trade_CallShow",
                        "Trade_AppExit", "Trade_Splash", "g_trade_browser_v2", "Trade_Uninstall",
                        "g_trade_locker_v5_ad", "g_trade_locker_v5", "Trade_SkConfig",
                        "g_popup_scene", "Trade_BackFull", "Trade_Exit_Clean",
                        "g_trade_splash_v2"};
                // The module list and config listener are set before PlanetNeptune.init is called.
                PlanetNeptune.setModules(Arrays.asList(commons));
                PlanetNeptune.init(app, configProvider);

                NoxSdk.init(app, new NoxInitCallback());

                // Already-agreed users start search now; the rest start it through the
                // CoreListeners callback.
                if (CoreUtils.isAgreed()) {
                    initSearchAndCoreService();
                }

                // 只有在主进程做初始化动作
                if (getPackageName().equals(processName)) {
                    // 活动锁
                    lifecycleCallbacks = new ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            if (activity instanceof PrivacyBaseActivity) {
                                // Entries are the simple class name plus the instance's identity
                                // hash, so each started instance has its own entry.
                                privacyActivities.add(activity.getClass().getSimpleName() + "@" + System.identityHashCode(activity));
                                lockPrivacyIfNeeded();
                            }
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {

                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            if (activity instanceof PrivacyBaseActivity) {
                                privacyActivities.remove(activity.getClass().getSimpleName() + "@" + System.identityHashCode(activity));
                                lockPrivacyIfNeeded();
                            }
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            if (activity instanceof PrivacyBaseActivity) {
                                privacyActivities.remove(activity.getClass().getSimpleName() + "@" + System.identityHashCode(activity));
                                lockPrivacyIfNeeded();
                            }
                        }
                    };

                    registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            BrowserSettings.getInstance(appContext);
                            // Every main-process start leaves the privacy lock on.
                            PrivacyPrefs.getInstance().setShouldLock(true);
                        }
                    });

                    calrabex.lanvavik.com.calrabex.WebViewInitializer.getInstance(appContext);

                    CookieSyncManager.createInstance(this);
                }
            }
        }
    }

    /**
     * Creates the search config on first use; each call overwrites its fields and replaces
     * SearchSdk.sInstance.
     */
    final void initSearchAndCoreService() {
        if (org.tercel.search.SearchSdk.Config.sInstance == null) {
            org.tercel.search.SearchSdk.Config.init();
        }

        org.tercel.search.SearchSdk.Config config = org.tercel.search.SearchSdk.Config.sInstance;
        config.channelId = org.homeplanet.utils.DeviceInfo.getChannelId(appContext);
        config.productCode = 450;
        config.clientId = org.homeplanet.utils.DeviceInfo.getClientId(appContext);
        config.enabled = true;
        config.callback = new org.tercel.search.SearchCallback() {
        };
        config.packageName = "com.apus.web.browser.pro";

        org.tercel.search.SearchSdk.sInstance = new org.tercel.search.SearchSdk(appContext, config);
        SearchProtocolInfo info = new SearchProtocolInfo();
        info.scene = "homepage";
        // Sets flags 0 to 3 on the homepage protocol info.
        for (int i = 0; i < 4; i++) {
            info.flags[i] = true;
        }
        TopSiteManager.getInstance(appContext).setProtocolInfo(info);

        // 启动后台服务
        Intent i = new Intent(appContext, CoreService.class);
        // Starts CoreService after the search setup.
        appContext.startService(i);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initStatus) {
        ApusBrowserApplication.initialized = initStatus;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, never on production devices.
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void startActivity(Intent intent) {
        // Single launches go through IntentUtils.prepare; startActivities below does not.
        IntentUtils.prepare(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        IntentUtils.prepare(this, intent);
        super.startActivity(intent, options);
    }

    @Override
    public void startActivities(Intent[] intents) {
        super.startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
    }

    @Override
    public boolean startInstrumentation(ComponentName target, String profileFile, Bundle arguments) {
        return super.startInstrumentation(target, profileFile, arguments);
    }
}
