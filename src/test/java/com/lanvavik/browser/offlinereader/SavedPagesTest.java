package com.lanvavik.browser.offlinereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.provider.SavedPageUri;
import com.lanvavik.browser.savedpage.SavedPage;
import com.lanvavik.browser.savedpage.SavedPageDao;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.webview.ApusWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedPagesTest {

    /** A saved page is listed, and tapping it opens its archive in the offline reader. */
    @Test
    public void savedPageIsListedAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = FileUtils.getSavedPageDir();
        new FileOutputStream(new File(dir, "page.mht")).close();
        app.getContentResolver().insert(SavedPageUri.savedPageUri, SavedPageDao.toContentValues(
                new SavedPage("A page", dir, "page.mht", null, "http://p.example/", 1L, 0)));

        OfflineReaderListActivity list = Robolectric.buildActivity(OfflineReaderListActivity.class).setup().get();
        ListView rows = null;
        long deadline = System.currentTimeMillis() + 10000;
        while ((rows == null || rows.getAdapter().getCount() == 0) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            rows = (ListView) list.findViewById(R.id.listview);
        }
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OfflineReaderActivity.class.getName(), open.getComponent().getClassName());
        OfflineReaderActivity reader = Robolectric.buildActivity(OfflineReaderActivity.class, open).setup().get();
        WebView page = (WebView) ((ApusWebView) reader.findViewById(R.id.h5_game_wv)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(File.separator + "page.mht"));
    }
}
