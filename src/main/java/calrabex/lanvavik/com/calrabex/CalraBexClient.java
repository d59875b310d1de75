/*
 * Default navigation callbacks for a CalraBex. Loads are neither overridden nor intercepted, and
 * anything that needs a decision is refused: SSL errors and HTTP authentication are cancelled, and
 * form data is not resent.
 */
package calrabex.lanvavik.com.calrabex;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class CalraBexClient {
    public boolean shouldOverrideUrlLoading( String url) {
        // False means the URL is not handled here.
        return false;
    }

    public void onPageStarted( CalraBex view, String url,  Bitmap favicon) {
    }

    public void onPageFinished( CalraBex view, String url) {
    }

    @Deprecated
    public WebResourceResponse shouldInterceptRequest( CalraBex view, String url) {
        return null;
    }

    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(
            CalraBex view,  WebResourceRequest request) {
        // Turns the request into its URL string and calls the older overload, so a subclass that
        // overrides only that overload still intercepts requests.
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    public void onReceivedError(int errorCode,  String failingUrl) {
    }

    public void onFormResubmission( Message dontResend,  Message resend) {
        // Answers with dontResend, so the form data is not posted again.
        dontResend.sendToTarget();
    }
    public void doUpdateVisitedHistory( CalraBex view, String url, boolean isReload) {
    }

    public void onReceivedSslError(SslErrorHandler2 handler) {
        handler.cancel();
    }

    public void onReceivedHttpAuthRequest( CalraBex view,  HttpAuthHandler2 handler,  String host,  String realm) {
        handler.cancel();
    }
}
