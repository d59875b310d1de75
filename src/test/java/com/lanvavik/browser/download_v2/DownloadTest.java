package com.lanvavik.browser.download_v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.apollo.downloadlibrary.DownloadManager;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.download.DownloadInfo2;
import com.lanvavik.browser.download.DownloadList;
import com.lanvavik.browser.utils.FileUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.concurrent.TimeUnit;

import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {
    private final byte[] body = "the bytes of a local test file".getBytes();
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        ApusBrowserApplication.appContext = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.xyzq", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Content-Type", "application/zip");
                if ("HEAD".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * A link of unknown type goes through the HEAD request and is fetched into the download
     * folder; it leaves the controller's list when the completion broadcast arrives, and the open
     * download list, empty before, shows it as finished.
     */
    @Test
    public void downloadCompletesAndIsListed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.xyzq";
        DownloadController controller = new DownloadController(app);
        DownloadInfo2 info = new DownloadInfo2(app, url, null, "test-agent", null, "report.xyzq", 0L,
                FileUtils.getDownloadDir(app), null);
        controller.startDownload(info, true);

        String path = null;
        ShadowPausedLooper main = Shadow.extract(app.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (path == null && System.currentTimeMillis() < end) {
            main.idleFor(20, TimeUnit.MILLISECONDS);
            Cursor c = DownloadManager.getInstance(app).query(new DownloadManager.Query());
            if (c.moveToFirst() && c.getInt(c.getColumnIndex("status")) == 8) {
                path = c.getString(c.getColumnIndex("local_filename"));
            }
            c.close();
            main.poll(50); // until the download's threads post to the main thread
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertArrayEquals(body, read(path));
        assertTrue(DownloadList.InstanceHolder.getInstance().downloads.isEmpty());

        ExpandableListAdapter list = ((ExpandableListView) activity.findViewById(R.id.date_ordered_list))
                .getExpandableListAdapter();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, list.getChildrenCount(0));
        assertEquals(path, ((Downloads.DownloadItem) list.getChild(1, 0)).localFilename);
    }

    /** A download stored while selection mode is on shows once selection mode is left. */
    @Test
    public void leavingSelectionModeShowsNewDownload() {
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        activity.onClick(activity.findViewById(R.id.right_image));
        ContentValues values = new ContentValues();
        values.put("title", "notes.txt");
        values.put("status", 8);
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        manager.resolver.insert(manager.baseUri, values);
        ShadowLooper.idleMainLooper();

        activity.exitSelectionMode();
        ExpandableListAdapter list = ((ExpandableListView) activity.findViewById(R.id.date_ordered_list))
                .getExpandableListAdapter();
        assertEquals(1, list.getChildrenCount(1));
    }

    private static byte[] read(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }
}
