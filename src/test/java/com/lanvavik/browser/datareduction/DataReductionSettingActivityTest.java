package com.lanvavik.browser.datareduction;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.settings.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataReductionSettingActivityTest {
    private static String header(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 1);
        list.getAdapter().onBindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.data_value)).getText().toString();
    }

    /** The page shows the share of data saved, and resetting the statistics zeroes it. */
    @Test
    public void showsAndResetsSavings() {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        SettingsActivityTest.resetAppSettings();
        AppSettings settings = AppSettings.getInstance(app);
        settings.setDataReductionOriginalSize(1000L);
        settings.setDataReductionReceivedSize(250L);
        DataReductionSettingActivity activity =
                Robolectric.buildActivity(DataReductionSettingActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals("75%", header(list));

        activity.findViewById(R.id.clear_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(0L, settings.dataReductionOriginalSize);
        assertEquals("0%", header(list));
    }
}
