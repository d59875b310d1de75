/*
 * Vertical layout with a two-page ViewPager, bookmarks at index 0 and history at index 1, under a
 * sliding tab strip. setRestore builds both fragments and the pager adapter. It has to run before
 * setCurrentPage or updateCurrentFragment, because both read tabFragments, which is null until
 * then. The opening page comes from a saved preference. Selecting a page through the tab strip, or
 * setting page 0 directly, calls that page's loadData.
 */
package com.lanvavik.browser.bookmark;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.BrowserUiCallback;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.ViewPagerDisableScroll;
import com.lanvavik.plus.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class WebSuggestionView extends LinearLayout implements View.OnClickListener {
    ArrayList<SuggestionTabFragment> tabFragments;
    ArrayList<String> tabTitles;
    public BookmarkListFragment bookmarkFragment;
    public HistoryFragment historyFragment;
    private boolean scrolled = false;
    private ViewPagerDisableScroll viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View titleDivider;
    private int touchOffsetPx = 0;
    private Rect hitRect = new Rect();
    private Context context;
    private BrowserUiCallback scrollListener;

    public WebSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.web_suggestion_view, this, true);

        viewPager = (ViewPagerDisableScroll) findViewById(R.id.view_pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        titleDivider = findViewById(R.id.title_divider);
        // 48dp converted to pixels once, for the touch check in dispatchTouchEvent.
        touchOffsetPx = UiUtils.dpToPx(context, 48.0f);
    }

    @Override
    public void onClick(View v) {

    }

    public void setCurrentPage(int item) {
        viewPager.setCurrentItem(item);
        // Page 0 loads its data right away; other pages are loaded through the page-change
        // listener.
        if (item == 0) {
            updateCurrentFragment();
        }
    }

    void updateCurrentFragment() {
        if (viewPager != null) {
            // Throws NullPointerException if setRestore has not yet filled tabFragments.
            tabFragments.get(viewPager.getCurrentItem()).loadData();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event still goes on to super so children receive
        // it.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                try {
                    // Uses the touch y plus the offset. With a 144px offset, a down at y 500
                    // triggers when hitRect.bottom is below 644.
                    if (((int) ev.getY() + touchOffsetPx) > hitRect.bottom
                            && scrollListener != null) {
                        scrollListener.dismissSuggestionsLater();
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setRestore(boolean restore) {
        // The context must be an Activity to get its FragmentManager.
        final FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        tabFragments = new ArrayList<>(2);
        tabTitles = new ArrayList<>(2);

        bookmarkFragment = new BookmarkListFragment();
        historyFragment = new HistoryFragment();

        tabFragments.add(0, bookmarkFragment);
        tabFragments.add(1, historyFragment);
        tabTitles.add(0, context.getString(R.string.menu_bookmark));
        tabTitles.add(1, context.getString(R.string.search_history_title));

        // The adapter's methods check bounds, returning null or an empty title past the end of the
        // lists.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return tabFragments == null ? 0 : tabFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabFragments != null && tabFragments.size() > position
                        ? tabFragments.get(position)
                        : null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles != null && tabTitles.size() > position
                        ? tabTitles.get(position)
                        : "";
            }
        });
        // Keeps the page next to the current one alive, so both fragments stay created while
        // switching.
        viewPager.setOffscreenPageLimit(1);
        tabStrip.setViewPager(viewPager);
        int tabIndex = DefaultPrefs.getInt(context, "sp_key_web_suggestion_tab_index", 1);
        // A saved index outside 0 to 1 falls back to 1, so a stored 5 opens history.
        setCurrentPage(tabIndex < 0 || tabIndex > 1 ? 1 : tabIndex);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page reloads its data.
                updateCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
