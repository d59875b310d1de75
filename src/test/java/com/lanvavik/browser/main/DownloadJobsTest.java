package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.apollo.downloadlibrary.DownloadManager;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.download.DownloadList;
import com.lanvavik.browser.settings.SettingsActivity;
import com.lanvavik.browser.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private final byte[] body = "the bytes of a served report".getBytes();
    private HttpServer server;
    private Activity browser;
    private long offeredAt;

    /** Serves /files/report.pdf (anything else is 404) and opens a page in the browser. */
    @Before
    public void setUp() throws Exception {
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.pdf", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The device's storage is mounted and has room for downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(FileUtils.getDownloadDir(RuntimeEnvironment.getApplication()), 1000, 1000, 1000);
        browser = StartApp.launch(true);
        StartApp.type(browser, "http://news.example/a");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void noDownloadNotificationWhenSwitchedOff() throws Exception {
        Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.settings_download_notify).performClick();
        List<String> files = download("report.pdf", 1);
        assertEquals(1, files.size());
        NotificationManager nm = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** Downloading the same link again keeps the first file and writes a second one. */
    @Test
    public void sameLinkTwiceGivesTwoFiles() throws Exception {
        download("report.pdf", 1);
        // The browser drops an offer of the same file within two seconds of the last as a repeat.
        while (System.currentTimeMillis() - offeredAt <= 2000) {
            Thread.sleep(20);
        }
        List<String> files = download("report.pdf", 2);
        assertNotEquals(files.get(0), files.get(1));
        for (String file : files) {
            assertEquals(new String(body), new String(Files.readAllBytes(new File(file).toPath())));
        }
    }

    /** Another file of the same size offered right after the first gets its own dialog. */
    @Test
    public void otherFileOfSameSizeRightAfterIsOffered() throws Exception {
        WebView web = StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
        shadowOf(web).getDownloadListener().onDownloadStart("http://news.example/a.pdf", "test-agent", null,
                "application/pdf", body.length);
        Dialog first = ShadowDialog.getLatestDialog();
        shadowOf(web).getDownloadListener().onDownloadStart("http://news.example/b.pdf", "test-agent", null,
                "application/pdf", body.length);
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingFileSaysTheDownloadFailed() throws Exception {
        download("missing.pdf", 1);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(browser.getString(R.string.dialog_failed_body), toast.getText().toString());
    }

    /**
     * The page offers the file; Download in the name dialog and Continue on mobile data start it.
     * Waits until `ended` downloads have ended and returns the finished ones' files.
     */
    private List<String> download(String name, int ended) throws Exception {
        WebView web = StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
        offeredAt = System.currentTimeMillis();
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:" + server.getAddress().getPort()
                + "/files/" + name, "test-agent", null, "application/pdf", body.length);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Context app = RuntimeEnvironment.getApplication();
        List<String> files = new ArrayList<>();
        // Until the rows have ended and the browser has heard of each end.
        for (int i = 0, done = 0; i < 1000 && (done < ended || !DownloadList.InstanceHolder.getInstance()
                .downloads.isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            files.clear();
            done = 0;
            try (Cursor c = DownloadManager.getInstance(app).query(new DownloadManager.Query())) {
                while (c.moveToNext()) {
                    int status = c.getInt(c.getColumnIndex("status"));
                    done += status == 8 || status == 16 ? 1 : 0;
                    if (status == 8) {
                        files.add(0, c.getString(c.getColumnIndex("local_filename")));
                    }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return files;
    }
}
