/*
 * Passes the app's answer to an SSL certificate error on to the platform handler: proceed
 * continues loading despite the error and cancel stops the load. A null handler turns both calls
 * into no-ops.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.webkit.SslErrorHandler;

import calrabex.lanvavik.com.calrabex.SslErrorHandler2;

public final class SystemSslErrorHandler implements SslErrorHandler2 {
    private SslErrorHandler handler;

    public SystemSslErrorHandler(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void proceed() {
        if (this.handler != null) {
            this.handler.proceed();
        }
    }

    @Override
    public final void cancel() {
        if (this.handler != null) {
            this.handler.cancel();
        }
    }
}
