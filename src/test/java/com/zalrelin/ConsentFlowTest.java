package com.zalrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvivo.browser.authorization.GdprControlCenterActivity;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;
import com.zalrelin.guide.activity.FantasyGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {
    /**
     * In a GDPR country a screen opened before the user agreed gives way to the policy screen; once
     * the user agreed there, it opens.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void gdprCountryScreensWaitForAgreement() {
        GdprControlCenterActivity centre = Robolectric.buildActivity(GdprControlCenterActivity.class).create().get();
        assertTrue(centre.isFinishing());
        Intent policy = next(centre);
        assertEquals(BrowserUserPolicyActivity.class.getName(), policy.getComponent().getClassName());

        BrowserUserPolicyActivity policyScreen = Robolectric.buildActivity(BrowserUserPolicyActivity.class, policy)
                .create().get();
        policyScreen.onPolicyAgreed(true);
        Intent guide = next(policyScreen);
        assertEquals(FantasyGuideActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(FantasyGuideActivity.class, guide).create();

        centre = Robolectric.buildActivity(GdprControlCenterActivity.class).setup().get();
        assertFalse(centre.isFinishing());
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
