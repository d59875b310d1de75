/*
 * Configures a WebView by forwarding each AWebSettings call to the platform WebSettings object it
 * wraps. Most methods pass the caller's value straight through, while the methods without
 * arguments fix a value, such as true for zoom support or false for multiple windows. The wrapper
 * keeps no copy of any value, so getUserAgentString reads back whatever the platform holds.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

import calrabex.lanvavik.com.calrabex.AWebSettings;
import calrabex.lanvavik.com.calrabex.SystemWebViewAdapter;

/**
 * Every setter is a no-op when the platform settings are null, and getUserAgentString returns null
 * then. The setters without arguments and the enable* and disable* methods each set a flag in only
 * one direction; nothing here reverses them.
 */
public final class SystemWebSettings implements AWebSettings {
    /**
     * May be null, which each method checks before touching it.
     */
    private WebSettings settings;

    public SystemWebSettings(WebSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void setSupportZoom() {
        if (this.settings != null) {
            this.settings.setSupportZoom(true);
        }
    }

    @TargetApi(17)
    @Override
    public final void setMediaPlaybackRequiresUserGesture() {
        // setMediaPlaybackRequiresUserGesture needs API 17, so below that the call is skipped and
        // the platform default stays.
        if (this.settings != null && Build.VERSION.SDK_INT >= 17) {
            this.settings.setMediaPlaybackRequiresUserGesture(true);
        }
    }

    @Override
    public final void setBuiltInZoomControls() {
        if (this.settings != null) {
            // Turns on the built-in zoom; whether its on-screen buttons show is set separately by
            // setDisplayZoomControls.
            this.settings.setBuiltInZoomControls(true);
        }
    }

    @Override
    public final void setDisplayZoomControls(boolean enable) {
        if (this.settings != null) {
            this.settings.setDisplayZoomControls(enable);
        }
    }

    @Override
    public final void setAllowFileAccess(boolean enabled) {
        if (this.settings != null) {
            this.settings.setAllowFileAccess(enabled);
        }
    }

    @Override
    public final void setAllowContentAccess() {
        if (this.settings != null) {
            // Lets pages load content: URLs served by content providers.
            this.settings.setAllowContentAccess(true);
        }
    }

    @Override
    public final void setDesktopMode(boolean enabled) {
        if (this.settings != null) {
            // Desktop mode here sets only load-with-overview: when true, pages open zoomed out to
            // fit their full width. Wide viewport is set separately by setUseWideViewPort.
            this.settings.setLoadWithOverviewMode(enabled);
        }
    }

    @Override
    public final void enableSmoothTransition() {
        if (this.settings != null) {
            this.settings.setEnableSmoothTransition(true);
        }
    }

    @Override
    public final void setSaveFormData(boolean enable) {
        if (this.settings != null) {
            this.settings.setSaveFormData(enable);
        }
    }

    @Override
    public final void disableSavePassword() {
        if (this.settings != null) {
            // Stops the WebView from offering to save passwords typed into forms.
            this.settings.setSavePassword(false);
        }
    }

    @Override
    public final void setTextZoom(int textZoom) {
        if (this.settings != null) {
            // Text zoom is a percentage: 100 is normal size, and 150 draws text at one and a half
            // times that size.
            this.settings.setTextZoom(textZoom);
        }
    }

    @Override
    public final void setUseWideViewPort() {
        if (this.settings != null) {
            // Lets a page's viewport meta tag set the layout width instead of the width of the
            // view.
            this.settings.setUseWideViewPort(true);
        }
    }

    @Override
    public final void disableMultipleWindows() {
        if (this.settings != null) {
            // With multiple windows off, the platform does not call onCreateWindow when a page
            // asks for a new window.
            this.settings.setSupportMultipleWindows(false);
        }
    }

    @Override
    public final void applyLayoutAlgorithm() {
        if (this.settings != null) {
            // The algorithm comes from the static SystemWebViewAdapter.getLayoutAlgorithm, not
            // from a parameter, so it is read at the moment of this call.
            this.settings.setLayoutAlgorithm(SystemWebViewAdapter.getLayoutAlgorithm());
        }
    }

    @Override
    public final void setLoadsImagesAutomatically(boolean enable) {
        if (this.settings != null) {
            this.settings.setLoadsImagesAutomatically(enable);
        }
    }

    @Override
    public final void setBlockNetworkImage(boolean enable) {
        if (this.settings != null) {
            // True holds back only images fetched over the network; images that load without the
            // network are not affected.
            this.settings.setBlockNetworkImage(enable);
        }
    }

    @Override
    public final void setJavaScriptEnabled(boolean enable) {
        if (this.settings != null) {
            this.settings.setJavaScriptEnabled(enable);
        }
    }

    @Override
    public final void disableUniversalAccessFromFileUrls() {
        if (this.settings != null) {
            this.settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    @Override
    public final void blockUniversalAccessFromFileUrls() {
        if (this.settings != null) {
            // Makes the same platform call as disableUniversalAccessFromFileUrls; both only turn
            // the access off.
            this.settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    @Override
    public final void setDatabasePath(String path) {
        if (this.settings != null) {
            // Storage path for the Web SQL databases turned on by setDatabaseEnabled.
            this.settings.setDatabasePath(path);
        }
    }

    @Override
    public final void setGeolocationDatabasePath(String path) {
        if (this.settings != null) {
            this.settings.setGeolocationDatabasePath(path);
        }
    }

    @Override
    public final void setAppCacheEnabled() {
        if (this.settings != null) {
            // Only switches the application cache on; its location and limit come from
            // setAppCachePath and setAppCacheMaxSize.
            this.settings.setAppCacheEnabled(true);
        }
    }

    @Override
    public final void setAppCachePath(String path) {
        if (this.settings != null) {
            this.settings.setAppCachePath(path);
        }
    }

    @Override
    public final void setAppCacheMaxSize(long maxSize) {
        if (this.settings != null) {
            // The limit is in bytes.
            this.settings.setAppCacheMaxSize(maxSize);
        }
    }

    @Override
    public final void setDatabaseEnabled() {
        if (this.settings != null) {
            this.settings.setDatabaseEnabled(true);
        }
    }

    @Override
    public final void setDomStorageEnabled(boolean enabled) {
        if (this.settings != null) {
            // DOM storage covers the localStorage and sessionStorage APIs.
            this.settings.setDomStorageEnabled(enabled);
        }
    }

    @Override
    public final void setGeolocationEnabled() {
        // On, so pages can ask for the location and the browser's location prompt is shown.
        if (this.settings != null) {
            this.settings.setGeolocationEnabled(true);
        }
    }

    @Override
    public final void disableJavaScriptOpenWindows() {
        if (this.settings != null) {
            // Scripts may not open windows on their own, for example window.open called without a
            // user action.
            this.settings.setJavaScriptCanOpenWindowsAutomatically(false);
        }
    }

    @Override
    public final void setDefaultTextEncodingName(String encoding) {
        if (this.settings != null) {
            // Used when a page does not declare its own encoding; a value such as UTF-8 is
            // expected.
            this.settings.setDefaultTextEncodingName(encoding);
        }
    }

    @Override
    public final void setUserAgentString(String userAgent) {
        if (this.settings != null) {
            // The new value is what getUserAgentString returns afterwards and is sent with later
            // requests.
            this.settings.setUserAgentString(userAgent);
        }
    }

    @Override
    public final String getUserAgentString() {
        return this.settings != null ? this.settings.getUserAgentString() : null;
    }

    @Override
    public final void setCacheMode(int mode) {
        if (this.settings != null) {
            // mode is expected to be one of the platform's WebSettings LOAD_ constants.
            this.settings.setCacheMode(mode);
        }
    }

    @Override
    public final void setNoCacheMode() {
        // Goes through setCacheMode so its null check applies; LOAD_NO_CACHE loads from the
        // network and does not read the cache.
        setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public final void setMinimumFontSize(int size) {
        if (this.settings != null) {
            // The platform keeps this lower bound on font size within 1 to 72.
            this.settings.setMinimumFontSize(size);
        }
    }

    @Override
    public final void disableInitialFocus() {
        // The page does not take the focus when it loads, so the address bar keeps it.
        if (this.settings != null) {
            this.settings.setNeedInitialFocus(false);
        }
    }

    @Override
    public final void disablePlugins() {
        if (this.settings != null) {
            // Turns plugins off; nothing in this class turns them back on.
            this.settings.setPluginsEnabled(false);
        }
    }
}
