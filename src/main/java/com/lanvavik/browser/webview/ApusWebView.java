/*
 * Configures a web view subclass once per construction and wraps its navigation calls so that
 * failures stay inside the view. Every constructor funnels into configure, which sets scripting,
 * storage, cache, zoom and scroll options on the object from getSettings, choosing several by API
 * level through plain checks and reflection. A touch handler reloads the UrlConfig address once
 * after other code arms multiTouchPending. destroy runs a teardown that detaches the view, steps
 * back, clears children and releases the inherited provider.
 */
package com.lanvavik.browser.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import calrabex.lanvavik.com.calrabex.AWebSettings;
import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.WebViewInitializer;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.preview.UrlConfig;
import com.lanvavik.browser.settings.WebStorageHelper;
import com.lanvavik.browser.prefs.AppSettings;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

/**
 * 浏览器的WebView封装, 集中保持属性设置, 扩展功能.
 */
public class ApusWebView extends CalraBex {
    /**
     * Armed from outside this class; onTouchEvent clears it on the first qualifying multi-touch,
     * so each arming yields at most one reload.
     */
    public boolean multiTouchPending;
    private Context context;

    public ApusWebView(Context context) {
        super(context);
        configure(context);
    }

    public ApusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public ApusWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
    }

    /**
     * Builds a user-agent string from the device's OS release and default locale language, set
     * between fixed WebKit tokens; with release 4.0.4 and language en the middle reads "Android
     * 4.0.4; en; Build/Android_V01.01".
     */
    private String getAndroid_4_0_DefaultUserAgent () {
        return "Mozilla/5.0 (Linux; U; Android "
                        + android.os.Build.VERSION.RELEASE
                        + "; "
                        + Locale.getDefault().getLanguage()
                        + "; "
                        + "Build/Android_V01.01"
                        + ") AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void configure(Context context) {
        this.context = context;

        /** 设置webview内部的web设置 */
        AWebSettings settings = getSettings();
        // Wrapped so that an exception from the zoom-controls call leaves the default and does not
        // stop the rest of configure.
        try {
            // zoom controls
            settings.setBuiltInZoomControls();
        } catch (Exception e) {
            // Ignored
        }

        settings.setBlockNetworkImage(false);

        // file access
        settings.setAllowFileAccess(true);
        // dom storage
        settings.setDomStorageEnabled(true);
        // access content URL's
        settings.setAllowContentAccess();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort();

        settings.setSaveFormData(true);
        settings.disableJavaScriptOpenWindows();

        // 不支持多点触摸时传入true
        PackageManager pm = context.getPackageManager();
        // On-screen zoom buttons are shown only when neither multitouch feature is reported; a
        // plain single-touch screen gives hasMultiTouch false and therefore
        // setDisplayZoomControls(true).
        boolean hasMultiTouch = pm
                .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) ||
                pm.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT);
        settings.setDisplayZoomControls(!hasMultiTouch);

        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        // webView滚动条样式. 0,是内部覆盖
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // 默认缓存模式 (LOAD_DEFAULT)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // setAppCachePath is called in sequence, so the last value passed is cacheDir plus
        // /databases below API 19 and cacheDir itself from 19 on; any exception abandons the
        // remaining cache steps.
        try {
            String cachePath = context.getCacheDir().toString();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                WebStorageHelper.prepare(context, cachePath);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                settings.setAppCachePath(WebStorageHelper.getInstance(context, cachePath).appCachePath);
            }

            settings.setAppCachePath(cachePath);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
                settings.setAppCacheEnabled();
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                settings.setAppCachePath(context.getCacheDir() + "/databases");
            }
        } catch (Exception e) {
            // Ignore
        }

        // Form data is cleared through the inherited provider only from API 17 up; Throwable is
        // caught too, so errors as well as exceptions leave construction running.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                provider.clearFormData();
            }
        } catch (Exception e) {
            // Ignore
        } catch (Throwable t) {
            // Ignore
        }

        settings.disableMultipleWindows();
        settings.setDatabasePath(context.getFilesDir().toString());
        settings.setSupportZoom();
        settings.disableInitialFocus();
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setGeolocationEnabled();
            settings.setDatabaseEnabled();
        }

        settings.setMediaPlaybackRequiresUserGesture();

        // The user-agent override applies only on API 15 with the checked maker name in the model
        // string; every other device skips it.
        if(Build.MODEL.contains("HUAWEI") &&
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
            settings.setUserAgentString(getAndroid_4_0_DefaultUserAgent());
        }

        WebViewInitializer.getInstance(ApusBrowserApplication.appContext);

        // On API 18 and below, setPageCacheCapacity(int) is looked up on the class from
        // WebSettingsClassFinder and invoked on the settings object with 5. A null class skips
        // this, and any reflection failure ends in the catch.
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Class<?> webSettingsClassicClass = WebSettingsClassFinder.getWebSettingsClass();
                if (null != webSettingsClassicClass) {
                    if (TextUtils.equals("setPageCacheCapacity", "setPageCacheCapacity")) {
                        Method method =
                                webSettingsClassicClass.getMethod("setPageCacheCapacity",
                                        new Class[]{int.class});
                        method.invoke(settings, 5);
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            try {
                removeJavascriptInterface("accessibility");
                removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                // Ignore
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 两指及以上触摸时重新加载当前地址
        if (event.getPointerCount() >= 2 && AppSettings.getInstance(context).forceZoom && multiTouchPending) {
            // Cleared before loadUrl so that later pointer events of the same gesture do not start
            // another load.
            multiTouchPending = false;
            loadUrl(UrlConfig.getInstance().getUrl(true));
        }
        return super.onTouchEvent(event);
    }

    /**
     * Detaches from the parent, steps back, removes children, then destroys and nulls provider.
     * One catch covers the whole sequence, so a throw skips every later step; nulling provider
     * makes a repeat call skip destroy.
     */
    public final void attachView() {
        try {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            goBack();
            removeAllViews();
            if (provider != null) {
                provider.destroy();
                provider = null;
            }
        } catch (Throwable t) {
            // Ignore
        }
    }

    /**
     * A tab or screen that is done with its page ends it here, through the teardown above.
     */
    @Override
    public final void destroy() {
        attachView();
    }

    @Override
    public final void loadUrl(String url) {
        // TextUtils.isEmpty treats null as empty, so both null and "" are ignored without loading.
        if (!TextUtils.isEmpty(url)) {
            super.loadUrl(url);
        }
    }

    @Override
    public final void loadUrl(String url, Map<String, String> cookies) {
        // If the two-argument load throws, the same URL is loaded without the map through the
        // superclass directly, bypassing the empty-URL check above.
        try {
            super.loadUrl(url, cookies);
        } catch (Exception e) {
            super.loadUrl(url);
        }
    }


    @Override
    public final void reload() {
        super.reload();
    }

    @Override
    public final void goForward() {
        // Exceptions from forward navigation are dropped, so callers need no guard.
        try {
            super.goForward();
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            // Ignore
        }
    }
}
