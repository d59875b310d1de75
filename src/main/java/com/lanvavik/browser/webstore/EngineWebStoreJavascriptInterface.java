/*
 * Exposes two methods to page script in an XWalk web view. One forwards a URL and type to the
 * inherited mHandler. The other returns a JSON string with client parameters and the keys of the
 * home view's site list.
 */
package com.lanvavik.browser.webstore;

import android.content.Context;
import android.text.TextUtils;

import com.lanvavik.browser.homepage.site.SiteItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.uma.utils.KeyValidator;
import org.xwalk.core.JavascriptInterface;

public class EngineWebStoreJavascriptInterface extends BaseWebStoreInterface {
    public EngineWebStoreJavascriptInterface(Context mCtx) {
        super(mCtx);
    }

    @JavascriptInterface
    public void dealWithUrl(String url, int type) {
        if (mHandler != null) {
            // Message what is 1, arg1 carries the type, arg2 is fixed at -1 and obj is the URL.
            mHandler.sendMessage(mHandler.obtainMessage(1, type, -1, url));
        }
    }

    @JavascriptInterface
    public String getClientInfo() {
        String result = "";
        if (homeView != null) {
            List<SiteItem> sites = homeView.getSiteList();
            if (sites != null) {
                JSONObject json = new JSONObject();
                try {
                    String params = getParamsJSON();
                    if (!TextUtils.isEmpty(params)) {
                        json.put("params", params);
                    }
                    JSONArray siteKeyArr = new JSONArray();
                    for (SiteItem site : sites) {
                        // Null items, empty keys and keys that KeyValidator rejects are dropped,
                        // so site_key can be an empty array.
                        if (site != null && !TextUtils.isEmpty(site.siteKey) && KeyValidator.isValid(site.siteKey)) {
                            siteKeyArr.put(site.siteKey);
                        }
                    }
                    json.put("site_key", siteKeyArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, so a partly built object is still returned;
                // an empty string means there is no home view or no site list.
                result = json.toString();
            }
        }
        return result;
    }
}
