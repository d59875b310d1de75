/*
 * Shows a card of news items inside a FrameLayout, kept hidden until a NewsManager delivers an
 * initial non-empty list. On attach it creates the manager once and installs a listener that
 * rebuilds one child view per supported item. It also refreshes NewsPrefs and binds to
 * CoreService; once connected it registers a callback that refreshes NewsPrefs again on prefs
 * changes. On detach it unregisters the callback, unbinds, and clears queued handler messages in
 * the manager's session and worker. Taps on news_center open NewsActivity, and taps on children go
 * through childClickListener, which sends the url with NewsSender and records stats.
 */
package com.lanvavik.news.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.lib.remote.BrowserCallback;
import com.lanvavik.browser.lib.remote.BrowserService;
import com.lanvavik.browser.main.UIController;
import com.lanvavik.browser.service.CoreService;
import com.lanvavik.browser.sp.NewsPrefs;
import com.lanvavik.browser.stats.StatsUtil;
import com.lanvavik.browser.utils.DisplayUtil;
import com.lanvavik.browser.utils.ServiceUtil;
import com.lanvavik.launcher.search.lib.H5GameInfo;
import com.lanvavik.launcher.search.lib.TopSiteInfo;
import com.lanvavik.nativenews.activity.NewsActivity;
import com.lanvavik.nativenews.utils.NewsSender;
import com.lanvavik.news.NewsManager;
import com.lanvavik.news.data.NewsItem;
import com.lanvavik.news.data.NewsSession;
import com.lanvavik.news.info.BannerInfo;
import com.lanvavik.news.info.H5Info;
import com.lanvavik.news.info.NewsInfo;
import com.lanvavik.news.info.ShoppingInfo;
import com.lanvavik.news.loader.NewsWorker;

import java.util.List;

/**
 * 新闻资讯推荐卡片
 */
public class NavigationNewsView extends FrameLayout
        implements View.OnClickListener {
    public Context context;
    public NewsManager newsManager;
    private UIController uiController;
    public LinearLayout newsInfoLayout;

    private boolean needsReset = true;
    /**
     * Position handed to the next child view. It is reset to 0 on each rebuild and advanced only
     * when a child is actually added.
     */
    private int position = -1;
    /**
     * Passed to each child view at the moment it is built.
     */
    public boolean nightMode = false;
    public boolean enabled = true;
    public TextView centerTitle;
    public ImageView refreshBtn;
    public LinearLayout centerLayout;

    public NavigationNewsView(Context context) {
        super(context);
        initViews(context);
    }

    public NavigationNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.navigation_news_view, this, true);
        newsInfoLayout = (LinearLayout) findViewById(R.id.news_info_layout);
        findViewById(R.id.news_center).setOnClickListener(this);
        centerTitle = (TextView) findViewById(R.id.news_center_title);
        refreshBtn = (ImageView) findViewById(R.id.news_refresh_btn);
        centerLayout = (LinearLayout) findViewById(R.id.news_center);
        // Starts as GONE, so the card takes no space until data arrives.
        setVisibility(View.GONE);
    }

    // 显示或隐藏新闻卡片
    public void setCardVisible(boolean enable) {
        setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setUIController(UIController uiController) {
        this.uiController = uiController;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created only once per view, so a later re-attach reuses the same manager and its
        // session.
        if (newsManager == null) {
            newsManager = new NewsManager(context.getApplicationContext());
        }

        // Each attach assigns a fresh listener, replacing any earlier one on the same manager.
        newsManager.listener = new NewsManager.NewsListener() {
            @Override
            public final void onNewsUpdated(List<NewsItem> newsItems, boolean isInit) {
                // Three outcomes. An empty list clears and hides the card. A non-empty initial
                // list rebuilds every child. A non-empty non-initial list is handled like an empty
                // one and also clears and hides the card.
                if (newsItems.size() == 0) {
                    needsReset = true;
                    newsInfoLayout.removeAllViews();
                    setCardVisible(false);
                } else {
                    if (newsInfoLayout != null) {
                        if (isInit) {
                            if (getVisibility() != View.VISIBLE && newsItems != null && newsItems
                                    .size() != 0) {
                                setCardVisible(true);
                            }
                            // Children built below receive consecutive positions starting at 0.
                            position = 0;
                            if (newsItems != null && !newsItems.isEmpty()) {
                                // Old children are removed first, so a rebuild replaces the list
                                // instead of appending duplicates.
                                newsInfoLayout.removeAllViews();
                                final LinearLayout.LayoutParams mLayoutParam =
                                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context,
                                                1));
                                mLayoutParam.leftMargin = mLayoutParam.rightMargin = DisplayUtil.dp2px
                                        (context, 16);

                                final int maxCount = newsItems.size();
                                needsReset = false;
                                // Types map to views: 1, 2 and 3 with NewsInfo data make a
                                // NewsView; 7 with H5Info and 10 with ShoppingInfo make a
                                // ShoppingView; 5 with BannerInfo makes a BannerView. Any other
                                // type, or data of the wrong class, is skipped. Example: types [1,
                                // 4, 5] give a NewsView at position 0, skip the 4, and give a
                                // BannerView at position 1.
                                for (int i = 0; i < maxCount; i++) {
                                    final NewsItem newsItem = newsItems.get(i);
                                    View childView = null;
                                    switch (newsItem.type) {
                                        case 1:
                                        case 2:
                                        case 3:
                                            if (newsItem.data instanceof NewsInfo) {
                                                // isFirst follows the list index i, not position, so
                                                // if item 0 is skipped no child is marked first.
                                                final boolean isFirst = (i == 0);
                                                final NewsView newsView = new NewsView(context,
                                                        newsItem
                                                        .type, isFirst, position, nightMode);
                                                newsView.setNewsInfo((NewsInfo) newsItem.data);
                                                newsView.setOnChildItemClickListener
                                                        (childClickListener);
                                                childView = newsView;
                                                newsInfoLayout.addView(childView);
                                            }
                                            break;
                                        case 7:
                                            if (newsItem.data instanceof H5Info) {
                                                final ShoppingView shoppingView = new
                                                        ShoppingView
                                                        (context, newsItem.type, position,
                                                                nightMode);
                                                shoppingView.setH5Info((H5Info) newsItem
                                                        .data);
                                                shoppingView.setOnChildItemClickListener
                                                        (childClickListener);
                                                childView = shoppingView;
                                                newsInfoLayout.addView(childView);
                                            }
                                            break;
                                        case 5:
                                            if (newsItem.data instanceof BannerInfo) {
                                                final BannerView bannerView = new BannerView
                                                        (context, position, nightMode);
                                                bannerView.setBannerInfo((BannerInfo)
                                                        newsItem.data);
                                                bannerView.setOnChildItemClickListener
                                                        (childClickListener);
                                                childView = bannerView;
                                                newsInfoLayout.addView(childView);
                                            }
                                            break;
                                        case 10:
                                            if (newsItem.data instanceof ShoppingInfo) {
                                                final ShoppingView shoppingView = new
                                                        ShoppingView
                                                        (context, newsItem.type, position,
                                                                nightMode);
                                                shoppingView.setShoppingInfo((ShoppingInfo)
                                                        newsItem.data);
                                                shoppingView.setOnChildItemClickListener
                                                        (childClickListener);
                                                childView = shoppingView;
                                                newsInfoLayout.addView(childView);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    // Skipped items do not consume a position.
                                    if (childView != null) {
                                        position++;
                                    }
                                }
                            }
                        } else {
                            needsReset = true;
                            newsInfoLayout.removeAllViews();
                            setCardVisible(false);
                        }
                    }
                }
            }
        };
        // Prefs are loaded here on every attach, and again whenever the service reports a prefs
        // change.
        NewsPrefs.update(context);
        // The card is hidden again on every attach; only the next initial non-empty update shows
        // it.
        setCardVisible(false);

        // The connection result arrives later through serviceConnection, and the callback is
        // registered only once onServiceConnected runs.
        ServiceUtil.bindService(context, CoreService.class, "com.apus.web.browser.pro.action.browser_operator",
                serviceConnection);

    }

    /**
     * Set by onServiceConnected and cleared by disconnectService.
     */
    private BrowserService service;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            disconnectService();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface returns null for a null binder, hence the check. A failed register is
            // ignored, and service stays set.
            service = BrowserService.Stub.asInterface(binder);
            if (service != null) {
                try {
                    service.register(serviceCallback);
                } catch (Exception ignored) {
                }
            }
        }
    };
    /**
     * Top-site and H5 game updates are accepted and ignored; only prefs changes affect this view.
     */
    private BrowserCallback.Stub serviceCallback = new BrowserCallback.Stub() {
        @Override
        public void onTopSitesUpdated(List<TopSiteInfo> topSiteInfos) throws RemoteException {

        }

        @Override
        public void onH5GamesUpdated(List<H5GameInfo> h5GameInfos) throws RemoteException {

        }

        @Override
        public void onPrefsUpdated() throws RemoteException {
            // Refreshes only when a manager exists, and uses the application context rather than
            // the view's.
            if (newsManager != null) {
                NewsPrefs.update(ApusBrowserApplication.appContext);
            }

        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering runs before unbinding, while the connection is still held.
        disconnectService();
        ServiceUtil.unbindService(context, serviceConnection);
        if (newsManager != null) {
            NewsManager manager = newsManager;
            try {
                // Removes queued messages with codes 4096, 4097 and 4098 from the session handler
                // and drops the session callback, then removes code 4096 from the worker handler.
                // Messages with these codes that are pending at detach are therefore not
                // delivered. The manager itself is kept for the next attach, and any exception
                // here is ignored.
                if (manager.newsSession != null) {
                    NewsSession session = manager.newsSession;
                    if (session.handler != null) {
                        session.handler.removeMessages(4096);
                        session.handler.removeMessages(4097);
                        session.handler.removeMessages(4098);
                    }
                    session.callback = null;
                }
                if (manager.newsWorker != null) {
                    NewsWorker worker = manager.newsWorker;
                    if (worker.handler != null) {
                        worker.handler.removeMessages(4096);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.news_center:
                    // The context must be an Activity, or the cast on the next line throws. The
                    // activity is started first, and its enter animation is applied right after.
                    getContext().startActivity(new Intent(getContext(), NewsActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.window_enter_anim, 0);
                    StatsUtil.record(context, 11255, 1);
                    StatsUtil.record(context, 11508, 1);
                    break;
                default:
                    break;
            }
        }
    }

    private OnChildItemClickListener childClickListener = new OnChildItemClickListener() {
        @Override
        public final void onChildItemClick(String url, int type, int itemId, String itemName) {
            try {
                // A null itemName is sent as an empty string, and a send failure is swallowed so
                // the stats below are still recorded.
                NewsSender.send(context, url, null, 1, itemName != null ? itemName : "", null, null, null);
            } catch (Exception ignored) {

            }

            // Every child tap counts once here and once more in a counter chosen by item type;
            // types without a case add nothing extra.
            StatsUtil.record(context, 11247, 1);
            switch (type) {
                case 1:
                    StatsUtil.record(context, 11249, 1);
                    break;
                case 2:
                    StatsUtil.record(context, 11250, 1);
                    break;
                case 3:
                    StatsUtil.record(context, 11248, 1);
                    break;
                case 5:
                    StatsUtil.record(context, 11251, 1);
                    break;
                case 7:
                    StatsUtil.record(context, 11253, 1);
                    break;
                case 10:
                    StatsUtil.record(context, 11252, 1);
                    break;
                default:
                    break;
            }

            // 前4条的点击分别统计
            if (itemId < 4) {
                // Ids 0 to 3 map to counters 11258 to 11261; for example, itemId 2 records 11260.
                StatsUtil.record(context, itemId + 11258, 1);
            }
        }
    };

    /**
     * service is cleared even if unregister throws, so a later disconnect or detach does nothing
     * further.
     */
    private void disconnectService() {
        if (service != null) {
            try {
                service.unregister(serviceCallback);
            } catch (Exception e) {
            }
            service = null;
        }
    }

    /**
     * Implemented by childClickListener, which each child view receives through
     * setOnChildItemClickListener.
     */
    public interface OnChildItemClickListener {
        //新闻列表item点击
        public void onChildItemClick(String url, int type, int index, String name);
    }
}
