// Stands in for the weather library's data service (com.taldario.lock.weather.WeatherDataManager), which asks the
// weather service at the address in the "weather_city_prefs" preference "server_url" for the weather of a city or
// location and searches its cities; the weather is stored where CityPreferences reads it.
// GET <address>/cities?q=<keyword> answers a JSON array of cities (as CityInfo.toJson writes them);
// GET <address>/weather?city=<cityId> or ?lat=..&lon=.. answers one weather (as WeatherInfo.toJson writes it).
package com.taldario.lock.weather;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taldario.lock.weather.prefs.CityPreferences;
import com.taldario.lock.weather.ui.CityWeather;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherDataManager {
    /** request: neither a city nor a location to ask for yet; the caller retries later. */
    public static final int ERROR_RETRY = -3;
    /** request: the weather provider cannot be reached. */
    public static final int ERROR_NO_NETWORK = -1;
    /** query: the keyword names no city. */
    public static final int QUERY_NO_MATCH = 1;
    /** query: the city search cannot be reached. */
    public static final int QUERY_NO_NETWORK = 2;

    private static WeatherDataManager instance;
    private final QueryClient queryClient = new QueryClient();

    public static synchronized WeatherDataManager getInstance() {
        if (instance == null) {
            instance = new WeatherDataManager();
        }
        return instance;
    }

    /**
     * Asks on a background thread and tells the listener there. The weather is stored for the city
     * asked for, or for the city the service names for the location.
     */
    public void request(final WeatherRequest request, final WeatherListener listener) {
        if (request.city == null && request.location == null) {
            listener.onWeatherError(ERROR_RETRY);
            return;
        }
        final long requestTime = System.currentTimeMillis();
        if (request.city != null) {
            CityPreferences.saveRequestTime(request.city.id, requestTime);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherResult result = new WeatherResult();
                try {
                    Uri.Builder uri = serviceUri("weather");
                    if (request.city != null) {
                        uri.appendQueryParameter("city", request.city.cityId);
                    } else {
                        uri.appendQueryParameter("lat", String.valueOf(request.location.getLatitude()))
                                .appendQueryParameter("lon", String.valueOf(request.location.getLongitude()));
                    }
                    WeatherInfo weather = WeatherInfo.fromJson(new JSONObject(get(uri)));
                    result.city = request.city != null ? request.city : weather.city;
                    result.current = weather.current;
                    result.forecasts = weather.forecasts;
                    if (TextUtils.isEmpty(result.city.id)) {
                        result.city.id = result.city.cityId;
                    }
                    if (TextUtils.isEmpty(result.city.id)) {
                        throw new IOException("no city");
                    }
                } catch (Exception e) {
                    listener.onWeatherError(ERROR_NO_NETWORK);
                    return;
                }
                CityPreferences.saveWeather(result, requestTime, System.currentTimeMillis());
                listener.onWeatherLoaded(result);
            }
        }).start();
    }

    /**
     * The service's address with the path appended; an IOException when no address is set.
     */
    static Uri.Builder serviceUri(String path) throws IOException {
        String server = CityPreferences.getServerUrl();
        if (TextUtils.isEmpty(server)) {
            throw new IOException("no weather service");
        }
        return Uri.parse(server).buildUpon().appendPath(path);
    }

    static String get(Uri.Builder uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public QueryClient getQueryClient() {
        return queryClient;
    }

    public interface WeatherListener {
        void onWeatherLoaded(WeatherInfo weather);

        void onWeatherError(int errorCode);
    }

    public interface WeatherCallback {
        void onCitiesLoaded(List<CityInfo> cities);

        void onError(int errorCode);
    }

    /**
     * Weather for a city, or for the city around a location when no city is given.
     */
    public static class WeatherRequest {
        public final CityInfo city;
        public final Location location;
        public final String source;

        public WeatherRequest(CityInfo city, Location location, String source) {
            this.city = city;
            this.location = location;
            this.source = source;
        }

        public WeatherRequest(CityInfo city, String source) {
            this(city, null, source);
        }
    }

    /**
     * A city search; keyword may end in "*" to match names starting with it.
     */
    public static class WeatherQuery {
        public String keyword;
        public int type;
        public String source;
    }

    public static class QueryClient {
        /**
         * A keyword without a name matches nothing; any other search asks the city service on a
         * background thread and answers on the main thread: the cities it lists (none for an
         * unknown name), or QUERY_NO_NETWORK when it cannot be reached.
         */
        public void submit(final WeatherQuery query, final WeatherCallback callback) {
            String name = query.keyword == null ? "" : query.keyword.replace("*", "").trim();
            if (name.length() == 0) {
                callback.onError(QUERY_NO_MATCH);
                return;
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<CityInfo> found = null;
                    try {
                        JSONArray array = new JSONArray(get(serviceUri("cities").appendQueryParameter("q", query.keyword)));
                        found = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            found.add(CityInfo.fromJson(array.getJSONObject(i)));
                        }
                    } catch (Exception ignored) {
                    }
                    final List<CityInfo> cities = found;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cities == null) {
                                callback.onError(QUERY_NO_NETWORK);
                            } else {
                                callback.onCitiesLoaded(cities);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public static class CitySelection {
        /**
         * The city the weather source answers for.
         */
        public static class WeatherSourceHolder {
            static CityInfo city;

            public static void setCity(CityInfo cityInfo) {
                city = cityInfo;
            }
        }
    }

    public static class CityCache {
        /**
         * The cities picked so far, by id.
         */
        public static class Holder {
            static final java.util.Map<String, CityInfo> cities = new java.util.LinkedHashMap<>();

            public static void remember(CityInfo city) {
                cities.put(city.id != null ? city.id : city.cityId, city);
            }
        }
    }

    /**
     * The current city and its weather. Without a current city, the first stored city becomes
     * current.
     */
    public static class CurrentCityProvider {
        public static CityWeather currentWeather;
        private static CityInfo currentCity;

        public static CityInfo getCity(Context context) {
            if (currentCity == null) {
                List<String> keys = CityPreferences.listCityKeys(context);
                for (int i = 0; i < keys.size() && currentCity == null; i++) {
                    currentCity = CityPreferences.loadCity(context, keys.get(i));
                }
            }
            return currentCity;
        }

        /**
         * The current city's weather, from memory or else from what is stored for it (which may
         * be none yet); null without a city.
         */
        public static CityWeather getWeather(Context context) {
            CityInfo city = getCity(context);
            if (city == null) {
                return null;
            }
            if (currentWeather == null || !sameCity(currentWeather.city, city)) {
                currentWeather = new CityWeather(city, CityPreferences.getCachedWeather(context, city.id),
                        CityPreferences.getUpdateTime(context, city.id), CityPreferences.getRequestTime(context, city.id));
            }
            return currentWeather;
        }

        public static CityInfo getCurrentCity() {
            return currentCity;
        }

        public static void setWeather(CityInfo city, WeatherInfo weather, long updateTime, long requestTime) {
            currentCity = city;
            currentWeather = new CityWeather(city, weather, updateTime, requestTime);
        }

        /**
         * Weather held for another city is dropped.
         */
        public static void setCurrentCity(Context context, CityInfo city) {
            currentCity = city;
            if (currentWeather != null && !sameCity(currentWeather.city, city)) {
                currentWeather = null;
            }
        }

        private static boolean sameCity(CityInfo a, CityInfo b) {
            return a != null && b != null && TextUtils.equals(a.id, b.id);
        }
    }
}
