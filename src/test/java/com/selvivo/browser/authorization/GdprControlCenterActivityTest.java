package com.selvivo.browser.authorization;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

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

    /** The analytics row switches analytics off and on again. */
    @Test
    public void analyticsSwitch() {
        boolean before = AlexSwitch.isEnabled();
        activity.findViewById(R.id.func_alex).performClick();
        press(before ? R.id.btn_confirm : R.id.btn_agree);
        assertTrue(AlexSwitch.isEnabled() != before);
    }
}
