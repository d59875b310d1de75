package com.lanvavik.browser.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.SeekBar;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.prefs.DefaultPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontSizeSettingActivityTest {
    /** A drag is rounded up to a 5% step and stored where the tabs read their text zoom. */
    @Test
    public void dragStoresRoundedFontSize() {
        Context app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        FontSizeSettingActivity activity = Robolectric.buildActivity(FontSizeSettingActivity.class).setup().get();
        SeekBar bar = (SeekBar) activity.findViewById(R.id.font_setting_bar);
        assertEquals(20, bar.getProgress());

        activity.onStartTrackingTouch(bar);
        bar.setProgress(13);
        activity.onStopTrackingTouch(bar);
        assertEquals(15, bar.getProgress());
        assertEquals(95, DefaultPrefs.getInt(app, "sp_key_new_font_size_setting", 100));
    }
}
