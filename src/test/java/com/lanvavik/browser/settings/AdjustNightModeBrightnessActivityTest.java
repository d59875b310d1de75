package com.lanvavik.browser.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.launcher.brightness.config.AutoBrightnessConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustNightModeBrightnessActivityTest {
    /** A drag sets the window and the system brightness. */
    @Test
    public void switchAndBarSetTheSystemBrightness() {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        AdjustNightModeBrightnessActivity activity =
                Robolectric.buildActivity(AdjustNightModeBrightnessActivity.class).setup().get();
        SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar);

        AutoBrightnessConfig config = AutoBrightnessConfig.getInstance(app);
        // The automatic-brightness row is offered only where the device has that mode.
        assertEquals(config.autoModeSupported ? View.VISIBLE : View.GONE,
                activity.findViewById(R.id.auto_brightness_layout).getVisibility());

        bar.setProgress(50);
        activity.onStopTrackingTouch(bar);
        int expected = config.getBrightnessRange() * 50 / 100 + config.minBrightness;
        assertEquals(expected, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(expected / 255f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
    }
}
