package com.lanvavik.browser.main;

import com.zalrelin.manager.CustomResult;
import com.selvivo.browser.authorization.AuthResultCallback;

public final class AuthResultHandler implements AuthResultCallback {
    final MainBrowserController controller;

    public AuthResultHandler(MainBrowserController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(final int authType, final boolean granted, final
    CustomResult authResult) {
        // Whatever the auth type and grant, this saves the current page, named by the current time.
        controller.saveCurrentPage();
    }
}
