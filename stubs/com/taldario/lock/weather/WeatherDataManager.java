// Stands in for the weather library's data service (com.taldario.lock.weather.WeatherDataManager),
// which asks the weather provider over the network for the weather of a city or location and
// searches its cities. There is no weather provider here, so every request and query is answered
// with the service's error codes; the cities and weather the app hands it are kept in memory.
package com.taldario.lock.weather;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.taldario.lock.weather.prefs.CityPreferences;
import com.taldario.lock.weather.ui.CityWeather;

import java.util.List;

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

    public void request(WeatherRequest request, WeatherListener listener) {
        if (request.city == null && request.location == null) {
            listener.onWeatherError(ERROR_RETRY);
        } else {
            listener.onWeatherError(ERROR_NO_NETWORK);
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
         * A keyword without a name matches nothing; any other search needs the city service.
         */
        public void submit(WeatherQuery query, WeatherCallback callback) {
            String name = query.keyword == null ? "" : query.keyword.replace("*", "").trim();
            callback.onError(name.length() == 0 ? QUERY_NO_MATCH : QUERY_NO_NETWORK);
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
