package calrabex.lanvavik.com.calrabex;

/**
 * Settings for the current provider, obtained through CalraBex.getSettings, which returns null
 * when there is no provider.
 */
public interface AWebSettings {
    void resetToDefaults();

    /**
     * 100 means text at normal size.
     */
    void setTextZoom(int zoomPercent);

    @Deprecated
    void setAppCacheMaxSize(long size);

    @Deprecated
    void setAppCachePath(String path);

    void setJavaScriptEnabled(boolean enable);

    void clearFormData();

    void setMinimumFontSize(int size);

    void setDatabasePath(String databasePath);

    void setDomStorageEnabled(boolean enabled);

    void setSaveFormData();

    void setUserAgentString(String ua);

    void setAllowFileAccess(boolean enabled);

    /**
     * The setters without arguments take no value, so the implementation fixes the setting
     * applied.
     */
    void setSupportZoom();

    void setGeolocationDatabasePath(String prefix);

    void setLoadWithOverviewMode(boolean overview);

    void setNeedInitialFocus();

    void setDefaultTextEncodingName(String encoding);

    void setUseWideViewPort();

    @Deprecated
    void setAppCacheEnabled();

    @Deprecated
    void setPluginsEnabled();

    void setDisplayZoomControls();

    void setMediaPlaybackRequiresUserGesture();

    void setJavaScriptCanOpenWindowsAutomatically();

    void setBuiltInZoomControls();

    void setDatabaseEnabled();

    void setGeolocationEnabled();

    void setSupportMultipleWindows();

    void setAllowContentAccess();

    void setBlockNetworkImage();

    void setCacheMode();

    void setLoadsImagesAutomatically();

    String getUserAgentString();
}
