/*
 * Asks the user whether a site may read the location and passes the answer to the WebView
 * callback. setShareData stores the origin and callback, closes any open prompt, and shows a new
 * ConfirmDialog themed by nightMode as it is at that moment. Accept, decline and back all end in
 * respond, which dismisses the dialog and invokes the callback.
 */
package com.lanvavik.browser.geolocation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;

/**
 * 地理位置权限提示弹窗.
 */
public final class GeolocationPrompt {
    public Context context;
    public ConfirmDialog dialog;
    public boolean nightMode = false;
    public GeolocationPermissions.Callback callback;
    public String origin;

    // 关闭弹窗并把授权结果交给WebView
    static void respond(GeolocationPrompt prompt, boolean allow) {
        UiUtils.dismissDialogSafely(prompt.dialog);
        // The third argument true asks the WebView to remember the answer for this origin; respond
        // needs setShareData to have stored a callback first.
        prompt.callback.invoke(prompt.origin, allow, true);
    }

    public GeolocationPrompt(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    /**
     * Builds the prompt for the origin asking and shows it. The answer goes to callback through
     * the accept and decline buttons. The page url is not needed: the origin names the site.
     */
    public void setShareData(String origin, GeolocationPermissions.Callback callback, String url) {
        this.origin = origin;
        this.callback = callback;
        // The old dialog is closed before the new one replaces it, so only one prompt shows at a
        // time.
        UiUtils.dismissDialogSafely(dialog);
        dialog = new ConfirmDialog(context, nightMode);
        dialog.setTitle(context.getString(R.string.geolocation_prompt_title));
        // The message names only the host part of the origin.
        dialog.setMessage(context.getString(R.string.geolocation_prompt_message, UrlUtils.getHost(origin)));
        dialog.setPositiveButton(R.string.common_accept, new AllowClickListener(this));
        dialog.setNegativeButton(R.string.common_decline, new DenyClickListener(this));
        // Closed with back, the prompt declines as its decline button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                respond(GeolocationPrompt.this, false);
            }
        });
        dialog.prepare();
        UiUtils.showDialogSafely(dialog);
    }

    /**
     * Null until setShareData has run once.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Takes effect on the next prompt.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Accept answers true; the listener keeps its prompt in a field rather than being an inner
     * class.
     */
    public static final class AllowClickListener implements View.OnClickListener {
        final GeolocationPrompt prompt;
        public AllowClickListener(GeolocationPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public final void onClick(View view) {
            GeolocationPrompt.respond(prompt, true);
            UiUtils.dismissDialogSafely(prompt.dialog);
        }
    }

    /**
     * Decline answers false, the same answer as closing the dialog with back.
     */
    public static final class DenyClickListener implements View.OnClickListener {
        final GeolocationPrompt prompt;
        public DenyClickListener(GeolocationPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public final void onClick(View view) {
            GeolocationPrompt.respond(prompt, false);
            UiUtils.dismissDialogSafely(prompt.dialog);
        }
    }
}
