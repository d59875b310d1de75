/*
 * Runs the first-run guide after the same GDPR and CoreUtils checks used by the entry activity. It
 * builds three guide pages and a row of 6dp indicator dots, hands the pages to a ViewPager
 * adapter, and slides a separate selected dot as the pager scrolls. Right-to-left locales get the
 * pages in reverse order, start on the last index and move the dot by its right margin; other
 * locales use forward order and the left margin. The start button on the final guide step records
 * that the first run is done and opens the browser.
 */
package com.lanvavik.browser.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.LocaleUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.GuideBackgroudView;
import com.lanvavik.browser.widgets.ViewPagerDisableScroll;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ThemeBaseActivity implements
        GuideBackgroudView.OnStartBtnListener {

    /**
     * Pager that shows guidePages; it is assigned only in the branch where all checks pass.
     */
    private ViewPagerDisableScroll pager;
    /**
     * Page views built up front and kept for the activity's lifetime. The adapter reuses these
     * objects instead of creating pages, so list order is page order.
     */
    private List<GuideBackgroudView> guidePages;
    LinearLayout pointGroup;
    /**
     * Dot moved over pointGroup to mark the current page. Its layout params are cast to
     * RelativeLayout.LayoutParams, so its parent must stay a RelativeLayout.
     */
    View selectedPoint;
    /**
     * Pixel distance between the left edges of the first two dots, measured after the first
     * layout. It is zero until then, so the selected dot stays still.
     */
    int pointSpacing;

    /**
     * Set to true when onCreate takes one of the check branches instead of building the guide.
     */
    private boolean gdprHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isGDPRStatus = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), isGDPRStatus, this.getClass().getName())) {
            gdprHandled = true;
            super.onCreate(savedInstanceState);
        } else if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), isGDPRStatus, this.getClass().getName())) {
            gdprHandled = true;
            super.onCreate(savedInstanceState);
        } else if (CoreUtils.getCheckResult(this) != 0) {
            gdprHandled = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
            // Requested before setContentView, as the platform requires for window features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.activity_guide);
            pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
            selectedPoint = findViewById(R.id.point_selected);
            pager = (ViewPagerDisableScroll) findViewById(R.id.view_pager);
            // The three arrays are indexed together: index i gives the image, title and detail
            // text of guide step i.
            int[] imgIds = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
            int[] titleIds = {
                    R.string.data_saving,
                    R.string.speedy,
                    R.string.small
            };
            int[] detailIds = {
                    R.string.turbo_guide_data_saving_info,
                    R.string.turbo_guide_speedy_info,
                    R.string.turbo_guide_small_info
            };
            View point;
            guidePages = new ArrayList<>();
            LinearLayout.LayoutParams pointParams;
            GuideBackgroudView guidePage;
            // Counts down from 2, so guidePages[0] holds step 2 (with the start button) and
            // guidePages[2] holds step 0. Dots are added in the same order.
            if (LocaleUtils.isRtlLocale()) {
                for (int i = 2; i >= 0; --i){
                    // Step 2 is the only page that shows the start button and calls back
                    // onStartButtonClick.
                    if (i == 2) {
                        guidePage = new GuideBackgroudView(this);
                        guidePage.setBackgroundImage(imgIds[2]);
                        guidePage.setTitle(titleIds[2]);
                        guidePage.setDetailInfo(detailIds[2]);
                        guidePage.setStartButtonVisibility(View.VISIBLE);
                        guidePage.setOnStartBtnListener(this);
                        guidePages.add(guidePage);
                        // Point
                        point = new View(this);
                        point.setBackgroundResource(R.drawable.shape_first_run_point);
                        pointParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 6.0f)
                                , UiUtils.dpToPx(this, 6.0f));
                        pointParams.leftMargin = UiUtils.dpToPx(this, 6.0f);
                        point.setLayoutParams(pointParams);
                        pointGroup.addView(point);
                    } else {
                        guidePage = new GuideBackgroudView(this);
                        guidePage.setBackgroundImage(imgIds[i]);
                        guidePage.setTitle(titleIds[i]);
                        guidePage.setDetailInfo(detailIds[i]);
                        guidePages.add(guidePage);
                        // Point
                        point = new View(this);
                        point.setBackgroundResource(R.drawable.shape_first_run_point);
                        pointParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 6.0f)
                                , UiUtils.dpToPx(this, 6.0f));
                        // Only step 0 has no left margin; in this loop it is the last dot added.
                        if (i != 0) {
                            pointParams.leftMargin = UiUtils.dpToPx(this, 6.0f);
                        }
                        point.setLayoutParams(pointParams);
                        pointGroup.addView(point);
                    }
                }
            } else {
                // Forward order: guidePages[i] holds step i, so the start-button page comes last.
                for (int i = 0; i < 3; ++i) {
                    if (i == 2) {
                        guidePage = new GuideBackgroudView(this);
                        guidePage.setBackgroundImage(imgIds[2]);
                        guidePage.setTitle(titleIds[2]);
                        guidePage.setDetailInfo(detailIds[2]);
                        guidePage.setStartButtonVisibility(View.VISIBLE);
                        guidePage.setOnStartBtnListener(this);
                        guidePages.add(guidePage);
                        // Point
                        point = new View(this);
                        point.setBackgroundResource(R.drawable.shape_first_run_point);
                        pointParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 6.0f)
                                , UiUtils.dpToPx(this, 6.0f));
                        pointParams.leftMargin = UiUtils.dpToPx(this, 6.0f);
                        point.setLayoutParams(pointParams);
                        pointGroup.addView(point);
                    } else {
                        guidePage = new GuideBackgroudView(this);
                        guidePage.setBackgroundImage(imgIds[i]);
                        guidePage.setTitle(titleIds[i]);
                        guidePage.setDetailInfo(detailIds[i]);
                        guidePages.add(guidePage);
                        // Point
                        point = new View(this);
                        point.setBackgroundResource(R.drawable.shape_first_run_point);
                        pointParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 6.0f)
                                , UiUtils.dpToPx(this, 6.0f));
                        // The first dot has no margin, so each later dot starts 6dp after the
                        // previous one ends. A 6dp dot plus a 6dp gap gives a 12dp step between
                        // left edges.
                        if (i != 0) {
                            pointParams.leftMargin = UiUtils.dpToPx(this, 6.0f);
                        }
                        point.setLayoutParams(pointParams);
                        pointGroup.addView(point);
                    }

                }
            }

            pager.setAdapter(new GuidePagerAdapter());

            if (LocaleUtils.isRtlLocale()) {
                // Waits for the first layout pass, when getLeft returns real positions, then
                // removes itself so the spacing is measured once. pointGroup needs at least two
                // children by then.
                selectedPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        selectedPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        pointSpacing = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
                    }
                });
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // The offset is relative to the starting index 2. At position 2 the right
                        // margin is 0, and at position 0 with no offset it is -2 × pointSpacing.
                        // With pointSpacing 36, position 1 and offset 0.5: 36 × (1.5 − 2) = -18.
                        int left = (int) (pointSpacing * (positionOffset + position - 2));
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedPoint.getLayoutParams();
                        params.rightMargin = left;
                        selectedPoint.setLayoutParams(params);
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // In this order index 2 holds step 0, so the guide opens on its first step without
                // a scroll animation.
                pager.setCurrentItem(2, false);
            } else {
                selectedPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        selectedPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        pointSpacing = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
                    }
                });
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // The dot's left margin tracks the fractional page. With pointSpacing 36,
                        // position 1 and positionOffset 0.5 give 36 × 1.5 = 54 px.
                        int left = (int) (pointSpacing * (positionOffset + position));
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedPoint.getLayoutParams();
                        params.leftMargin = left;
                        selectedPoint.setLayoutParams(params);
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Starts on step 0 without animation.
                pager.setCurrentItem(0, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (gdprHandled) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
    }

    @Override
    public final void onStartButtonClick() {
        // Sets both the in-memory hasFirstRun field and the sp_key_has_first_run preference, so
        // code reading either one sees the flag.
        AppSettings appSettings = AppSettings.getInstance(context);
        appSettings.hasFirstRun = true;
        DefaultPrefs.setBoolean(appSettings.appContext, "sp_key_has_first_run", true);
        // finish only schedules the close, so the browser activity below is still started.
        finish();

        Intent intent = new Intent(this, ApusBrowserActivity.class);
        startActivity(intent);
    }

    final class GuidePagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            // Reports zero pages until the passing branch of onCreate fills guidePages.
            return guidePages == null ? 0 : guidePages.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Pages are the view objects themselves, so an identity check is the match.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            final GuideBackgroudView page;
            // Each stored page is attached to the container and returned as its key. An
            // out-of-range position returns null and adds nothing.
            if (guidePages != null
                    && position < guidePages.size() && position >= 0) {
                page = guidePages.get(position);
                container.addView(page);
            } else {
                page = null;
            }
            return page;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The page stays in guidePages and is added again when the
            // pager revisits that position.
            container.removeView((View) object);
        }
    }
}
