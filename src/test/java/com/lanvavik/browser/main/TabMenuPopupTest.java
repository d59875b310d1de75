package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.widgets.tab.TabMenuPopup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabMenuPopupTest {
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** "Close all tabs" with three tabs open leaves only the blank tab the controller opens. */
    @Test
    public void closeAllLeavesOnlyTheNewTab() throws Exception {
        Activity browser = StartApp.launch(true);
        MainBrowserController controller =
                (MainBrowserController) field(ApusBrowserActivity.class, "controller").get(browser);
        TabManager tabs = controller.tabManager;
        tabs.openBlankTab(false);
        tabs.openBlankTab(true);
        List<TabController> before = tabs.getAllTabs();
        assertEquals(3, before.size());

        // nothing in the app opens the popup: it is made with its controller as a caller would
        Constructor<TabMenuPopup> constructor = TabMenuPopup.class.getDeclaredConstructor(
                Context.class, MainBrowserController.class);
        constructor.setAccessible(true);
        TabMenuPopup popup = constructor.newInstance(browser, controller);
        View content = popup.createContentView();
        popup.bindContent();
        content.findViewById(R.id.close_all_tab).performClick();

        assertEquals(0, tabs.incognitoTabs.size());
        assertEquals(1, tabs.tabs.size());
        assertFalse(before.contains(tabs.tabs.get(0)));
        assertSame(tabs.tabs.get(0), tabs.currentTab);
    }
}
