// Stand-in for the social network's ads SDK native ad (com.facebook.ads.NativeAd): NativeAdsManager never hands one out, so it holds only its title.
package com.facebook.ads;

import java.util.EventListener;

public class NativeAd {
    private final String title;

    NativeAd(String title) {
        this.title = title;
    }

    public String getAdTitle() {
        return title;
    }

    public void setImpressionListener(EventListener listener) {
    }

    public void setAdListener(EventListener listener) {
    }

    public void unregisterView() {
    }

    public void destroy() {
    }
}
