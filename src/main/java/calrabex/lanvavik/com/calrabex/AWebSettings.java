package calrabex.lanvavik.com.calrabex;

/**
 * Settings for the current provider, obtained through CalraBex.getSettings, which returns null
 * when there is no provider.
 */
public interface AWebSettings {
    /**
     * 100 means text at normal size.
     */
    void setTextZoom(int zoomPercent);

    @Deprecated
    void setAppCacheMaxSize(long size);

    @Deprecated
    void setAppCachePath(String path);

    void setJavaScriptEnabled(boolean enable);

    void setMinimumFontSize(int size);

    void setDatabasePath(String databasePath);

    void setDomStorageEnabled(boolean enabled);

    void setSaveFormData(boolean enable);

    void disableSavePassword();

    void setUserAgentString(String ua);

    void setAllowFileAccess(boolean enabled);

    /**
     * The setters without arguments take no value, so the implementation fixes the setting
     * applied.
     */
    void setSupportZoom();

    void setGeolocationDatabasePath(String prefix);

    /**
     * Desktop mode shows pages zoomed out to their full width (load with overview mode).
     */
    void setDesktopMode(boolean enabled);

    void disableInitialFocus();

    void setDefaultTextEncodingName(String encoding);

    void setUseWideViewPort();

    @Deprecated
    void setAppCacheEnabled();

    @Deprecated
    void disablePlugins();

    void setDisplayZoomControls(boolean enable);

    void setMediaPlaybackRequiresUserGesture();

    void disableJavaScriptOpenWindows();

    void setBuiltInZoomControls();

    void setDatabaseEnabled();

    void setGeolocationEnabled();

    void disableMultipleWindows();

    void setAllowContentAccess();

    void setBlockNetworkImage(boolean enable);

    /**
     * One of the WebSettings LOAD_* values, e.g. LOAD_NO_CACHE (2) or LOAD_DEFAULT (-1).
     */
    void setCacheMode(int mode);

    void setNoCacheMode();

    void setLoadsImagesAutomatically(boolean enable);

    void enableSmoothTransition();

    void applyLayoutAlgorithm();

    void disableUniversalAccessFromFileUrls();

    void blockUniversalAccessFromFileUrls();

    String getUserAgentString();
}
