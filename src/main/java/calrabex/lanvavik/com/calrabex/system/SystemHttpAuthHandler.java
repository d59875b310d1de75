/*
 * Forwards the app's answers to an HTTP authentication request to the platform handler: cancel
 * ends the request and proceed sends the given username and password. Each call is skipped when
 * the handler is null.
 */
package calrabex.lanvavik.com.calrabex.system;

import calrabex.lanvavik.com.calrabex.HttpAuthHandler2;

public final class SystemHttpAuthHandler implements HttpAuthHandler2 {
    private android.webkit.HttpAuthHandler handler;

    public SystemHttpAuthHandler(android.webkit.HttpAuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void cancel() {
        if (this.handler != null) {
            this.handler.cancel();
        }
    }

    @Override
    public final void proceed(String username, String password) {
        if (this.handler != null) {
            this.handler.proceed(username, password);
        }
    }

    @Override
    public final boolean useHttpAuthUsernamePassword() {
        // With no handler the answer is false, so callers treat stored credentials as not usable.
        return this.handler != null ? this.handler.useHttpAuthUsernamePassword() : false;
    }
}
