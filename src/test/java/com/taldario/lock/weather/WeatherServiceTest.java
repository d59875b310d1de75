package com.taldario.lock.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.weather.CustomDetailActivity;
import com.lanvavik.browser.weather.ui.HomeWeatherView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taldario.lock.weather.prefs.CityPreferences;
import com.taldario.lock.weather.ui.WeatherSettingActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
    private static final String CITIES = "[{\"cityId\": \"101\", \"cityName\": \"Springfield\", \"country\": \"US\","
            + " \"region\": \"Illinois\"}, {\"cityId\": \"102\", \"cityName\": \"Springdale\", \"country\": \"US\","
            + " \"region\": \"Arkansas\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private HomeWeatherView card;

    /** A weather service on this machine: cities named "Spr...", and the weather of city 101. */
    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/svc", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String ask = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
                String body = ask.startsWith("/svc/cities?q=Spr") ? CITIES
                        : ask.equals("/svc/weather?city=101") ? "{\"code\": 32, \"temperature\": 21}"
                        : ask.startsWith("/svc/cities") ? "[]" : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length());
                if (body != null) {
                    exchange.getResponseBody().write(body.getBytes("UTF-8"));
                }
                exchange.close();
            }
        });
        server.start();
        app.getSharedPreferences("weather_city_prefs", 0).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/svc").commit();
        WeatherDataManager.CurrentCityProvider.setCurrentCity(app, null);
        // the framework's clock (DateUtils.isToday) starts in 1970 here; the app's reads the real time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // the home page's weather card, which opens the weather settings while no city is set
        card = new HomeWeatherView(app);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(card);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void citySearchListsTheFoundCitiesAndNoneForAnUnknownName() throws Exception {
        WeatherSettingActivity settings = openSettings();
        ListView list = search(settings, "Spr");
        assertEquals(2, list.getCount());
        assertEquals("Springdale, US (Arkansas)", list.getAdapter().getItem(1));

        search(settings, "Qxzv");
        assertEquals(0, list.getCount());
        assertEquals(settings.getString(R.string.query_city_empty), text(settings, R.id.result_summary));

        server.stop(0);
        search(settings, "Spr");
        assertEquals(settings.getString(R.string.wallpaper_load_more_data_no_network), text(settings, R.id.result_summary));
    }

    @Test
    public void chosenCityWeatherShowsOnTheCardAndTheDetailScreen() throws Exception {
        WeatherSettingActivity settings = openSettings();
        shadowOf(search(settings, "Spr")).performItemClick(0);
        assertEquals("Springfield", text(settings, R.id.preference_weather_city));

        // the card asks again 5 s after it found no city
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(card, R.id.lw_text_temperature, "21");
        assertEquals("Springfield", text(card, R.id.lw_text_city));
        assertEquals(21, CityPreferences.getCachedWeather(app, "101").getCurrentForecast().getTemperature());
        assertTrue(CityPreferences.getUpdateTime(app, "101") > 0);

        card.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CustomDetailActivity.class, detail).setup().get();
        assertEquals("21°C", text(screen.getWindow().getDecorView(), R.id.weather_fgt_temperature));
        assertEquals("Springfield", text(screen.getWindow().getDecorView(), R.id.weather_fgt_city));
    }

    private WeatherSettingActivity openSettings() {
        return Robolectric.buildActivity(WeatherSettingActivity.class,
                new Intent(app, WeatherSettingActivity.class).putExtra("extra_from", 0)).setup().get();
    }

    /** Types the name, presses search and waits until the answer is shown. */
    private static ListView search(WeatherSettingActivity settings, String name) throws InterruptedException {
        ((TextView) settings.findViewById(R.id.search_edit)).setText(name);
        settings.findViewById(R.id.search).performClick();
        View progress = settings.findViewById(R.id.progress_bar);
        for (long end = System.currentTimeMillis() + 5000; progress.getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (ListView) settings.findViewById(R.id.weather_city_list);
    }

    private static void waitFor(View view, int id, String value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !value.equals(text(view, id))
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(value, text(view, id));
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
