/*
 * Callback whose single method, onComplete, reports that work ended.
 */
package com.lanvavik.browser.main;

public interface SimpleCallback {
    void onComplete();
}
