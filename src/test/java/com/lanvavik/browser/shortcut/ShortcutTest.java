package com.lanvavik.browser.shortcut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.lanvavik.browser.main.ApusBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutTest {
    /** A page's home-screen shortcut opens that page in the browser. */
    @Test
    public void shortcutOpensThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutCreator.createShortcut(app, "http://page.example/", "Page");
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("Page", shortcut.getShortLabel().toString());

        ShortcutEnterActivity entry = Robolectric.buildActivity(ShortcutEnterActivity.class, shortcut.getIntent()).setup().get();
        Intent open = shadowOf(entry).getNextStartedActivity();
        assertEquals(ApusBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://page.example/", open.getDataString());
    }
}
