package com.selvivo.browser.authorization;

import com.zalrelin.manager.CustomResult;

/**
 * Reports an authorization result, with the controller's auth type and whether the permission
 * was granted (false when it was removed).
 */
public interface AuthResultCallback {
    void onResult(int authType, boolean granted, CustomResult result);
}
