package com.lanvavik.browser.geolocation;

import android.content.Context;
import android.webkit.GeolocationPermissions;

import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.utils.UiUtils;

/**
 * 地理位置权限提示弹窗.
 */
public final class GeolocationPrompt {
    public Context context;
    public ConfirmDialog dialog;
    public boolean retain = false;
    public GeolocationPermissions.Callback callback;
    public String origin;

    // 关闭弹窗并把授权结果交给WebView
    static void respond(GeolocationPrompt prompt, boolean allow) {
        // Dismisses the dialog, then reports the answer. The final true asks WebView to remember
        // this answer for the origin, so it does not prompt again.
        UiUtils.dismissDialogSafely(prompt.dialog);
        prompt.callback.invoke(prompt.origin, allow, true);
    }

    public GeolocationPrompt(Context context, boolean retain) {
        this.context = context;
        this.retain = retain;
    }
}
