/*
 * Provides a horizontally scrolling row of tabs bound to a ViewPager. setViewPager registers the
 * indicator as the pager's page listener and builds one TabView per adapter page. A tab click
 * moves the pager, and the pager's onPageSelected comes back into setCurrentItem, which marks the
 * selected tab, shows its bottom line and posts a ScrollToTabRunnable to center it. pendingScroll
 * is shared with that runnable and is reposted on attach and removed on detach. onMeasure computes
 * tabWidth, which each TabView's onMeasure then applies. Pager events are forwarded to the
 * listener given through setOnPageChangeListener.
 */
package com.lanvavik.browser.bookmark;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.Styleables.PreferenceAttributes;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private static final CharSequence EMPTY_TITLE = "";
    /**
     * The single outstanding centering task; setCurrentItem replaces it and the task clears it
     * when it has run.
     */
    Runnable pendingScroll;
    private final TabContainerLayout tabContainer;
    private int selectedIndex;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabReselectedListener tabReselectedListener;
    /**
     * -1 lets each tab take its own natural width.
     */
    private int tabWidth;
    private boolean showBottomLine;
    private int bottomLineColor;
    /**
     * Only moves the pager; the tab highlight follows through onPageSelected.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            TabView tabView = (TabView) v;
            viewPager.getCurrentItem();
            int newSelected = tabView.tabIndex;
            viewPager.setCurrentItem(newSelected);
        }
    };

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        // Attribute 0 turns the bottom line on (default true) and attribute 1 gives its color
        // (default opaque white); both must be read before TabViews are built.
        TypedArray a = context.obtainStyledAttributes(attrs, PreferenceAttributes.BottomLine);
        showBottomLine = a.getBoolean(0, true);
        bottomLineColor = a.getColor(1, 0xffffffff);
        tabContainer = new TabContainerLayout(context);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        a.recycle();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the tab row is stretched to fill the viewport.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        // With a bounded width, three or more tabs get 40% each so the row scrolls, and two tabs
        // split it in half; for a 1080 px width that is 432 px per tab, or 540 px for two tabs.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }

        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();

        // Recenters the selected tab when an exact-width measure changes size.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(selectedIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll requested while detached is posted again on attach and cancelled on detach, so
        // it never runs against a detached view.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // The tab row is synced before the outside listener hears of the change.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager does nothing; otherwise the old pager loses its listener, since
        // a pager holds only one listener set this way.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }

        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * Rebuilds every tab from the adapter; a null title becomes empty, and a stale selection is
     * clamped to the last tab, for example index 3 with two pages becomes 1.
     */
    private void populateTabs() {
        tabContainer.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }

            final TabView tabView = new TabView(getContext());
            tabView.tabIndex = i;
            tabView.setFocusable(true);
            tabView.setOnClickListener(tabClickListener);

            if (title != null) {
                tabView.titleView.setText(title);
            }

            tabContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (selectedIndex >= count && count > 0) {
            selectedIndex = count - 1;
        }

        setCurrentItem(selectedIndex);
        requestLayout();
    }

    /**
     * Throws until a pager is bound; it also drives the pager, and when called from onPageSelected
     * the pager is already on that item.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            // Selection and underline state are kept in step only when the bottom line is enabled.
            if (child instanceof TabView && showBottomLine) {
                TabView tabView = (TabView) child;
                tabView.selected = isSelected;
                tabView.updateDivider();
            }
            if (isSelected) {
                final View tabView = tabContainer.getChildAt(item);
                // Any earlier centering task is cancelled so only the latest selection gets
                // centered.
                if (pendingScroll != null) {
                    removeCallbacks(pendingScroll);
                }
                pendingScroll = new ScrollToTabRunnable(this, tabView);
                post(pendingScroll);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * A TabView is the basic component used to display an individual tab in a
     * TabPageIndicator.
     */
    private final class TabView extends FrameLayout {
        /**
         * tabIndex is the adapter position the tab selects, and selected decides whether its
         * underline shows.
         */
        TextView titleView;
        int tabIndex;
        boolean selected;
        private ColorStateList textColors = null;
        private View dividerView;

        public TabView(Context context) {
            super(context);

            //文字相关
            textColors = new ColorStateList(
                    new int[][]{
                            {android.R.attr.state_pressed},
                            {android.R.attr.state_selected},
                            new int[]{}
                    },
                    new int[]{
                            getResources().getColor(R.color.text_color_pressed),
                            getResources().getColor(R.color.text_color_selected),
                            getResources().getColor(R.color.text_color_normal)
                    }

            );

            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            titleView.setMaxLines(1);
            titleView.setAllCaps(true);
            titleView.setPadding(dpToPx(16), dpToPx(0), dpToPx(12), dpToPx(0));
            titleView.setTextColor(textColors);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            addView(titleView);

            //底部线
            if (showBottomLine) {
                dividerView = new View(context);
                dividerView.setBackgroundColor(bottomLineColor);
                addView(dividerView);
            }


        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A positive tabWidth forces each tab to exactly that width.
            if (tabWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // The underline width comes from the title's measured width, so it is recomputed after
            // every measure.
            updateDivider();
        }

        final void updateDivider() {
            // The divider only exists when the bottom line is enabled.
            if (dividerView == null) {
                return;
            }
            if (selected) {
                dividerView.setVisibility(VISIBLE);
                int lineHeight = dpToPx(2);

                // The underline spans the text without its padding: at density 2 a 200 px title
                // gives 200 - (32 + 24) = 144 px wide, 32 px in from the left and 4 px tall.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        titleView.getMeasuredWidth() - (dpToPx(16) + dpToPx(12)), lineHeight);
                layoutParams.leftMargin = dpToPx(16);
                layoutParams.gravity = Gravity.BOTTOM;

                dividerView.setLayoutParams(layoutParams);
            } else {
                dividerView.setVisibility(GONE);
            }
        }

        private int dpToPx(float dp) {
            float density = getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel: 16 dp at density 1.5 gives 24.5, which truncates to 24.
            return (int) (dp * density + 0.5f);
        }
    }

    public interface OnTabReselectedListener {
    }
}
