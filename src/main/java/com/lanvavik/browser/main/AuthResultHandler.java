package com.lanvavik.browser.main;

import com.zalrelin.manager.CustomResult;
import com.selvivo.browser.authorization.AuthResultCallback;

public final class AuthResultHandler implements AuthResultCallback {
    final MainBrowserController controller;

    public AuthResultHandler(MainBrowserController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(final int result, final boolean status, final
    CustomResult authResult) {
        // Whatever the result and status, this saves the current page, named by the current time.
        controller.saveCurrentPage();
    }
}
