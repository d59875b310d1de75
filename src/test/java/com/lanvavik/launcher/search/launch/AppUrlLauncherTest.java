package com.lanvavik.launcher.search.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUrlLauncherTest {

    /** A link goes to the installed app that claims its site; a browser alone does not count. */
    @Test
    public void opensOnlyAppsThatClaimTheSite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.other.browser", "org.other.browser.Main");
        ComponentName video = new ComponentName("com.video.app", "com.video.app.Player");
        packages.addActivityIfNotPresent(browser);
        packages.addActivityIfNotPresent(video);
        IntentFilter anyPage = new IntentFilter(Intent.ACTION_VIEW);
        anyPage.addCategory(Intent.CATEGORY_BROWSABLE);
        anyPage.addDataScheme("http");
        anyPage.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, anyPage);
        IntentFilter videoLinks = new IntentFilter(Intent.ACTION_VIEW);
        videoLinks.addCategory(Intent.CATEGORY_BROWSABLE);
        videoLinks.addDataScheme("https");
        videoLinks.addDataAuthority("video.test", null);
        packages.addIntentFilterForActivity(video, videoLinks);

        assertFalse(AppUrlLauncher.launch(app, "https://news.test/today", 0, 0));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(AppUrlLauncher.launch(app, "https://video.test/watch?v=1", 0, 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(video, started.getComponent());
        assertEquals("https://video.test/watch?v=1", started.getDataString());
    }
}
