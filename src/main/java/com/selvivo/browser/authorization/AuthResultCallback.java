package com.selvivo.browser.authorization;

import com.zalrelin.manager.CustomResult;

/**
 * Reports an authorization result, with the requesting code and whether the result arrived
 * synchronously.
 */
public interface AuthResultCallback {
    void onResult(int requestFrom, boolean isSynchronous, CustomResult result);
}
