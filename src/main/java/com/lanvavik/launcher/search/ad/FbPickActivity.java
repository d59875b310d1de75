/*
 * Shows a list of Facebook native ads with a loading spinner. onCreate wires the spinner to the
 * adapter's load callbacks. If the Facebook app is installed, it creates or reuses the adapter's
 * NativeAdsManager, starts loading, arms a 5-second timeout and submits a background load task;
 * otherwise it tells the adapter there are no ads. onDestroy cancels the timeout, tears down each
 * loaded native ad and detaches the manager's listener.
 */
package com.lanvavik.launcher.search.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.ad.AdItem;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.widgets.PointLoadingView;
import com.lanvavik.launcher.config.GlobalPropConfig;
import com.facebook.ads.NativeAdsManager;

import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.AppUtils;

public class FbPickActivity extends ThemeBaseActivity {
    FbAdAdapter adapter;
    Context context;
    PointLoadingView loadingView;
    View loadingBgView;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_listview_activity);
        context = this;
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        loadingView = (PointLoadingView) findViewById(R.id.h5_loading);
        loadingBgView = findViewById(R.id.h5_loading_bg);
        listView = (ListView) findViewById(R.id.fb_listview);
        // Both success and failure end in hideLoading, so the spinner stops whichever way loading
        // finishes.
        adapter = new FbAdAdapter(context, new AdLoadListener() {
            @Override
            public final void onLoadStart() {
                if (loadingView != null) {
                    loadingView.startRotate();
                }
            }

            @Override
            public final void onAdsLoaded() {
                hideLoading();
            }

            @Override
            public final void onLoadFailed() {
                hideLoading();
            }
        });
        listView.setAdapter(adapter);
        // Without the Facebook app installed, no ad request is made here.
        if (!AppUtils.isInstalled(adapter.context, "com.facebook.katana")) {
            adapter.notifyNoAds();
        } else {
            if (adapter.adsManager == null) {
                // A count of 0 or less falls back to 5, as does a missing key; for example, -2
                // becomes 5.
                int num = GlobalPropConfig.getInstance(adapter.context).getInt("home.appwall.count", 5);
                adapter.adsManager = new NativeAdsManager(adapter.context,
                        GlobalPropConfig.getInstance(adapter.context).getString("id.home.appwall", "YOUR_PLACEMENT_ID"),
                        num > 0 ? num : 5);
            }
            // The adapter is registered before loadAds so that it receives the manager's
            // callbacks.
            adapter.adsManager.setListener(adapter);
            adapter.adsManager.loadAds();
            try {
                if (adapter.listener != null) {
                    // Called directly here to start the spinner; any exception from the listener
                    // is swallowed, so setup continues.
                    adapter.listener.onLoadStart();
                }
            } catch (Exception ignored) {
            }
            // Removing first keeps only one pending timeout; the runnable fires 5000 ms later
            // unless onDestroy removes it.
            adapter.handler.removeCallbacks(adapter.timeoutRunnable);
            adapter.handler.postDelayed(adapter.timeoutRunnable, 5000);
            ThreadPool.getInstance().submit(new FbAdAdapter.LoadTask(adapter));
            com.lanvavik.browser.stats.StatsReporter.report(adapter.context, 8048, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            try {
                if (adapter.handler != null) {
                    adapter.handler.removeCallbacks(adapter.timeoutRunnable);
                }

                if (adapter.adItems != null && adapter.adItems.size() != 0) {
                    for (AdItem item : adapter.adItems) {
                        if (item.nativeAd != null) {
                            // Listeners are cleared before unregisterView and destroy, so later
                            // events from this ad are not delivered to this screen.
                            item.nativeAd.setImpressionListener(null);
                            item.nativeAd.setAdListener(null);
                            item.nativeAd.unregisterView();
                            item.nativeAd.destroy();
                        }
                    }
                }

                if (adapter.adsManager != null) {
                    // Detaching the listener stops further manager callbacks from reaching the
                    // adapter after the screen closes.
                    adapter.adsManager.setListener(null);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stops the spinner and hides its backdrop; both are skipped if loadingView was not found in
     * the layout.
     */
    private void hideLoading() {
        if (loadingView != null) {
            loadingView.stopRotate();
            loadingBgView.setVisibility(View.GONE);
        }
    }
}
