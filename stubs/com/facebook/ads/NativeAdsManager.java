// Stand-in for the social network's ads SDK loader (com.facebook.ads.NativeAdsManager): serves no ads; every load is reported to the listener as failed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    public interface Listener {
        void onAdError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The answer comes later on the main thread, as an answer from the ad server would.
     */
    public void loadAds() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError();
                }
            }
        });
    }

    /**
     * The next loaded ad, or null when there is none; no ad is ever loaded here.
     */
    public NativeAd nextNativeAd() {
        return null;
    }
}
