/*
 * Hosts a two-page ViewPager: page 0 is a quick-input bar and page 1 a row of common websites.
 * Each page is created lazily the first time it is instantiated and kept for reuse. The UI
 * controller and add-site callback are copied into the pages only at creation, so they must be set
 * before that. The page last scrolled to is saved in AppSettings and preferences and restored
 * whenever this view becomes visible. Typed text reaches the website page through filterWebSites,
 * and on first inflation a one-time hint animation nudges the pager sideways.
 */
package com.lanvavik.browser.recommendwebsites;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.homepage.HomeTopSiteAddActivity;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.widgets.AssistInputBar;

/**
 * 输入栏推荐：分页显示，第一页为快捷输入栏，第二页为常用网站。
 */
public class InputBarRecommendView extends FrameLayout implements ViewPager.OnPageChangeListener {
    ViewPager pager;
    AssistInputBar assistInputBar;
    WebSiteView webSiteView;
    TabUiHost uiController;
    HomeTopSiteAddActivity.TopSiteInputListener addTopSiteCallback;
    private PagerAdapter adapter = null;

    public InputBarRecommendView(Context context) {
        super(context);
    }

    public InputBarRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pager = (ViewPager) findViewById(R.id.view_pager);
        // Both pages are held in fields rather than rebuilt, so a page removed while off-screen
        // comes back as the same instance with its state.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup vp, int position) {
                View rs = null;
                // Position 1 is the website page; any other position, in practice 0, gets the
                // input bar.
                if (position == 1) {
                    if (webSiteView == null) {
                        webSiteView = new WebSiteView(getContext());
                        webSiteView.setUIController(uiController);
                        webSiteView.setAddTopSiteCallback(addTopSiteCallback);
                    }
                    rs = webSiteView;
                } else {
                    if (assistInputBar == null) {
                        assistInputBar = new AssistInputBar(getContext());
                        assistInputBar.setUiController(uiController);
                        assistInputBar.setAddTopSiteCallback(addTopSiteCallback);
                    }
                    rs = assistInputBar;
                }
                // The view itself is the page key, which isViewFromObject compares by identity.
                vp.addView(rs);
                return rs;
            }

            @Override
            public void destroyItem(ViewGroup vp, int position, Object o) {
                // Only detaches the cached instance; the field is kept so instantiateItem re-adds
                // the same view.
                if (position == 1 && webSiteView != null) {
                    vp.removeView(webSiteView);
                } else if (position == 0 && assistInputBar != null) {
                    vp.removeView(assistInputBar);
                }
            }
        };
        pager.setOnPageChangeListener(this);
        pager.setAdapter(adapter);

        // The flag is written before the animation starts, so the hint plays at most once while
        // the preference is kept, even if the animation is cut short.
        final boolean hasShowGuide = DefaultPrefs.getBoolean(getContext().getApplicationContext(),
                "sp_key_has_show_input_bar_guide", false);
        if (!hasShowGuide) {
            DefaultPrefs.setBoolean(getContext().getApplicationContext(),
                    "sp_key_has_show_input_bar_guide", true);

            // Scroll distance of the hint, in raw pixels and not scaled by density.
            int spegLength = 300;//px
            ValueAnimator objectAnimator = ValueAnimator.ofInt(spegLength, 0);
            objectAnimator.setDuration(500);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Value runs 300 to 0, so scrollX runs 0 to 300 and slides partly toward page
                    // 1; halfway, value 150 gives scrollTo(150).
                    pager.scrollTo(spegLength - (Integer) animation.getAnimatedValue(), 0);
                    pager.invalidate();
                }
            });
            ValueAnimator objectAnimator2 = ValueAnimator.ofInt(-spegLength, 0);
            objectAnimator2.setDuration(500);
            objectAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Value runs -300 to 0, so scrollX runs 300 back to 0 and returns to page 0.
                    pager.scrollTo(-(Integer) animation.getAnimatedValue(), 0);
                    pager.invalidate();
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator);
            // The delay counts from the set's start, leaving a 200 ms pause after the 500 ms first
            // half before the return slide.
            animatorSet.play(objectAnimator2).after(700);
            animatorSet.start();
        }
    }

    /**
     * Does nothing until the website page exists, and filters only once the background XML parse
     * has built the filter. For null or empty text the filter publishes no values, so the full
     * built-in list is shown directly instead.
     */
    public final void filterWebSites(String newText) {
        if (pager != null && webSiteView != null) {
            WebSiteView view = webSiteView;
            if (view.filter != null) {
                view.filter.filter(newText);
            }
            // 输入为空时恢复显示全部网站
            if (newText == null || "".equals(newText)) {
                view.showSites(view.sites);
            }
        }
    }

    public void setUiController(TabUiHost uiController) {
        this.uiController = uiController;
    }

    public void setAddTopSiteCallback(HomeTopSiteAddActivity.TopSiteInputListener addTopSiteCallback) {
        this.addTopSiteCallback = addTopSiteCallback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Called repeatedly during a drag with position as the left-hand page, so dragging from
        // page 0 toward 1 saves 0 until the pager settles, when a final call saves 1.
        AppSettings settings = AppSettings.getInstance(getContext());
        settings.inputBarRecommendCurrentPage = position;
        DefaultPrefs.setInt(settings.appContext, "sp_key_input_bar_recommend_current_page",
                settings.inputBarRecommendCurrentPage);
        if (position == 1) {
            final Context context = getContext().getApplicationContext();
        } else if (position == 0) {
            final Context context = getContext().getApplicationContext();
        }

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Jumps to the saved page, 0 or 1, without animating.
        if (visibility == View.VISIBLE && pager != null) {
            AppSettings settings = AppSettings.getInstance(getContext());
            pager.setCurrentItem(settings.inputBarRecommendCurrentPage, false);
        }
    }
}
