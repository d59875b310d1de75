package com.taldario.lock.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanvavik.browser.weather.ui.HomeWeatherView;
import com.taldario.lock.weather.prefs.TemperatureUnitUtils;
import com.taldario.lock.weather.ui.WeatherSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingTest {
    @Test
    public void pickingFahrenheitStoresAndMarksIt() {
        WeatherSettingActivity activity = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
        activity.findViewById(R.id.fahrenheit_layout).performClick();

        assertEquals(0, TemperatureUnitUtils.getTemperatureUnit(activity));
        assertTrue(activity.findViewById(R.id.fahrenheit).isSelected());
        assertFalse(activity.findViewById(R.id.celsius).isSelected());
    }

    @Test
    public void homeCardWithoutCityOpensCitySearchOnceLocatingGivesUp() {
        Application app = RuntimeEnvironment.getApplication();
        HomeWeatherView card = new HomeWeatherView(app);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(card);
        card.performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // no location arrives: the request is retried 6 times, 5 s apart, then given up
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        card.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("extra_from", -1));
    }
}
