/*
 * Picks a WebSettings layout algorithm suited to the running Android version.
 */
package calrabex.lanvavik.com.calrabex;

import android.os.Build;
import android.webkit.WebSettings;

public final class SystemWebViewAdapter {
    private final static WebSettings.LayoutAlgorithm[] layoutAlgorithms;

    static {
        layoutAlgorithms = new WebSettings.LayoutAlgorithm[] {
                WebSettings.LayoutAlgorithm.NORMAL,
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN,
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        };
    }

    public static WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        WebSettings.LayoutAlgorithm algorithm = WebSettings.LayoutAlgorithm.NORMAL;
        // API 19 and up get TEXT_AUTOSIZING; on API 18, for example, the NORMAL default stays.
        if (Build.VERSION.SDK_INT >= 19) {
            algorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
        }
        return algorithm;
    }
}
