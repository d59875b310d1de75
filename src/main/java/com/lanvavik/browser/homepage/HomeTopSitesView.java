/*
 * Builds and runs the browser home page as a vertical scroll view holding a search bar, a weather
 * card, a hot-site grid, hot words, a card-settings button and a wave view. The search bar's top
 * margin and the weather card's height are sized from the screen height. Data callbacks post their
 * lists to a Handler, which turns most-visited items into hot-site items for the grid adapter.
 * Attaching adds the view to the shared HomepageManager listener list and asks for a notify of all
 * listeners. Detaching removes the view and clears queued messages, and once no listener is left
 * it also drops the manager's queued refresh work and its static instance. Layout and scrolling
 * recompute the search bar offset and report it to an optional scroll listener.
 */
package com.lanvavik.browser.homepage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.MostVisitedItem;
import com.lanvavik.browser.homepage.manager.DisplaySettingActivity;
import com.lanvavik.browser.homepage.manager.HomepageManager;
import com.lanvavik.browser.homepage.manager.OnDataChangedListener;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.savedpage.SavedPage;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.weather.ui.HomeWeatherView;
import com.lanvavik.browser.widgets.UpDownWaveView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.tercel.searchprotocol.lib.HWInfo;
import org.tercel.searchprotocol.lib.TopSiteManager;

public class HomeTopSitesView extends ScrollView implements View.OnClickListener, HomeDataListener,
        OnDataChangedListener {
    public Context context;
    public HomeHotSiteView hotSiteView;
    /**
     * 搜索栏
     */
    private View searchBarView;
    HomeWeatherView weatherView;
    /**
     * Its hotWords, extraWords and tempWords lists are read and replaced directly by
     * refreshHotWords and by the refresh listener set in initView.
     */
    HotWordsLayout hotWordsLayout;
    /**
     * 定制卡片管理界面按钮
     */
    public TextView cardManagerView;
    /**
     * 定制卡片是否被点击
     */
    private boolean cardManagerClicked = false;
    private UpDownWaveView waveView;
    /**
     * Stays null until setController is called; hot word clicks do nothing while it is null.
     */
    TabUiHost controller;
    /**
     * Latched to true on the first downward scroll in onScrollChanged; nothing in this class sets
     * it back.
     */
    public boolean scrolledDown = false;
    /**
     * Latched to true in onInterceptTouchEvent the first time a move goes up the screen; nothing
     * in this class resets it.
     */
    public boolean touchMovedUp = false;
    /**
     * Lets the first onWindowShown start the wave at once; later calls restart it only after a 3
     * second delay.
     */
    private boolean firstShow = true;
    /**
     * detect scrolling horizontal or vertical
     */
    private float scrollDistanceX, scrollDistanceY;
    /**
     * 用于计算滚动方向的前一次手指位置
     */
    private float lastTouchX, lastTouchY;
    /**
     * Zero means not read yet, so onLayout keeps retrying the lookup on every layout until it
     * returns a non-zero height.
     */
    private int statusBarHeight;
    private int searchBarTop;
    private HomeScrollView.ScrollListener scrollListener = null;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the view. Code 1 rebuilds the pinned most-visited sites, 6 starts the wave, and
     * 4096 forwards hot-site lists with the UI type in arg1; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public final void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // converts the most visited items (at most 8) into hot site items
                    if (hotSiteView != null) {
                        HomeHotSiteView view = hotSiteView;
                        ArrayList<MostVisitedItem> data = (ArrayList<MostVisitedItem>) msg.obj;
                        List<HotSiteItem> items;
                        // Null or empty data leaves items null. onWindowShown sends exactly this
                        // when the most-visited card is turned off.
                        if (data != null && data.size() > 0) {
                            items = new ArrayList<>(data.size());
                            int count = 0;
                            for (MostVisitedItem item : data) {
                                if (count >= 8) {
                                    break;
                                }
                                Bitmap bitmap;
                                int color;
                                int darkFlag;
                                // decodeByteArray returns null for bytes it cannot decode, so an
                                // unreadable favicon falls back to the preset color just like a
                                // missing one.
                                if (item.favicon != null
                                        && (bitmap = BitmapFactory.decodeByteArray(item.favicon, 0,
                                                item.favicon.length)) != null) {
                                    // Index 0 is the extracted color and index 1 is a flag where 1
                                    // marks a deep color. An extracted value of -1 is also treated
                                    // as no color below.
                                    int[] colorInfo = UiUtils.extractColors(bitmap);
                                    color = colorInfo[0];
                                    darkFlag = colorInfo[1];
                                } else {
                                    darkFlag = -1;
                                    color = -1;
                                }
                                HotSiteItem site = new HotSiteItem();
                                site.type = 1;
                                if (color != -1) {
                                    site.color = color;
                                    site.deepColor = darkFlag == 1;
                                } else {
                                    // Each preset row is read as {color, deep flag}, and a flag of
                                    // 1 marks a deep color; row 0 is always used for the fallback.
                                    site.colorIndex = 0;
                                    site.color = HomepageManager.presetColors[site.colorIndex][0];
                                    site.deepColor = HomepageManager.presetColors[site.colorIndex][1] == 1;
                                }
                                site.iconUrl = item.touchiconUrl;
                                site.title = item.title;
                                site.url = item.domain;
                                site.description = "";
                                site.source = 3;
                                items.add(site);
                                count++;
                            }
                        } else {
                            items = null;
                        }
                        if (view.adapter != null) {
                            TopSiteAdapter adapter = view.adapter;
                            // A new list is assigned before copying, so the adapter's previous
                            // pinned list object is left unchanged. The visible sites are rebuilt
                            // before the data set change is announced.
                            adapter.pinnedSites = new ArrayList<>();
                            TopSiteAdapter.copyList(items, adapter.pinnedSites);
                            adapter.rebuildVisibleSites();
                            view.adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                case 6:
                    startWaveAnimation();
                    break;
                case 4096:
                    List<HotSiteItem> hotSites = (List<HotSiteItem>) msg.obj;
                    if (hotSiteView != null) {
                        hotSiteView.updateHotSites(hotSites, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * All three constructors end in initView, so inflation and wiring happen both when the view is
     * built in code and when it is built from XML.
     */
    public HomeTopSitesView(Context context) {
        super(context);
        initView(context);
    }

    public HomeTopSitesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeTopSitesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Worked example with a screen height of 2000 px: the search bar top margin becomes
        // (int)(0.04*2000) = 80 px, and the weather card height becomes (int)(0.38*2000) = 760 px.
        int height = UiUtils.getDisplayMetrics().heightPixels;
        LayoutInflater.from(context).inflate(R.layout.home_top_sites_view, this, true);
        hotSiteView = (HomeHotSiteView) findViewById(R.id.home_hotsite_view);
        hotSiteView.setHomeController(this);
        searchBarView = findViewById(R.id.empty_search_bar);
        LinearLayout.LayoutParams searchLp = (LinearLayout.LayoutParams) searchBarView.getLayoutParams();
        searchLp.topMargin = (int) (0.04 * height);
        searchBarView.setLayoutParams(searchLp);

        weatherView = (HomeWeatherView) findViewById(R.id.weather_view);
        RelativeLayout.LayoutParams weatherLp = (RelativeLayout.LayoutParams) weatherView
                .getLayoutParams();
        weatherLp.height = (int) (0.38 * height);
        weatherView.setLayoutParams(weatherLp);

        cardManagerView = (TextView) findViewById(R.id.card_manager);
        cardManagerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeTopSitesView.this.context,
                        DisplaySettingActivity.class);
                HomeTopSitesView.this.context.startActivity(intent);
                // The flag is set after the activity starts. onWindowShown clears it only when it
                // is called with prevScrolledDown true.
                cardManagerClicked = true;
            }
        });
        waveView = (UpDownWaveView) findViewById(R.id.wave_view);
        setVerticalScrollBarEnabled(false);
        HomepageManager manager = HomepageManager.getInstance(this.context);
        // When the manager has no work handler yet, the top-site refresh request is skipped rather
        // than queued.
        if (manager.workHandler != null) {
            manager.workHandler.sendEmptyMessage(HomepageManager.WorkHandler.MSG_REFRESH_TOPSITES);
        }

        hotWordsLayout = (HotWordsLayout) findViewById(R.id.home_hot_word);
        hotWordsLayout.setOnHotWordsRefreshClickListener(new HotWordsLayout.OnRefreshClickListener() {

            @Override
            public void onRefresh() {
                if (hotWordsLayout != null) {
                    HotWordsLayout layout = hotWordsLayout;
                    if (layout.adapter != null) {
                        int showNum;
                        // With no flow layout, showNum is 0, so the branch below puts every pooled
                        // word into otherWords and shuffles the whole pool.
                        if (layout.flowLayout != null) {
                            showNum = layout.flowLayout.getShowNum();
                        } else {
                            showNum = 0;
                        }
                        // The shuffle pool is built, homepage words first, then remote words,
                        // only while it is empty.
                        if (layout.tempWords.size() == 0) {
                            layout.tempWords.addAll(layout.hotWords);
                            layout.tempWords.addAll(layout.extraWords);
                        }
                        // keeps the first words in place and shuffles the rest to the front
                        if (showNum <= layout.tempWords.size()) {
                            List<HWInfo> shownWords = new ArrayList<>();
                            List<HWInfo> otherWords = new ArrayList<>();
                            for (int i = 0; i < layout.tempWords.size(); i++) {
                                if (i < showNum) {
                                    shownWords.add(layout.tempWords.get(i));
                                } else {
                                    otherWords.add(layout.tempWords.get(i));
                                }
                            }
                            Collections.shuffle(otherWords);
                            layout.tempWords.clear();
                            layout.tempWords.addAll(otherWords);
                            layout.tempWords.addAll(shownWords);
                        } else {
                            Collections.shuffle(layout.tempWords);
                        }
                        HotWordsLayout.HotWordsAdapter adapter = layout.adapter;
                        // The adapter receives the tempWords list object itself, not a copy. Later
                        // refreshes, and the clear in refreshHotWords, change what the adapter
                        // holds.
                        adapter.items = layout.tempWords;
                        if (adapter.changeListener != null) {
                            adapter.changeListener.onChanged();
                        }
                    }
                }
            }
        });
        hotWordsLayout.setOnHotWordsClick(new HotWordsLayout.OnHotWordClickListener() {

            @Override
            public void onHotWordClick(int position) {
                if (hotWordsLayout != null) {
                    HotWordsLayout layout = hotWordsLayout;
                    HWInfo info;
                    if (layout.adapter != null) {
                        info = layout.adapter.getWord(position);
                    } else {
                        info = null;
                    }
                    String data = info.url;
                    if (!TextUtils.isEmpty(data)) {
                        if (controller != null) {
                            controller.setUrlTitle(data, info.word);
                        }
                    } else {
                        data = info.word;
                        if (!TextUtils.isEmpty(data)) {
                            if (controller != null) {
                                controller.loadInput(data, true);
                            }
                        }
                    }
                    if (info.index >= 0) {
                    }
                }
            }
        });
        // Runs after both hot word listeners are registered, so the adapter is built on a fully
        // wired layout.
        refreshHotWords();
    }

    public void setOnScrollListener(HomeScrollView.ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // remove pending messages
        if (handler != null) {
            handler.removeMessages(4096);
            handler.removeMessages(4098);
            handler.removeMessages(1);
            handler.removeMessages(4101);
            handler.removeMessages(6);
        }
        HomepageManager manager = HomepageManager.getInstance(context);
        if (manager.listeners != null && !manager.listeners.isEmpty()) {
            Iterator<OnDataChangedListener> iterator = manager.listeners.iterator();
            while (iterator.hasNext()) {
                OnDataChangedListener listener = iterator.next();
                // Matching is by identity. The loop breaks right after removing, so the iterator
                // is not advanced over a list that has just changed.
                if (listener == this) {
                    manager.listeners.remove(listener);
                    break;
                }
            }
        }
        // no listener left: stop the pending work of the manager
        HomepageManager currentManager = HomepageManager.getInstance(context);
        if (currentManager.listeners == null || currentManager.listeners.isEmpty()) {
            if (currentManager.workHandler != null) {
                currentManager.workHandler.removeMessages(HomepageManager.WorkHandler.MSG_REFRESH_TOPSITES);
            }
            if (currentManager.uiHandler != null) {
                currentManager.uiHandler.removeMessages(HomepageManager.WorkHandler.MSG_UI_HANDLE_TOPSITE_LOAD);
            }
            // Dropping the static reference means the manager is no longer held by the class once
            // no home view is listening.
            HomepageManager.instance = null;
        }
    }

    /**
     * The preset grid is set to four columns whenever the hot-site view and its grid exist.
     */
    public final void updateColumns() {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;

        if (hotSiteView != null) {
            HomeHotSiteView hoHotSiteView = hotSiteView;
            if (hoHotSiteView.presetGridView != null) {
                hoHotSiteView.presetGridView.setNumColumns(4);
            }
        }
    }

    /**
     * 当手机横竖屏切换时,根据需要关闭当前窗口.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissDialog();
    }

    /**
     * Any exception thrown by dismiss is swallowed, so a configuration change still finishes
     * normally.
     */
    public final void dismissDialog() {
        if (hotSiteView != null && hotSiteView.adapter != null) {
            TopSiteAdapter adapter = hotSiteView.adapter;
            try {
                if (adapter.popupWindow != null) {
                    adapter.popupWindow.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The controller is kept here for hot word clicks and is also handed to the hot-site view for
     * its own navigation.
     */
    public void setController(TabUiHost controller) {
        this.controller = controller;
        if (hotSiteView != null) {
            hotSiteView.setController(controller);
        }
    }

    public void setFullScreenView(View decorView) {
        if (hotSiteView != null) {
            hotSiteView.setFullScreenView(decorView);
        }
    }

    /**
     * The search bar offset is refreshed first so the scroll listener sees the current position.
     * Then the weather and most-visited cards follow the current settings, and the wave is started
     * or rescheduled.
     */
    public final void onWindowShown(boolean prevScrolledDown) {
        updateSearchBarPosition();
        if (prevScrolledDown) {
            if (cardManagerClicked) {
                cardManagerClicked = false;
            }
        }
        // The home card settings (DisplaySettingActivity) decide whether the weather card and the
        // most-visited sites show; without most-visited sites the pinned list is emptied.
        AppSettings settings = AppSettings.getInstance(context);
        weatherView.setVisibility(settings.weatherEnabled ? View.VISIBLE : View.GONE);
        if (hotSiteView != null) {
            if (settings.showMostVisitCard) {
                hotSiteView.refreshBookmarks();
            } else if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1, null));
            }
        }
        if (firstShow) {
            firstShow = false;
            startWaveAnimation();
        } else if (handler != null) {
            stopWaveAnimation();
            handler.sendEmptyMessageDelayed(6, 3000L);
        }
    }

    /**
     * The animator is created once and reused. It moves waveShiftRatio from 1 to 0 over 6 s and
     * repeats twice, so one start runs three passes, 18 s in total.
     */
    private void startWaveAnimation() {
        if (waveView != null) {
            if (waveView.waveAnimator == null) {
                waveView.waveAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 1.0f, 0.0f);
                waveView.waveAnimator.setRepeatCount(2);
                waveView.waveAnimator.setDuration(6000L);
                waveView.waveAnimator.setInterpolator(new LinearInterpolator());
            }
            waveView.setShowWave(true);
            waveView.waveAnimator.start();
        }
    }

    /**
     * Cancelling and resetting the ratio to 1, the animator's start value, leaves the wave at
     * rest. Removing code 6 stops a delayed restart.
     */
    public final void stopWaveAnimation() {
        if (waveView != null) {
            if (waveView.waveAnimator != null) {
                waveView.waveAnimator.cancel();
            }
            waveView.setWaveShiftRatio(1.0f);
        }
        if (handler != null) {
            handler.removeMessages(6);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HomepageManager manager = HomepageManager.getInstance(context);
        if (manager.listeners == null) {
            manager.listeners = new ArrayList<>(1);
        }
        manager.listeners.add(this);
        HomepageManager.getInstance(context).notifyAllListeners();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeight(context);
        }
        updateSearchBarPosition();
        if (hotSiteView != null && hotSiteView.adapter != null) {
            hotSiteView.adapter.rebuildVisibleSites();
        }
    }

    /**
     * Set whether or not the voice search is supported.
     */
    public void setVoiceSupport(boolean voiceSupported) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_search_bar) {
            UiUtils.showToast(context, "click");
            scrollTo(0, 0);
        }
    }

    @Override
    public final void onBookmarksLoaded(ArrayList<MostVisitedItem> data) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1, data));
        }
    }

    public List<HotSiteItem> getHotSites() {
        if (hotSiteView != null) {
            return hotSiteView.getHotSites();
        } else {
            return null;
        }

    }

    @Override
    public final void onHistoryLoaded(ArrayList<SavedPage> data) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(4101,
                    data));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollDistanceX = scrollDistanceY = 0.0f;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                scrollDistanceX += Math.abs(x - lastTouchX);
                scrollDistanceY += Math.abs(y - lastTouchY);
                if (!touchMovedUp && y < lastTouchY) {
                    touchMovedUp = true;
                }
                lastTouchX = x;
                lastTouchY = y;
                if (scrollDistanceX > scrollDistanceY) {
                    // horizontal scroll, do not intercept the event
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Reads the platform's status bar dimension. Any failure returns 0.
     */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // getIdentifier returns 0 when the name is unknown. The dimension lookup then throws,
            // which the catch turns into the default.
            int temp = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * @return 搜索栏距离可视区顶部的距离
     */
    public int getHomeSearchBarTop() {
        return searchBarTop;
    }

    /**
     * The home page's top is subtracted from the screen y, whether the status bar or the address
     * bar lies above it. For example, screen y 300 with the home page at 120 gives 180.
     */
    private void updateSearchBarPosition() {
        // calculates the top offset of the search bar, relative to the home page, which places it
        int[] coords = new int[2];
        searchBarView.getLocationOnScreen(coords);
        int[] homeCoords = new int[2];
        ((View) getParent()).getLocationOnScreen(homeCoords);
        searchBarTop = coords[1] - homeCoords[1];

        // The listener gets the offset on every recompute, including each scroll step and each
        // layout pass.
        if (scrollListener != null) {
            scrollListener.onScrollPosition(searchBarTop);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > oldt) {
            if (!scrolledDown) {
                scrolledDown = true;
            }
        }
        updateSearchBarPosition();
    }

    @Override
    public final void onItemsChanged(List<HotSiteItem> items, int uiType) {
        if (hotSiteView != null) {
            HomeHotSiteView view = hotSiteView;
            // hotSiteManager is updated before the adapter reads its items, so the adapter shows the new
            // list.
            view.hotSiteManager.updateItems(items, uiType);
            view.adapter.setSites(view.hotSiteManager.mergedItems);
            view.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemsUpdated(List<HotSiteItem> items, int uiType, boolean immediately) {
        if (immediately) {
            if (hotSiteView != null) {
                hotSiteView.updateHotSites(items, uiType);
            }
        } else {
            Message msg = Message.obtain(handler);
            msg.what = 4096;
            msg.obj = items;
            msg.arg1 = uiType;
            msg.sendToTarget();
        }
    }

    /**
     * Homepage words and remote words are read from TopSiteManager. The method returns early when
     * both are null or when homepage hot words are hidden. Each list is replaced only when a new
     * one arrives. The layout is made visible when either list is non-empty, but this method never
     * hides it.
     */
    public final void refreshHotWords() {
        if (hotWordsLayout == null) {
            return;
        }
        List<HWInfo> remoteWords = TopSiteManager.getInstance(context).getRemoteHotWords();
        List<HWInfo> words = TopSiteManager.getInstance(context).getHotWords(
                "homepage");
        if (remoteWords == null && words == null) {
            // no more data
            return;
        }
        if (TopSiteManager.getInstance(context).isHotWordsHidden(
                "homepage")) {
            return;
        }
        HotWordsLayout layout = hotWordsLayout;
        if (words != null) {
            // The old list object is cleared before it is replaced. Any holder of that object,
            // such as an older adapter, sees it empty afterwards.
            layout.hotWords.clear();
            layout.hotWords = words;
        }
        if (remoteWords != null) {
            layout.extraWords.clear();
            layout.extraWords = remoteWords;
        }
        if (words != null && words.size() > 0 || remoteWords != null && remoteWords.size() > 0) {
            layout.setVisibility(View.VISIBLE);
        }
        // Emptying the shuffle pool makes the next refresh rebuild it from the current homepage
        // and remote words.
        layout.tempWords.clear();
        List<HWInfo> allWords = new ArrayList<>();
        allWords.addAll(layout.hotWords);
        allWords.addAll(layout.extraWords);
        // A new adapter gets a fresh combined list with homepage words first and remote words
        // after, and it replaces the adapter on the flow layout.
        layout.adapter = layout.new HotWordsAdapter(allWords);
        layout.flowLayout.setAdapter(layout.adapter);
    }
}
