package com.lanvavik.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetDefaultBrowserActivityTest {
    /**
     * With a default browser set, the button offers the chooser while the reset activity is
     * briefly enabled (so the system forgets the old default), and leaves it disabled.
     */
    @Test
    public void setDefaultResetsTheOldDefault() {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        Intent start = new Intent(app, SetDefaultBrowserActivity.class).putExtra("extra_show_set_fail_toast", true);
        SetDefaultBrowserActivity activity = Robolectric.buildActivity(SetDefaultBrowserActivity.class, start).setup().get();
        assertEquals(app.getString(R.string.set_default_fail_toast),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());

        activity.findViewById(R.id.reset_btn).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        assertTrue(chooser.getBooleanExtra("extra_in_set_default_browser", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, ResetDefaultBrowserActivity.class)));
    }
}
