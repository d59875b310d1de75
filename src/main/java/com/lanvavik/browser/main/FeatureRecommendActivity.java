/*
 * Shows a single feature recommendation screen behind the same GDPR and CoreUtils checks as the
 * entry activity. A false hook check leaves the activity with only super.onCreate, and a nonzero
 * core result also finishes it. When all checks pass, it inflates the layout, and its one button
 * closes the screen.
 */
package com.lanvavik.browser.main;

import android.os.Bundle;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

public class FeatureRecommendActivity extends ThemeBaseActivity {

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
            setContentView(R.layout.activity_feature_recommend);
            findViewById(R.id.i_know_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Closes that go through this override, such as the button, play the window animations. The
     * nonzero-check path calls super.finish directly and skips them. overridePendingTransition
     * must follow super.finish to apply to this close.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.window_enter_anim, R.anim.window_exit_anim);
    }
}
