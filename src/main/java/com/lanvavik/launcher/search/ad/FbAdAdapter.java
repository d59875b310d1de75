package com.lanvavik.launcher.search.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lanvavik.browser.ad.AdItem;
import com.lanvavik.browser.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads list: one row per loaded ad, or a single row saying there are none once the load
 * failed, timed out or cannot be made (the social app is not installed).
 */
public final class FbAdAdapter extends BaseAdapter implements NativeAdsManager.Listener {
    final Context context;
    final AdLoadListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<AdItem> adItems = new ArrayList<>();
    NativeAdsManager adsManager;
    private boolean noAds;

    final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (adItems.isEmpty()) {
                notifyNoAds();
            }
        }
    };

    public FbAdAdapter(Context context, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    final void notifyNoAds() {
        handler.removeCallbacks(timeoutRunnable);
        noAds = true;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    @Override
    public void onAdError() {
        if (adItems.isEmpty()) {
            notifyNoAds();
        }
    }

    @Override
    public int getCount() {
        return noAds && adItems.isEmpty() ? 1 : adItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position < adItems.size() ? adItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = UiUtils.dpToPx(context, 16);
        row.setPadding(padding, padding, padding, padding);
        AdItem item = (AdItem) getItem(position);
        if (item != null) {
            row.setText(item.nativeAd.getAdTitle());
        } else {
            row.setText(R.string.no_ads);
        }
        return row;
    }

    /**
     * Takes the ads the manager has loaded and puts them on the list on the main thread.
     */
    static final class LoadTask implements Runnable {
        private final FbAdAdapter adapter;

        LoadTask(FbAdAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            final List<AdItem> items = new ArrayList<>();
            for (NativeAd ad = adapter.adsManager.nextNativeAd(); ad != null;
                 ad = adapter.adsManager.nextNativeAd()) {
                AdItem item = new AdItem();
                item.nativeAd = ad;
                items.add(item);
            }
            if (items.isEmpty()) {
                return;
            }
            adapter.handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.handler.removeCallbacks(adapter.timeoutRunnable);
                    adapter.adItems.addAll(items);
                    adapter.notifyDataSetChanged();
                    if (adapter.listener != null) {
                        adapter.listener.onAdsLoaded();
                    }
                }
            });
        }
    }
}
