package com.selvivo.browser.authorization;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.widgets.ApusPreference;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.core.FantasyCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import analytics.config.AlexSwitch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GdprControlCenterActivityTest {
    private GdprControlCenterActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        FantasyCore.getInstance().context = app;
        // A user in a GDPR country who has agreed to the policy.
        FantasyCore.getInstance().storage.setCountryCode("de");
        FantasyCore.getInstance().storage.setAgreed(true);
        assertTrue(CoreUtils.isGdprRequired(app));
        activity = Robolectric.buildActivity(GdprControlCenterActivity.class).setup().get();
    }

    private static void press(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    /** Granting and withdrawing a feature is recorded, and the feature's gate reads it. */
    @Test
    public void featureConsentIsRecordedAndWithdrawn() {
        GdprPermissionController savePage = AuthorizationManager.getInstance().offlinePageAuth;
        ApusPreference row = (ApusPreference) activity.findViewById(R.id.setting_save_offline_data);
        assertFalse(savePage.isGranted());

        row.performClick();
        press(R.id.btn_agree);
        assertTrue(savePage.isGranted());
        assertTrue(row.getSwitch().isChecked());

        row.performClick();
        press(R.id.btn_confirm);
        assertFalse(savePage.isGranted());
        assertFalse(row.getSwitch().isChecked());
    }

    /** A tap on a row's own switch goes to the row, which asks for consent first. */
    @Test
    public void tapOnSwitchAsksForConsent() {
        ApusPreference row = (ApusPreference) activity.findViewById(R.id.setting_save_offline_data);
        int[] at = new int[2];
        row.getSwitch().getLocationInWindow(at);
        float x = at[0] + row.getSwitch().getWidth() / 2f;
        float y = at[1] + row.getSwitch().getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        press(R.id.btn_agree);
        assertTrue(AuthorizationManager.getInstance().offlinePageAuth.isGranted());
    }

    /** A user who has not agreed yet is turned away, and the screen does not crash on resume or save. */
    @Test
    public void notAgreedUserIsTurnedAway() {
        FantasyCore.getInstance().storage.setAgreed(false);
        GdprControlCenterActivity blocked = Robolectric.buildActivity(GdprControlCenterActivity.class)
                .setup().saveInstanceState(new Bundle()).get();
        assertTrue(blocked.isFinishing());
    }

    /** The analytics row switches analytics off and on again. */
    @Test
    public void analyticsSwitch() {
        boolean before = AlexSwitch.isEnabled();
        activity.findViewById(R.id.func_alex).performClick();
        press(before ? R.id.btn_confirm : R.id.btn_agree);
        assertTrue(AlexSwitch.isEnabled() != before);
    }
}
