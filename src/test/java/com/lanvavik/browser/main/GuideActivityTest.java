package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideActivityTest {
    /** The pages swipe with the marker dot following; the last page's button opens the browser. */
    @Test
    public void pagesSwipeAndTheButtonLeaves() {
        ApusBrowserApplication.appContext = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        View dot = guide.findViewById(R.id.point_selected);

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin > 0);
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());

        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.guide_start_btn);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        assertTrue(guide.isFinishing());
        assertEquals(ApusBrowserActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        float step = pager.getWidth() * 0.08f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * step, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 10 * step, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
