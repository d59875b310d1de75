package com.lanvavik.browser.webstore;

import android.content.Context;
import android.os.Handler;

import com.lanvavik.browser.homepage.HomeScrollView;

import org.json.JSONException;
import org.obvabex.common.utils.ParamsProvider;

/**
 * What the site store page's JavaScript interfaces share: the handler that takes the page's
 * requests and the home page whose sites the page asks about.
 */
public class BaseWebStoreInterface {
    protected final Context mContext;
    protected Handler mHandler;
    protected HomeScrollView homeView;

    public BaseWebStoreInterface(Context context) {
        mContext = context;
    }

    /**
     * The client's request parameters as JSON text, or null when they cannot be made.
     */
    protected String getParamsJSON() {
        try {
            return ParamsProvider.getInstance().getParams(mContext).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
