/*
 * Hosts the home page: a scrollable top sites view, a search bar that follows its scroll, and two
 * screenshot capturers for normal and incognito thumbnails. Scroll callbacks move the search bar.
 * Tapping the bar scrolls the top sites up by the bar's offset while fading them out, and the next
 * time the home is made visible the scroll and fade are reversed. setController, setNightMode and
 * setVoiceSupport pass settings on to the child views, and the active and visible flags decide
 * which of them refresh.
 */
package com.lanvavik.browser.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.main.TabController;
import com.lanvavik.browser.main.TabManager;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.preview.ScreenshotCapturer;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.UiUtils;

import java.util.List;

public class HomeScrollView extends FrameLayout implements View.OnTouchListener {
    public HomeTopSitesView topSitesView;
    public ScreenshotCapturer normalThumbnailer;
    public ScreenshotCapturer incognitoThumbnailer;
    public boolean hotSitesEnabled = false;
    public boolean nightMode = false;
    public boolean active = false;
    /**
     * Set when the search bar animation completes so setHomeVisible plays the reverse animation
     * once; cleared when that ends or is cancelled.
     */
    boolean restoreNeeded = false;
    /**
     * Scroll position of the top sites view captured when the search bar is tapped, and restored
     * later.
     */
    int savedScrollY = 0;
    private Context context;
    private HomeSearchBar searchBar;
    private int scrollOffset = 0;
    /**
     * Last search bar offset from the scroll listener, never below zero; it is the distance the
     * tap animation scrolls.
     */
    private int currentOffset = 0;
    /**
     * Fixed 72dp distance in pixels, the base value returned by getSearchBarPosition.
     */
    private int searchBarOffset;
    private boolean visible = true;
    /**
     * Once set, later scroll callbacks skip applying night mode, so only the first one restyles
     * the search bar.
     */
    private boolean scrollLocked = false;
    private ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrollPosition(int position) {
            // Zero or negative positions pin the bar at the top: -20 gives Y 0, while 150 gives Y
            // 150.
            if (position <= 0) {
                searchBar.setY(0f);
                currentOffset = 0;
            } else {
                searchBar.setY(position);
                currentOffset = position;
            }

            if (searchBar != null && !scrollLocked) {
                scrollLocked = true;
                searchBar.setNightMode(nightMode);
            }
        }
    };
    private TabUiHost controller;
    private HomeSearchBar.SearchBarClickListener searchBarClickListener = new HomeSearchBar.SearchBarClickListener() {
        @Override
        public final void onSearchBarClick() {
            savedScrollY = topSitesView.getScrollY();

            // Animates from 0 to the bar offset on top of the saved scroll: with savedScrollY 300
            // and currentOffset 100, the top sites move from 300 to 400 while alpha falls from 1
            // to 0 over 200 ms.
            ValueAnimator va = ValueAnimator.ofInt(0, currentOffset);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    topSitesView.scrollTo(0,
                            (Integer) animation.getAnimatedValue() + savedScrollY);
                    topSitesView.setAlpha(1f - animation.getAnimatedFraction());

                }
            });
            va.setInterpolator(new AccelerateDecelerateInterpolator());
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    restoreNeeded = false;
                    topSitesView.scrollTo(0, savedScrollY);
                    topSitesView.setAlpha(1f);
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    restoreNeeded = true;
                }
            });
            va.setDuration(200L);
            va.start();
            if (topSitesView != null) {
                topSitesView.stopWaveAnimation();
            }
        }
    };

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        searchBarOffset = UiUtils.dpToPx(this.context, 72F);

        LayoutInflater.from(context).inflate(R.layout.home_scroll_view, this, true);

        setBackgroundColor(0xFFFFFFFF);
        setVerticalScrollBarEnabled(false);

        topSitesView = (HomeTopSitesView) findViewById(R.id.top_site_view);
        topSitesView.setOnScrollListener(scrollListener);
        topSitesView.setFullScreenView(this);

        searchBar = (HomeSearchBar) findViewById(R.id.home_search_bar);
        searchBar.setSearchBarClickListener(searchBarClickListener);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the constructor has looked up both child views, which applySettings needs.
        super.onFinishInflate();
        applySettings();
        // Both capturers snapshot this same view; the thumbnail getters choose between them by the
        // incognito flag.
        normalThumbnailer = new ScreenshotCapturer(context, this);
        incognitoThumbnailer = new ScreenshotCapturer(context, this);
        // Listening to its own touches lets any touch on the home close the brightness panel.
        setOnTouchListener(this);
    }

    public final void applySettings() {
        updateLayout(AppSettings.getInstance(context).fullscreenMode);
    }

    /**
     * Sets the top sites view's minimum height to the screen height minus a fixed amount. At
     * density 3 and 1920 px, fullscreen subtracts 112dp (336 px) for 1584; otherwise it subtracts
     * 137dp (411 px) for 1509.
     */
    public final void updateLayout(boolean fullscreen) {
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = winManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        int miniHeight;
        if (fullscreen) {
            miniHeight = UiUtils.dpToPx(context, 112f);
            miniHeight = height - miniHeight;

        } else {
            miniHeight = UiUtils.dpToPx(context, 137f);
            miniHeight = height - miniHeight;
        }
        topSitesView.setMinimumHeight(miniHeight);

        if (height > width * 1.2) {
            topSitesView.updateColumns();
            searchBar.updateWidth(width);
        } else {
            topSitesView.updateColumns();
            searchBar.updateWidth(width);
        }
    }

    public void setController(TabUiHost controller) {
        this.controller = controller;
        if (topSitesView != null) {
            topSitesView.setController(controller);
        }
        if (searchBar != null) {
            searchBar.setController(controller);
        }
    }

    /**
     * Refreshes the top sites view for the given shown state and reapplies the stored night mode
     * to the search bar; each step is skipped when its target is missing.
     */
    public final void refreshContent(boolean shown) {
        if (controller != null) {
            TabManager tabManager = controller.getTabManager();
            if (tabManager != null) {
                TabController currentTab = tabManager.currentTab;
                if (currentTab != null) {
                    this.hotSitesEnabled = currentTab.incognito;
                }
            }
        }

        if (topSitesView != null) {
            topSitesView.onWindowShown(shown);
        }

        if (searchBar != null) {
            searchBar.setNightMode(nightMode);
        }
    }

    public final void restoreTopSites() {
        // Only an active, visible home with a top sites view is told it is shown again.
        if (active && visible && topSitesView != null) {
            topSitesView.onWindowShown(true);
        }
    }

    public final void setNightMode(boolean nightMode) {
        if (nightMode) {
            setBackgroundColor(0xFF000000);
        } else {
            setBackgroundColor(0xFFFFFFFF);
        }
        this.nightMode = nightMode;
        // The background changes in every case, but the card manager, site grid and search bar are
        // restyled only while active; an inactive home just keeps the flag, which refreshContent
        // later applies to the search bar.
        if (active) {
            if (nightMode) {
                topSitesView.cardManagerView.setBackgroundResource(R.drawable.selector_bg_white);
                topSitesView.cardManagerView.setTextColor(0x80919EA9);
                topSitesView.findViewById(R.id.card_manager_layout).setBackgroundColor(0xFF14181C);
            } else {
                topSitesView.cardManagerView.setBackgroundResource(R.drawable.selector_bg);
                topSitesView.cardManagerView.setTextColor(0xFF222222);
                topSitesView.findViewById(R.id.card_manager_layout).setBackgroundColor(0xFFFFFFFF);
            }

            TopSiteAdapter sitesAdapter = topSitesView.hotSiteView.adapter;
            sitesAdapter.darkTheme = nightMode;
            // Notifying the adapter rebinds the grid cells after its theme flag changes.
            sitesAdapter.notifyDataSetChanged();
            this.searchBar.setNightMode(nightMode);

            if (nightMode) {
                searchBar.setBackgroundColor(0xFF000000);
            } else {
                searchBar.setBackgroundColor(0xFFFFFFFF);
            }
        }
    }

    public void setVoiceSupport(boolean enabled) {
        if (topSitesView != null) {
            topSitesView.setVoiceSupport(enabled);
        }

        if (searchBar != null) {
            searchBar.setVoiceSupport(enabled);
        }
    }

    /**
     * Picks the capturer that matches the incognito flag and returns 0 when that capturer is
     * missing.
     */
    public final int getThumbnailTopOffset(boolean incognito) {
        if (!incognito && normalThumbnailer != null) {
            return normalThumbnailer.topOffset;

        } else if (incognito && incognitoThumbnailer != null) {
            return incognitoThumbnailer.topOffset;
        }

        return 0;
    }

    public Bitmap getThumbnail() {
        return normalThumbnailer != null ? normalThumbnailer.getSnapshot() : null;
    }

    public Bitmap getThumbnailForIncognitoMode() {
        return incognitoThumbnailer != null ? incognitoThumbnailer.getSnapshot() : null;
    }

    public void setHomeVisible(boolean isVisible) {
        if (isVisible) {
            visible = true;
            setVisibility(VISIBLE);
            // Refreshes with the active flag, so an inactive home becomes visible without its top
            // sites being told they are shown.
            refreshContent(active);

            if (restoreNeeded) {
                // Reverses the search bar tap: it scrolls from the current position back to
                // savedScrollY (e.g. 400 down to 300) while alpha rises from 0 to 1 over 200 ms.
                ValueAnimator va = ValueAnimator.ofInt(topSitesView.getScrollY(), savedScrollY);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        topSitesView.scrollTo(0, (Integer) animation.getAnimatedValue());
                        topSitesView.setAlpha(animation.getAnimatedFraction());
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        topSitesView.scrollTo(0, savedScrollY);
                        topSitesView.setAlpha(1);
                        restoreNeeded = false;
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        restoreNeeded = false;
                    }
                });
                va.setInterpolator(new AccelerateDecelerateInterpolator());
                va.setDuration(200L);
                va.start();

                // The search bar runs its own restore animation alongside the scroll.
                searchBar.startRestoreAnimation();
            }
        } else {
            visible = false;
            setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != controller) {
            controller.closeBrightnessPanel();
        }

        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }

    public final void handleActivityResult(int requestCode) {
        // Only request code 4104 has an effect: it marks the weather view, when present, for a
        // pending update.
        if (topSitesView != null && requestCode == 4104) {
            HomeTopSitesView v = topSitesView;
            if (requestCode == 4104 && v.weatherView != null) {
                v.weatherView.pendingUpdate = true;
            }
        }
    }

    public List<HotSiteItem> getHotSites() {
        return topSitesView != null ? topSitesView.getHotSites() : null;
    }

    public int getSearchBarPosition() {
        // Returns the fixed offset when the bar sits at or above the top; otherwise adds its Y and
        // 12dp. At density 2 with Y 50, that gives 50 + 144 + 24 = 218.
        int searchBarY = (int) searchBar.getY();
        if (searchBarY <= 0) {
            return searchBarOffset;
        }
        return searchBarY + searchBarOffset + UiUtils.dpToPx(context, 12);
    }

    public interface ScrollListener {
        /**
         * Receives the top sites view's scroll position, which becomes the search bar's Y.
         */
        void onScrollPosition(int position);
    }
}
