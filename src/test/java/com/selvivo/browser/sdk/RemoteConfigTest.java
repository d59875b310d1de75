package com.selvivo.browser.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.prefs.RemotePrefs;
import com.lanvavik.browser.settings.SettingsActivity;
import com.miralor.NoxSdk;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.utils.PackageUtils;
import org.obvabex.common.utils.ProcessUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.welmero.extention.PlanetNeptune;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        forgetProcessName();
    }

    /** Makes ProcessUtils ask for the process name again. */
    private static void forgetProcessName() throws Exception {
        Field name = ProcessUtils.class.getDeclaredField("processName");
        name.setAccessible(true);
        name.set(null, null);
    }

    /**
     * In the ":core" process, a config server announcing a newer version sets the flag that shows
     * the update tip in Settings; its properties reach the app's readers.
     */
    @Test
    public void announcedVersionShowsTheUpdateTip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        final byte[] answer = ("{\"updates\": {\"" + app.getPackageName() + "\": "
                + (PackageUtils.getVersionCode(app) + 1) + "}, \"props\": {\"Sj883G\": \"http://dl.test/new\"}}")
                .getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/r/ra", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        app.getSharedPreferences("neptuneplus_pref", 0).edit()
                .putString("config_host", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        ShadowApplication.setProcessName(app.getPackageName() + ":core");
        forgetProcessName();

        // As ApusBrowserApplication starts both SDKs.
        PlanetNeptune.init(app, new NeptuneConfigProvider(app.getPackageName() + ":core"));
        NoxSdk.init(app, new NoxInitCallback());
        long deadline = System.currentTimeMillis() + 10000;
        while (!RemotePrefs.getBoolean(app, "sp_key_has_new_version", "service_process_sp", false)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_check_update).findViewById(R.id.update_tip).getVisibility());
        assertEquals("http://dl.test/new", new BrowserNoxConfig().getDownloadPageUrl());
    }
}
