/*
 * Forwards the app's custom view callback to the platform WebChromeClient callback and does
 * nothing when that callback is null.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.webkit.WebChromeClient;

import calrabex.lanvavik.com.calrabex.CustomViewCallback;

public final class SystemCustomViewCallback implements CustomViewCallback {
    private WebChromeClient.CustomViewCallback callback;

    public SystemCustomViewCallback(WebChromeClient.CustomViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCustomViewHidden() {
        if (this.callback != null) {
            // Tells the platform that the custom view shown by the page has been hidden.
            this.callback.onCustomViewHidden();
        }
    }
}
