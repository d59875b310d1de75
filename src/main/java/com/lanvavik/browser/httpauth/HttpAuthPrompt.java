package com.lanvavik.browser.httpauth;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebViewDatabase;

import com.lanvavik.browser.main.MainBrowserController;
import com.lanvavik.browser.utils.UiUtils;

import calrabex.lanvavik.com.calrabex.HttpAuthHandler2;

/**
 * Asks for the user name and password a page's HTTP authentication needs. The controller builds
 * the dialog and hands its buttons SignInClickListener and CancelClickListener.
 */
public final class HttpAuthPrompt {
    public final Context context;
    public final MainBrowserController controller;
    public HttpAuthDialog authDialog;

    public HttpAuthPrompt(Activity activity, MainBrowserController controller) {
        this.context = activity;
        this.controller = controller;
    }

    /**
     * Sign-in button: answers the request with the entered name and password, and keeps them for
     * the host and realm so the next request of that site can use them.
     */
    public static final class SignInClickListener implements View.OnClickListener {
        final HttpAuthPrompt prompt;
        final HttpAuthHandler2 handler;

        public SignInClickListener(HttpAuthPrompt prompt, HttpAuthHandler2 handler) {
            this.prompt = prompt;
            this.handler = handler;
        }

        @Override
        public final void onClick(View v) {
            final HttpAuthDialog authDialog = prompt.authDialog;
            final String username = authDialog.dialog.getUsername();
            final String password = authDialog.dialog.getPassword();
            if (Build.VERSION.SDK_INT >= 26) {
                WebViewDatabase.getInstance(prompt.context).setHttpAuthUsernamePassword(
                        authDialog.host, authDialog.realm, username, password);
            }
            handler.proceed(username, password);
            authDialog.answered = true;
            UiUtils.dismissDialogSafely(authDialog.dialog);
        }
    }

    /**
     * Cancel button (and closing the dialog): the page gets no credentials.
     */
    public static final class CancelClickListener implements View.OnClickListener {
        final HttpAuthPrompt prompt;
        final HttpAuthHandler2 handler;

        public CancelClickListener(HttpAuthPrompt prompt, HttpAuthHandler2 handler) {
            this.prompt = prompt;
            this.handler = handler;
        }

        @Override
        public final void onClick(View v) {
            final HttpAuthDialog authDialog = prompt.authDialog;
            authDialog.answered = true;
            handler.cancel();
            UiUtils.dismissDialogSafely(authDialog.dialog);
        }
    }
}
