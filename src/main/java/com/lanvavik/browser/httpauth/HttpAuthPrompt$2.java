package com.lanvavik.browser.httpauth;

import android.view.View;

import com.lanvavik.browser.utils.UiUtils;

import calrabex.lanvavik.com.calrabex.HttpAuthHandler2;

/**
 * Cancel button (and closing the dialog): the page gets no credentials.
 */
public final class HttpAuthPrompt$2 implements View.OnClickListener {
    final HttpAuthPrompt prompt;
    final HttpAuthHandler2 handler;

    public HttpAuthPrompt$2(HttpAuthPrompt prompt, HttpAuthHandler2 handler) {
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
