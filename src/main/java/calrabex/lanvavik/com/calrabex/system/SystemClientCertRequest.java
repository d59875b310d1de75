/*
 * Turns a platform client certificate request into an action that, when run, cancels the request,
 * so no certificate is supplied.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ClientCertRequest;

import calrabex.lanvavik.com.calrabex.ActionCallback;

public final class SystemClientCertRequest implements ActionCallback {
    private ClientCertRequest request;

    public SystemClientCertRequest(ClientCertRequest request) {
        this.request = request;
    }

    @TargetApi(21)
    @Override
    public final void run() {
        // ClientCertRequest exists only from API 21, so on older devices the call is skipped.
        if (Build.VERSION.SDK_INT >= 21 && this.request != null) {
            this.request.cancel();
        }
    }
}
