/*
 * Process-wide holder for a CookieManager and an accept-cookies flag, created lazily under a class
 * lock by getInstance; both fields start as null and false.
 */
package calrabex.lanvavik.com.calrabex;

import android.webkit.CookieManager;

public final class WebCookieManager {
    private static WebCookieManager instance;

    public CookieManager cookieManager;
    public boolean acceptCookies;


    public static synchronized WebCookieManager getInstance() {
        if (instance == null) {
            instance = new WebCookieManager();
        }
        return instance;
    }
}
