package com.lanvavik.nativenews.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.lanvavik.browser.resource.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreViewTest {

    /** The pinned ids of ResourceIds reach their layout, view and text by number. */
    @Test
    public void pinnedIdsReachTheirResources() {
        LoadMoreView view = new LoadMoreView(RuntimeEnvironment.getApplication());
        TextView tips = (TextView) view.findViewById(ResourceIds.IdRes.tips);
        assertEquals("Loading…", tips.getText().toString());
    }
}
