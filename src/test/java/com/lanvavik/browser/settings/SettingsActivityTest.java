package com.lanvavik.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.dialog.RateDialog;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.prefs.RemotePrefs;
import com.lanvavik.launcher.search.SearchEngineActivity;
import com.selvivo.browser.authorization.GdprControlCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {
    private Context app;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        resetAppSettings();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Builds the settings singleton anew on this test's application. */
    public static void resetAppSettings() {
        try {
            Field instance = AppSettings.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The switch rows store their setting where the browser reads it. */
    @Test
    public void switchRowsStoreTheirSettings() {
        AppSettings settings = AppSettings.getInstance(app);
        activity.findViewById(R.id.settings_desktop_mode).performClick();
        assertTrue(settings.desktopModeEnabled);
        assertTrue(DefaultPrefs.getBoolean(app, "sp_key_current_tab_is_desktop_mode", false));

        activity.findViewById(R.id.settings_input_suggestion).performClick();
        assertFalse(settings.inputSuggestionEnabled);
        assertFalse(DefaultPrefs.getBoolean(app, "sp_key_support_input_suggestion", true));

        activity.findViewById(R.id.settings_download_notify).performClick();
        assertFalse(RemotePrefs.getBoolean(app, "sp_key_is_show_download_notification", "service_process_sp", true));
    }

    /** The other rows open the screens they name. */
    @Test
    public void rowsOpenTheirScreens() {
        int[] rows = {R.id.settings_clear_data, R.id.settings_font_size, R.id.settings_set_default,
                R.id.settings_search_engine, R.id.gdpr_center};
        Class<?>[] screens = {BrowserDataClearActivity.class, FontSizeSettingActivity.class,
                SetDefaultBrowserActivity.class, SearchEngineActivity.class, GdprControlCenterActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The rate dialog's feedback button writes a mail to the feedback address. */
    @Test
    public void feedbackOpensAMail() {
        RateDialog.newInstance(activity, false).findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + FeedbackHelper.FEEDBACK_EMAIL), mail.getData());
    }
}
