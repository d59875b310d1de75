/*
 * Has no layout or behaviour of its own: onCreate only finishes at once when CoreUtils reports a
 * nonzero launch state. SetDefaultBrowserActivity enables this component just around its
 * set-default call and disables it again afterwards.
 */
package com.lanvavik.browser.settings;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelin.core.CoreUtils;

/**
 * 用来重置默认浏览器
 */
public class ResetDefaultBrowserActivity extends Activity {
    private boolean launchBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final int maid = CoreUtils.getLaunchState(this);
        if (maid != 0) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
