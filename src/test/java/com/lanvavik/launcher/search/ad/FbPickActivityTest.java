package com.lanvavik.launcher.search.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FbPickActivityTest {
    private static void assertNoAdsShown(FbPickActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.fb_listview);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("No ads", row.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.h5_loading_bg).getVisibility());
    }

    /** Without the social app the list says there are no ads, and the back icon closes the screen. */
    @Test
    public void withoutTheSocialAppShowsNoAdsAndBackCloses() {
        FbPickActivity activity = Robolectric.buildActivity(FbPickActivity.class).setup().get();
        assertNoAdsShown(activity);
        activity.findViewById(R.id.back_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * With the social app the ads are asked for; the stand-in SDK's failed load
     * (answered before the 5 s timeout) ends in the same no-ads row.
     */
    @Test
    public void failedLoadEndsInNoAds() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        FbPickActivity activity = Robolectric.buildActivity(FbPickActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNoAdsShown(activity);
    }
}
