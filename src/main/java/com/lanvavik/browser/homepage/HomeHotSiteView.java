/*
 * Shows a grid of hot sites on the home page and passes bookmark loads on to a home controller.
 * The constructor inflates the layout and makes one adapter the grid's data source and its click
 * and long-click handler. updateHotSites merges incoming lists in the shared merger singleton and
 * redraws the grid. setController and setFullScreenView pass the browser host and an anchor view
 * on to that adapter. refreshBookmarks asks a worker handler to load most-visited entries, and the
 * listener field hands the result to the controller.
 */
package com.lanvavik.browser.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.MostVisitedItem;
import com.lanvavik.browser.homepage.manager.SitesMerger;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.widgets.InnerScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeHotSiteView extends FrameLayout {
    public SitesMerger hotSiteManager;
    public TopSiteAdapter adapter;
    InnerScrollGridView presetGridView;
    private HomeDataListener homeController;
    private Context context;

    /**
     * Forwards the loaded list to the home controller; if none has been set, the list is dropped.
     */
    private MostVisitedItem.OnMostVisitedListener bookmarkListener = new MostVisitedItem.OnMostVisitedListener() {
        @Override
        public final void onLoaded(ArrayList<MostVisitedItem> list) {
            if (homeController != null) {
                homeController.onBookmarksLoaded(list);
            }
        }
    };

    public HomeHotSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(this.context).inflate(R.layout.home_hot_site_view, this, true);

        presetGridView = (InnerScrollGridView) findViewById(R.id.preset_gridView);
        adapter = new TopSiteAdapter(this.context);
        presetGridView.setAdapter(adapter);
        presetGridView.setOnItemClickListener(adapter);
        presetGridView.setOnItemLongClickListener(adapter);
        hotSiteManager = SitesMerger.getInstance();
    }

    public void setHomeController(HomeDataListener hc) {
        homeController = hc;
    }

    public final void refreshBookmarks() {
        BrowserDataManager dataManager = BrowserDataManager.getInstance();
        MostVisitedItem.OnMostVisitedListener listener = bookmarkListener;
        // With no worker handler yet, the request is skipped and no callback follows; otherwise
        // message code 13 carries the listener to the worker.
        if (dataManager.workerHandler != null) {
            dataManager.workerHandler.sendMessage(dataManager.workerHandler.obtainMessage(13,
                    listener));
        }
    }

    public final void updateHotSites(List<HotSiteItem> hotSites, int source) {
        hotSiteManager.updateItems(hotSites, source);
        // The adapter shows the merger's merged list, not the list passed in; notifying it redraws
        // the grid.
        adapter.setSites(hotSiteManager.mergedItems);
        adapter.notifyDataSetChanged();
    }

    public void setController(TabUiHost controller) {
        if (adapter != null) {
            adapter.browser = controller;
        }
    }

    public void setFullScreenView(View anchorView) {
        if (adapter != null) {
            adapter.anchorView = anchorView;
        }
    }

    public List<HotSiteItem> getHotSites() {
        return hotSiteManager == null ? null : hotSiteManager.mergedItems;

    }
}
