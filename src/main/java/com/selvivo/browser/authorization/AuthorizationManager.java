/*
 * Holds one lazily created instance that builds the three authorization controllers. Each
 * controller gets the data GdprXmlParser returns for its key, along with that feature's request
 * image, request title, removal text and a number. Callers reach the controllers through the
 * public fields after getInstance; the fields are assigned once, in the private constructor.
 */
package com.selvivo.browser.authorization;

import android.content.Context;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.zalrelin.manager.api.ExposedDataWrapper;
import com.zalrelin.manager.utils.GdprXmlParser;

public class AuthorizationManager {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile AuthorizationManager instance;
    /**
     * Field initializers run before the constructor body, so the application context is in place
     * before the parser calls below use it.
     */
    private Context context = ApusBrowserApplication.appContext;

    public static AuthorizationManager getInstance() {
        if (instance == null) {
            synchronized (AuthorizationManager.class) {
                if (instance == null) {
                    instance = new AuthorizationManager();
                }
            }
        }
        return instance;
    }

    // 权限项
    public GdprPermissionController offlinePageAuth;
    public GdprPermissionController adBlockAuth;
    public GdprPermissionController bookmarkAuth;

    private AuthorizationManager() {
        // 离线网页
        ExposedDataWrapper offlinePageData = GdprXmlParser.getData(context, "offlinePage");
        offlinePageAuth = new GdprPermissionController(context, offlinePageData,
                R.drawable.request_auth_image_save_offline_page,
                R.string.save_offline_page_request_auth_title,
                R.string.remove_offline_pages, 1, "offlinePage");

        // 广告屏蔽
        ExposedDataWrapper adBlockData = GdprXmlParser.getData(context, "adblock");
        adBlockAuth = new GdprPermissionController(context, adBlockData,
                R.drawable.request_auth_image_ad_block,
                R.string.ad_block_request_auth_title,
                R.string.remove_ad_marked, 8, "adblock");

        // 书签导入
        ExposedDataWrapper bookmarkData = GdprXmlParser.getData(context, "bookmark");
        // Module FM_159 is removed from the bookmark data before its controller is built, so that
        // controller never receives it.
        bookmarkData.removeModuleId("FM_159");
        bookmarkAuth = new GdprPermissionController(context, bookmarkData,
                R.drawable.request_auth_image_book_mark,
                R.string.book_mark_request_auth_title,
                R.string.remove_import_bookmark, 64, "bookmark");
    }

}
