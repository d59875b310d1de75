package com.lanvavik.browser.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.lanvavik.browser.adblock.AdBlockRuleSettings;
import com.lanvavik.browser.adblock.AdBlockSettings;
import com.lanvavik.browser.prefs.RemotePrefs;
import com.lanvavik.launcher.config.GlobalPropConfig;
import com.lanvavik.launcher.config.LauncherHelper;
import com.lanvavik.launcher.config.LauncherPrefs;
import com.zalrelin.core.CoreUtils;

import java.util.HashMap;

/**
 * Lets other processes trigger a reload of a named config file through insert.
 */
public class ProcessProvider extends ContentProvider {

    // 定义Uri的Match
    static final UriMatcher uriMatcher;
    static final HashMap<String, Integer> uriCodes = new HashMap<String, Integer>();

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.apus.web.browser.pro.processprovider", "update", 1314);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = -1;
        try {
            // Null values or any reload failure is swallowed; insert always returns null.
            code = uriMatcher.match(uri);
            switch (code) {
                case 1314:
                    // Unknown file names are ignored.
                    String name = values.getAsString("key_update_filename");
                    Context context = getContext();
                    if ("browser_common_new.prop".equals(name)) {
                        LauncherHelper.getInstance(context).reload();
                        // Resets the stored host-file download time to 0 after the common prop is
                        // reloaded.
                        RemotePrefs.putLong(
                                context,
                                "sp_download_host_file_time",
                                "service_process_sp",
                                0);
                    } else if ("browser_global.prop".equals(name)) {
                        LauncherPrefs.getInstance(context).reload();
                    } else if ("fb_gl_pr_new.prop".equals(name)) {
                        GlobalPropConfig.getInstance(context).reload();
                    } else if ("a_b_l.prop".equals(name)) {
                        AdBlockRuleSettings.getInstance(context).reset();
                    } else if ("ad_setting.prop".equals(name)) {
                        AdBlockSettings.getInstance(context).reset();
                    }
                // Falling through from case 1314 does nothing more.
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        CoreUtils.getState(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
