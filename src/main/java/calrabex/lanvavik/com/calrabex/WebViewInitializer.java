/*
 * Process-wide initializer created by the first getInstance call, which keeps that call's context;
 * later calls return the same instance and ignore their context argument.
 */
package calrabex.lanvavik.com.calrabex;

import android.content.Context;

public final class WebViewInitializer {
    public boolean initialized;
    private static WebViewInitializer instance;
    private Context context;

    public static WebViewInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewInitializer(context);
        }
        return instance;
    }

    private WebViewInitializer(Context context) {
        this.context = context;
    }
}
