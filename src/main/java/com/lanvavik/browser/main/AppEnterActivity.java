/*
 * Routes app launch through a sequence of checks. onCreate gets a restriction flag from
 * GDPRActivityHook and passes it to a global check and then a local check, then asks CoreUtils for
 * a check result. If either hook check returns false, or the core result is nonzero, the activity
 * runs only super.onCreate, and also finishes in the nonzero case. Otherwise it forwards to the
 * browser or to the policy screen and finishes itself.
 */
package com.lanvavik.browser.main;

import android.content.Intent;
import android.os.Bundle;

import com.lanvavik.browser.app.ProcessBaseActivity;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;

import org.homeplanet.sharedpref.SharedPref;

public class AppEnterActivity extends ProcessBaseActivity {

    private boolean gdprHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isGDPRConfirmStatus = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), isGDPRConfirmStatus, this.getClass().getName())) {
            gdprHandled = true;
            super.onCreate(savedInstanceState);
        } else if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), isGDPRConfirmStatus, this.getClass().getName())) {
            gdprHandled = true;
            super.onCreate(savedInstanceState);
        } else if (CoreUtils.getCheckResult(this) != 0) {
            gdprHandled = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
            // The agreement flag is read from the service_process_sp preferences: true opens
            // ApusBrowserActivity, false opens BrowserUserPolicyActivity.
            Intent mIntent = SharedPref.getBoolean(AppEnterActivity.this, "service_process_sp", "sp_key_has_agree_policy_and_agreement") ? new Intent(AppEnterActivity.this, ApusBrowserActivity.class) : new Intent(AppEnterActivity.this, BrowserUserPolicyActivity.class);
            startActivity(mIntent);
            // Zero resource ids turn off both the enter and the exit animation for this hand-off.
            overridePendingTransition(0, 0);
            finish();
        }
    }
}
