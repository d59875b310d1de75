/*
 * Home page section listing pages saved for offline reading. It starts hidden, and each time it is
 * attached to a window it asks the download data manager for the saved pages unless a request is
 * already pending. The load callback builds a new adapter on the main thread and shows the section
 * only when the list has entries. It also hands the same list to the home controller. Tapping a
 * row opens that page and tapping the title opens the full saved pages screen, both through the
 * browser host set by setController; without a host the taps do nothing.
 */
package com.lanvavik.browser.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.download.DownloadDataManager;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.offlinereader.OfflinePageAdapter;
import com.lanvavik.browser.offlinereader.OfflineReader;
import com.lanvavik.browser.savedpage.SavedPage;
import com.lanvavik.launcher.widget.InnerScrollListView;

import java.util.ArrayList;
import java.util.List;

public class HomeReadOfflineView extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Context context;
    private View titleLayout;
    private TextView titleText;
    private ImageView titleArrow;
    private InnerScrollListView contentList;

    private HomeDataListener homeController;

    private OfflinePageAdapter offlineAdapter;

    private TabUiHost controller;
    /**
     * Set while a list request is pending, so attaching again before the callback returns does not
     * start a second request.
     */
    private boolean loading = false;
    private OfflineReader.LoadCallback loadCallback = new OfflineReader.LoadCallback() {
        @Override
        public final void onLoaded(final List<SavedPage> list) {
            // Cleared before the list is shown so the next attach can request a fresh list.
            loading = false;
            // Called on the reader's worker thread; the list is shown on the main thread.
            post(new Runnable() {
                @Override
                public void run() {
                    offlineAdapter = new OfflinePageAdapter(context, list);
                    contentList.setAdapter(offlineAdapter);
                    // An empty list hides the whole section, leaving no empty header on the home
                    // page.
                    setVisibility(offlineAdapter.getCount() > 0 ? VISIBLE : GONE);
                }
            });
            if (homeController != null) {
                // The controller gets the list right away, possibly before the posted adapter
                // update has run.
                homeController.onHistoryLoaded((ArrayList<SavedPage>) list);
            }
        }
    };

    public HomeReadOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.home_read_offline_view, this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.offline_rootview);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        setVisibility(GONE);

        titleLayout = findViewById(R.id.home_read_offline_title_layout);
        titleLayout.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.home_read_offline_title_text);
        titleArrow = (ImageView) findViewById(R.id.home_read_offline_title_arraw);

        contentList = (InnerScrollListView) findViewById(R.id.home_read_offline_content);
        contentList.setOnItemClickListener(this);
        contentList.setDivider(null);
    }

    /**
     * The saved pages are read when the view is placed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loading) {
            loading = true;
            DownloadDataManager.getInstance().requestList(loadCallback);
        }
    }

    public void setHomeController(HomeDataListener hc) {
        homeController = hc;
    }

    public void setFullScreenView(View anchorView) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {
        SavedPage savedPage = offlineAdapter.getPageItem(position);
        if (null != controller) {
            // The host receives one string joining a fixed prefix, the page name, an end marker
            // and the page url.
            String url = "saved_page_" + savedPage.name + "apus_file_name_end" + savedPage.url;
            controller.openSavedPage(url);
        }
    }

    public final void setController(TabUiHost controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        } else {
            switch (v.getId()) {
                case R.id.home_read_offline_title_layout:
                    if (null != controller) {
                        controller.openSavedPages();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
