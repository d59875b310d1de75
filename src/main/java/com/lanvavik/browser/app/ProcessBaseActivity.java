package com.lanvavik.browser.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dorvotix.rx.Rx;

/**
 * Tracks each instance in ActivityWatchdog and fixes the orientation to portrait.
 */
public abstract class ProcessBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rx.isAvailable(ApusBrowserApplication.appContext);
        this.getClass().getSimpleName();

        // Keyed by class hashCode, so two live instances of one class add two equal entries.
        ActivityWatchdog.track(this.getClass().hashCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getClass().getSimpleName();

        // Removes one entry; when none remain, the watchdog starts its 10-second wait.
        ActivityWatchdog.untrack(this.getClass().hashCode(), getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
