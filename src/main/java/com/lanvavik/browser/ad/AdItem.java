package com.lanvavik.browser.ad;

import com.facebook.ads.NativeAd;

/**
 * One ad on an ads list.
 */
public final class AdItem {
    public NativeAd nativeAd;
}
