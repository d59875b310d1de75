/*
 * Base for the privacy screens. It registers each instance with PrivacyActivityStack from creation
 * until destruction, and on every start it shows PatternActivity when the privacy prefs say the
 * area is locked.
 */
package com.lanvavik.browser.privacy.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.privacy.common.PrivacyActivityStack;
import com.lanvavik.browser.privacy.common.PrivacyPrefs;

public class PrivacyBaseActivity extends ThemeBaseActivity {
    public static String shouldCheckLockStateExtra = "should_check_lock_state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyActivityStack.track(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PrivacyPrefs.getInstance();
        boolean shouldBeLocked = PrivacyPrefs.isShouldLock();
        // The extra defaults to true, so callers must pass false explicitly to skip the lock
        // screen. The check repeats on each onStart, including when the screen returns from the
        // background.
        boolean shouldCheck = getIntent().getBooleanExtra(shouldCheckLockStateExtra, true);
        if (shouldBeLocked && shouldCheck) {
            Intent intent = new Intent(this, PatternActivity.class);
            intent.putExtra("key_should_destroy_auto", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrivacyActivityStack.untrack(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
