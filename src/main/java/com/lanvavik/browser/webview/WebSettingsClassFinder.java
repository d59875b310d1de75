/*
 * Resolves, by API level, the settings class that ApusWebView reflects on, returning null from API
 * 19 up or when the class is absent.
 */
package com.lanvavik.browser.webview;

import android.os.Build;

/**
 * WebSettings子类对象
 */
public final class WebSettingsClassFinder{
    public static Class<?> getWebSettingsClass(){
        Class<?> webSettingsClassicClass = null;
        // API 15 and below get WebSettings, and 16 to 18 get WebSettingsClassic; a missing class
        // prints a trace and null is returned.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2){
            try {
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                    webSettingsClassicClass=Class.forName("android.webkit.WebSettings");
                }else{
                    webSettingsClassicClass=Class.forName("android.webkit.WebSettingsClassic");
                }
            }catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return webSettingsClassicClass;
    }
}
