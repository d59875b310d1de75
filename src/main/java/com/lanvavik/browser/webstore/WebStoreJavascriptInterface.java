/*
 * Does the same job as the XWalk bridge but for the platform WebView. Page script can hand a URL
 * to the inherited handler, or fetch a JSON string with client parameters and the keys of the home
 * view's hot sites.
 */
package com.lanvavik.browser.webstore;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lanvavik.browser.homepage.model.HotSiteItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.uma.utils.KeyValidator;

public class WebStoreJavascriptInterface extends BaseWebStoreInterface {

    public WebStoreJavascriptInterface(Context mCtx) {
        super(mCtx);
    }

    @JavascriptInterface
    public void dealWithUrl(String url, int type) {
        if (mHandler != null) {
            // Posts what 1 with the type in arg1, -1 in arg2 and the URL as obj. The platform
            // WebView calls these methods on a background thread, so the work is queued to the
            // handler instead of being done here.
            mHandler.sendMessage(mHandler.obtainMessage(1, type, -1, url));
        }
    }

    @JavascriptInterface
    public String getClientInfo() {
        String result = "";
        if (homeView != null) {
            List<HotSiteItem> sites = homeView.getHotSites();
            if (sites != null) {
                JSONObject json = new JSONObject();
                try {
                    String params = getParamsJSON();
                    if (!TextUtils.isEmpty(params)) {
                        // params is stored as a string value, so its content arrives escaped
                        // inside the outer JSON rather than as a nested object.
                        json.put("params", params);
                    }
                    JSONArray siteKeyArr = new JSONArray();
                    for (HotSiteItem site : sites) {
                        if (site != null && !TextUtils.isEmpty(site.key) && KeyValidator.isValid(site.key)) {
                            siteKeyArr.put(site.key);
                        }
                    }
                    json.put("site_key", siteKeyArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = json.toString();
            }
        }
        return result;
    }
}
