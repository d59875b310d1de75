/*
 * Coordinates the hosts-file download: a static singleton decides whether blocking may run and, if
 * so, hands the download to a background thread pool. updateHostFile records the attempt time,
 * checks the cloud switch in AdBlockSettings and the user switch in AppSettings, then on a
 * successful download clears AdBlockRuleManager's rules and stores the file version from the
 * settings. hasAdBlockFile tells callers whether an earlier download left the file in place.
 */
package com.lanvavik.browser.adblock;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.prefs.RemotePrefs;

import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.IoUtils;

/**
 * 广告拦截管理类
 */
public final class AdBlockManager {
    private static AdBlockManager instance = null;
    public Context context;
    public AdBlockSettings settings;

    private AdBlockManager(Context ctx) {
        settings = null;
        context = ctx.getApplicationContext();
        settings = AdBlockSettings.getInstance(ctx);
        hostDownloader = new AdBlockHostDownloader(ctx);
    }

    public static synchronized AdBlockManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new AdBlockManager(ctx);
        }
        return instance;
    }

    /**
     * 判断是否下载好广告host文件
     *
     * @return 是否下载好广告host文件
     */
    public final boolean hasAdBlockFile() {
        FileInputStream fis = null;
        try {
            // The stream is opened only to test that the file exists and is closed straight away;
            // a missing file yields false.
            fis = context.openFileInput("ad1.txt");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fis = null;
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return fis != null;
    }

    private AdBlockHostDownloader hostDownloader;
    /**
     * 异步更新Host文件
     */
    public final void updateHostFile() {
        try {
            // The time is stored before the availability check, so it is recorded even when no
            // download starts; failures to store it are ignored.
            RemotePrefs.putLong(context, "sp_download_host_file_time", "service_process_sp", System.currentTimeMillis());
        } catch (Exception e) {
        }
        // 如果当前用户的手机环境可用
        if (AdBlockSettings.getInstance(context).isAdBlockAvailable() && AppSettings.getInstance(context).adBlockEnabled) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    if (hostDownloader.downloadHostFile(settings.getString("adblock.url"))) {
                        AdBlockRuleManager.getInstance(context).clearRules();
                        // The version code defaults to 1 when the setting lacks it.
                        DefaultPrefs.setInt(context, "sp_adblock_host_file_version_code", settings.getInt("adblock.file_version_code", 1));
                    }
                }
            });
        }
    }

}
