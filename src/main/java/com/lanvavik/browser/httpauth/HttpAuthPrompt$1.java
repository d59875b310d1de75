package com.lanvavik.browser.httpauth;

import android.os.Build;
import android.view.View;
import android.webkit.WebViewDatabase;

import com.lanvavik.browser.utils.UiUtils;

import calrabex.lanvavik.com.calrabex.HttpAuthHandler2;

/**
 * Sign-in button: answers the request with the entered name and password, and keeps them for
 * the host and realm so the next request of that site can use them.
 */
public final class HttpAuthPrompt$1 implements View.OnClickListener {
    final HttpAuthPrompt prompt;
    final HttpAuthHandler2 handler;

    public HttpAuthPrompt$1(HttpAuthPrompt prompt, HttpAuthHandler2 handler) {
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
