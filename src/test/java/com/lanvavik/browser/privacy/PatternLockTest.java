package com.lanvavik.browser.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.prefs.BrowserSettings;
import com.lanvavik.browser.privacy.common.PrivacyPrefs;
import com.lanvavik.browser.privacy.ui.activity.PatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatternLockTest {

    /** Drags across the given dots of the 3x3 pad (0 to 8, row by row). */
    private static void draw(View pad, int... cells) {
        float size = Math.min(pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight(),
                pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom()) / 3f;
        float left = pad.getPaddingLeft() + (pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight() - 3 * size) / 2;
        float top = pad.getPaddingTop() + (pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom() - 3 * size) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                    left + size * (cells[i] % 3) + size / 2, top + size * (cells[i] / 3) + size / 2, 0));
        }
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void setsAPatternAndUnlocksOnlyWithIt() {
        ApusBrowserApplication.appContext = RuntimeEnvironment.getApplication();
        BrowserSettings.getInstance(RuntimeEnvironment.getApplication()).setSavedPattern("");

        PatternActivity set = Robolectric.buildActivity(PatternActivity.class).setup().get();
        View pad = set.findViewById(R.id.lock_view);
        draw(pad, 0, 1, 2);
        assertFalse(set.isFinishing());
        draw(pad, 0, 1, 2, 5);
        draw(pad, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        assertFalse(PrivacyPrefs.isShouldLock());

        PrivacyPrefs.setShouldLock(true);
        Intent unlock = new Intent(RuntimeEnvironment.getApplication(), PatternActivity.class)
                .putExtra("key_pattern_set_type", 3);
        PatternActivity lock = Robolectric.buildActivity(PatternActivity.class, unlock).setup().get();
        pad = lock.findViewById(R.id.lock_view);
        draw(pad, 0, 4, 8, 7);
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.lockview_pattern_error),
                ((android.widget.TextView) lock.findViewById(R.id.notice_textview)).getText().toString());
        draw(pad, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertFalse(PrivacyPrefs.isShouldLock());
    }
}
