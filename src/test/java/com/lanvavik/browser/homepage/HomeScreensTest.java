package com.lanvavik.browser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.homepage.manager.DisplaySettingActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    @Test
    public void addTopSiteReturnsTypedAddress() {
        HomeTopSiteAddActivity activity = Robolectric.buildActivity(HomeTopSiteAddActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.address_input)).setText("example.com");
        activity.findViewById(R.id.add_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://example.com/",
                shadowOf(activity).getResultIntent().getStringExtra("extra_data_top_site_url"));
    }

    @Test
    public void weatherCardRowTurnsCardOff() {
        DisplaySettingActivity activity = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.display_setting_listview);
        shadowOf(list).performItemClick(0);

        AppSettings settings = AppSettings.getInstance(activity);
        assertFalse(settings.weatherEnabled);
        assertFalse(DefaultPrefs.getBoolean(settings.appContext, "sp_key_weather_enable", true));
    }
}
