package com.lanvavik.browser.httpauth;

import android.app.Activity;
import android.content.Context;

import com.lanvavik.browser.main.MainBrowserController;

/**
 * Asks for the user name and password a page's HTTP authentication needs. The controller builds
 * the dialog and hands its buttons HttpAuthPrompt$1 (sign in) and HttpAuthPrompt$2 (cancel).
 */
public final class HttpAuthPrompt {
    public final Context context;
    public final MainBrowserController controller;
    public HttpAuthDialog authDialog;

    public HttpAuthPrompt(Activity activity, MainBrowserController controller) {
        this.context = activity;
        this.controller = controller;
    }
}
