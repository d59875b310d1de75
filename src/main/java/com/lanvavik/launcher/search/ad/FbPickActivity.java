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
        FbAdAdapter mAdapter = adapter;
        if (!AppUtils.isInstalled(mAdapter.context, "com.facebook.katana")) {
            mAdapter.notifyNoAds();
        } else {
            if (mAdapter.adsManager == null) {
                int num = GlobalPropConfig.getInstance(mAdapter.context).getInt("home.appwall.count", 5);
                mAdapter.adsManager = new NativeAdsManager(mAdapter.context,
                        GlobalPropConfig.getInstance(mAdapter.context).getString("id.home.appwall", "YOUR_PLACEMENT_ID"),
                        num > 0 ? num : 5);
            }
            mAdapter.adsManager.setListener(mAdapter);
            mAdapter.adsManager.loadAds();
            try {
                if (mAdapter.listener != null) {
                    mAdapter.listener.onLoadStart();
                }
            } catch (Exception ignored) {
            }
            mAdapter.handler.removeCallbacks(mAdapter.timeoutRunnable);
            mAdapter.handler.postDelayed(mAdapter.timeoutRunnable, 5000);
            ThreadPool.getInstance().submit(new FbAdAdapter.LoadTask(mAdapter));
            com.lanvavik.browser.stats.StatsReporter.report(mAdapter.context, 8048, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            FbAdAdapter adapter = this.adapter;
            try {
                if (adapter.handler != null) {
                    adapter.handler.removeCallbacks(adapter.timeoutRunnable);
                }

                if (adapter.adItems != null && adapter.adItems.size() != 0) {
                    for (AdItem item : adapter.adItems) {
                        if (item.nativeAd != null) {
                            item.nativeAd.setImpressionListener(null);
                            item.nativeAd.setAdListener(null);
                            item.nativeAd.unregisterView();
                            item.nativeAd.destroy();
                        }
                    }
                }

                if (adapter.adsManager != null) {
                    adapter.adsManager.setListener(null);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.stopRotate();
            loadingBgView.setVisibility(View.GONE);
        }
    }
}
