package com.lanvavik.browser.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.lanvavik.browser.main.TabManager;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.widgets.addressbar.BrowserAddressBar;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressBarTest {
    private final List<String> submitted = new ArrayList<>();

    private BrowserAddressBar addressBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final TabManager tabs = new TabManager(activity, null);
        TabUiHost host = (TabUiHost) Proxy.newProxyInstance(TabUiHost.class.getClassLoader(),
                new Class[]{TabUiHost.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getTabManager")) {
                        return tabs;
                    }
                    if (method.getName().equals("submitInput")) {
                        submitted.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        BrowserAddressBar bar = new BrowserAddressBar(activity, null);
        activity.setContentView(bar);
        bar.setUiController(host);
        return bar;
    }

    private static void pressEnter(BrowserAddressBar bar) {
        bar.addressInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        bar.addressInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void enterSubmitsTypedTextOnce() {
        BrowserAddressBar bar = addressBar();
        bar.addressInput.setText("example.com");
        pressEnter(bar);
        assertEquals(1, submitted.size());
        assertEquals("example.com", submitted.get(0));
    }

    @Test
    public void emptyAddressSubmitsNothing() {
        BrowserAddressBar bar = addressBar();
        bar.addressInput.setText("");
        pressEnter(bar);
        assertTrue(submitted.isEmpty());
    }
}
