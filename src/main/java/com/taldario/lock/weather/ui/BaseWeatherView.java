/*
 * An abstract weather view that chooses between showing cached weather and fetching new data, asks
 * WeatherDataManager for it, and hands the resulting temperature to subclasses and an optional
 * WeatherLoadListener. requestWeather either uses the stored city's cache, refetches that city, or
 * opens a five-second network-location window; refreshTask then requests weather with whatever
 * location was captured. The manager's callbacks are posted to the UI thread. They clear the
 * requesting and locating flags, store results through CurrentCityProvider and CityPreferences,
 * and call updateWeatherView. While the view is attached, a connectivity receiver refetches when a
 * network connects and the data is missing or stale. Retry errors re-run refreshTask at most six
 * times in a row.
 */
package com.taldario.lock.weather.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taldario.lock.weather.CityInfo;
import com.taldario.lock.weather.WeatherDataManager;
import com.taldario.lock.weather.WeatherDataManager.CitySelection;
import com.taldario.lock.weather.WeatherDataManager.CurrentCityProvider;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherRes;
import com.taldario.lock.weather.WeatherResult;
import com.taldario.lock.weather.callback.WeatherLoadListener;
import com.taldario.lock.weather.stats.WeatherAnalytics;
import com.taldario.lock.weather.prefs.CityPreferences;
import com.taldario.lock.weather.prefs.TemperatureUnitUtils;
import com.taldario.lock.weather.helper.TextViewHelper;
import com.taldario.lock.weather.other.PrefUtils;

import java.util.Calendar;
import java.util.List;

import org.obvabex.common.c.g;

public abstract class BaseWeatherView extends FrameLayout implements View.OnClickListener, WeatherDataManager.WeatherListener {
    protected Context context;
    protected Resources resources;
    protected WeatherDataManager weatherManager;
    protected WeatherLoadListener weatherLoadListener;

    /**
     * requesting blocks requestWeather and locating blocks requestCachedWeather; openWeatherDetail
     * checks both. Only the two posted manager callbacks clear them.
     */
    private boolean requesting;
    private boolean locating;
    protected Location location;
    private Class detailClass;
    private boolean receiverRegistered = false;
    protected boolean weatherDetailEnabled;

    /**
     * Counts consecutive ERROR_RETRY retries. It is reset after a success or after any other error
     * code.
     */
    protected int retryCount = 0;

    private final LocationUpdateListener locationUpdateListener = new LocationUpdateListener();

    /**
     * Runs when a location window or retry delay ends. It removes location updates first so the
     * listener stops, then requests using the last captured location, which may still be null.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public final void run() {
            final LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationUpdateListener);
            requestWeatherByLocation();
        }
    };

    private void onWeatherUpdateFailed(boolean userTrigger) {
        onWeatherUnavailable();
        if (userTrigger && isShown()) {
            Context context = getContext();
            Toast.makeText(context, context.getString(WeatherRes.string.weather_update_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A temperature of -1 is treated as a failure. Otherwise the base class only passes the
     * temperature to the listener.
     */
    protected void handleWeatherCode(Context context, int code, int temperature, String unit, boolean userTrigger, CityWeather weatherData) {
        if (temperature == -1) {
            onWeatherUpdateFailed(userTrigger);
        } else if (weatherLoadListener != null) {
            weatherLoadListener.onTemperatureLoaded(temperature);
        }
    }

    protected abstract void onWeatherUnavailable();

    public BaseWeatherView(final Context context) {
        this(context, null);
    }

    public BaseWeatherView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWeatherView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.resources = this.getResources();

        // The preferences are initialised before any request or callback reads the stored cities.
        CityPreferences.init(context);
        this.weatherManager = WeatherDataManager.getInstance();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against registering the receiver twice when the view is attached again without
        // being detached.
        if (!receiverRegistered) {
            receiverRegistered = true;
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                getContext().registerReceiver(connectivityReceiver, intentFilter);
            } catch (Exception ignored) {
            }
        }
    }

    public final void requestWeather() {
        if (!requesting) {
            if (weatherLoadListener != null) {
                weatherLoadListener.onLoadStart();
            }
            CityInfo cityInfo;
            Context context = getContext();
            // With this flag set, the stored city is used. Without it, the device location is
            // tried first.
            final boolean autoLocationEnabled = PrefUtils.getFlag(context, "key_weather_auto_location");
            if (autoLocationEnabled) {
                cityInfo = CurrentCityProvider.getCity(context);
                // With no stored city, the view is marked unavailable right away and then requests
                // by location, with a null city.
                if (cityInfo == null) {
                    onWeatherUnavailable();
                    requestWeatherByLocation();
                } else {
                    CityWeather weatherData = CurrentCityProvider.getWeather(context);
                    if (weatherData != null) {
                        // Expired cache is refetched for the current city; fresh cache is drawn
                        // straight away without a request.
                        if (TextViewHelper.isExpired(context, weatherData)) {
                            requestCachedWeather();
                        } else {
                            updateWeatherView(false);
                        }
                    }
                }
            } else {
                try {
                    final LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    // Location updates arrive every second, and refreshTask fires after five
                    // seconds. Any fix received in that time is kept in location and used for the
                    // request.
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, DateUtils.SECOND_IN_MILLIS, 0, locationUpdateListener);
                        // Cancelling first ensures only one refreshTask is pending, even if this
                        // runs again.
                        removeCallbacks(refreshTask);
                        postDelayed(refreshTask, 5 * DateUtils.SECOND_IN_MILLIS);

                        // The flags are set now so other requests are ignored during the window.
                        // The return skips the immediate request below.
                        requesting = true;
                        showLoading();
                        locating = true;
                        return;
                    }
                } catch (Throwable ignored) {
                }
                // Reached when the network provider is off or setting it up threw; the request
                // goes out at once with the current location field.
                requestWeatherByLocation();
            }
        }
    }

    private void requestWeatherByLocation() {
        CityInfo cityInfo = CurrentCityProvider.getCity(getContext());

        requesting = true;
        showLoading();
        locating = true;
        // The request carries the stored city, which may be null, and the last known location,
        // which may also be null.
        final WeatherDataManager.WeatherRequest request = new WeatherDataManager.WeatherRequest(cityInfo, location, "");
        weatherManager.request(request, this);
    }

    /**
     * Unlike requestWeatherByLocation, this does nothing without a current city and leaves
     * requesting unchanged.
     */
    protected final void requestCachedWeather() {
        if (!locating) {
            CityInfo cityInfo = CurrentCityProvider.getCurrentCity();
            if (cityInfo != null) {
                locating = true;
                final WeatherDataManager.WeatherRequest request = new WeatherDataManager.WeatherRequest(cityInfo, "");
                weatherManager.request(request, this);
                showLoading();
            }
        }
    }

    protected abstract void showLoading();

    protected abstract void hideLoading();

    @Override
    public final void onWeatherLoaded(final WeatherInfo weatherInfo) {
        // post runs the body on the view's message queue, so views and flags are only touched on
        // the UI thread, whatever thread the manager calls back on.
        post(new Runnable() {
            @Override
            public final void run() {
                final Context context = getContext();
                requesting = false;
                hideLoading();
                locating = false;

                if (retryCount > 0) {
                    // The logged value is the retry count times five, for example 3 retries logs
                    // 15, which matches the five-second spacing of retries.
                    WeatherAnalytics.logWithValue(1074, retryCount * 5);
                }
                retryCount = 0;

                boolean cacheStored = false;
                // The first result with no current city is adopted only if it is a WeatherResult,
                // since only that carries a city. Any other result is dropped after the flags have
                // been cleared.
                if (CurrentCityProvider.getCurrentCity() == null) {
                    if (!(weatherInfo instanceof WeatherResult)) {
                        return;
                    }

                    final CityInfo cityInfo = ((WeatherResult) weatherInfo).city;
                    CityPreferences.saveCity(context, cityInfo);
                    CitySelection.WeatherSourceHolder.setCity(cityInfo);

                    // The update time stored for the city is used for both timestamps.
                    long updateTime = CityPreferences.getUpdateTime(context, cityInfo.id);
                    CurrentCityProvider.setWeather(cityInfo, weatherInfo, updateTime, updateTime);
                    PrefUtils.putFlag(context, "key_weather_auto_location");

                    WeatherAnalytics.log(1069);

                    cacheStored = true;
                }

                WeatherAnalytics.log(1071);

                // Takes the city from the result when there is one, otherwise the current city.
                final CityInfo cityInfo = weatherInfo instanceof WeatherResult ? ((WeatherResult) weatherInfo).city : CurrentCityProvider.getCurrentCity();
                if (!PrefUtils.hasFlag(context, "key_weather_auto_location")) {
                    PrefUtils.putFlag(context, "key_weather_auto_location");
                }

                // Skips a second store when the first-city branch above has already saved this
                // result.
                if (!cacheStored) {
                    long updateTime = CityPreferences.getUpdateTime(context, cityInfo.id);
                    CurrentCityProvider.setWeather(cityInfo, weatherInfo, updateTime, updateTime);
                }
                weatherInfo.setCity(cityInfo);
                updateWeatherView(false);
                if (weatherLoadListener != null) {
                    weatherLoadListener.onWeatherLoaded(TextViewHelper.format(weatherInfo));
                }
            }
        });
    }

    @Override
    public final void onWeatherError(final int errorCode) {
        post(new Runnable() {
            @Override
            public final void run() {
                final Context context = getContext();
                requesting = false;
                hideLoading();
                locating = false;

                final CityInfo cityInfo = CurrentCityProvider.getCurrentCity();
                // Retries happen while retryCount is 0 through 5, so six retries five seconds
                // apart. A seventh ERROR_RETRY matches neither branch and leaves retryCount at 6,
                // so no further retries run until a success or another error code resets it.
                if (errorCode == WeatherDataManager.ERROR_RETRY && retryCount < 6) {
                    WeatherAnalytics.log(1072);

                    ++retryCount;
                    BaseWeatherView.this.removeCallbacks(refreshTask);
                    postDelayed(refreshTask, 5 * DateUtils.SECOND_IN_MILLIS);
                } else if (errorCode != WeatherDataManager.ERROR_RETRY) {
                    retryCount = 0;

                    WeatherAnalytics.log(1070);
                }

                // With no city, only the flag is set: the view is not redrawn and the listener is
                // not told.
                if (cityInfo == null) {
                    final Context appContext = context.getApplicationContext();
                    PrefUtils.putFlag(appContext, "key_weather_auto_location");
                } else {
                    // The in-memory entry is rebuilt with the same weather and update time but a
                    // new request time. If there is no entry, the cached weather is loaded from
                    // preferences.
                    long requestTime = CityPreferences.getRequestTime(getContext(), cityInfo.id);
                    CityWeather weatherResult = CurrentCityProvider.currentWeather;
                    if (weatherResult != null) {
                        CurrentCityProvider.currentWeather = new CityWeather(cityInfo, weatherResult.weather, weatherResult.updateTime, requestTime);
                    } else {
                        CurrentCityProvider.currentWeather = new CityWeather(cityInfo, CityPreferences.getCachedWeather(getContext(), cityInfo.id), requestTime);
                    }
                    // Passing true lets a failure here show the failure toast if the view is
                    // shown.
                    updateWeatherView(true);
                    if (weatherLoadListener != null) {
                        weatherLoadListener.onLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * Takes the current city's data, falling back to the weather cached in preferences when the
     * entry has none. Then it picks today's code and temperature and passes them to
     * handleWeatherCode.
     */
    private void updateWeatherView(boolean userTrigger) {
        final Context context = getContext();
        final CityWeather weatherData = CurrentCityProvider.getWeather(context);
        if (weatherData == null) {
            onWeatherUpdateFailed(userTrigger);
            return;
        }

        WeatherInfo weatherInfo = weatherData.weather;
        if (weatherInfo == null) {
            weatherInfo = CityPreferences.getWeather(weatherData.city);
            if (weatherInfo == null) {
                onWeatherUpdateFailed(userTrigger);
                return;
            }
        }

        if (weatherInfo == null) {
            onWeatherUpdateFailed(userTrigger);
            return;
        }

        WeatherInfo.WeatherInfoOptions options = new WeatherInfo.WeatherInfoOptions();
        int temperatureUnitType = 0;
        String unit;
        // A unit value of 1 selects Celsius; any other value selects Fahrenheit. The options carry
        // the same 1 or 0.
        if (TemperatureUnitUtils.getTemperatureUnit(context) == 1) {
            unit = resources.getString(WeatherRes.string.temperature_unit_celsius);
            temperatureUnitType = 1;
        } else {
            unit = resources.getString(WeatherRes.string.temperature_unit_fahrenheit);
            temperatureUnitType = 0;
        }

        options.temperatureUnit = temperatureUnitType;
        if (weatherInfo != null) {
            weatherInfo.setOptions(options);
        }

        Calendar calendar = Calendar.getInstance();
        // If the data was not updated today, its current forecast is stale, so the first hourly
        // forecast dated today is used instead.
        if (!DateUtils.isToday(weatherData.updateTime)) {
            final List<WeatherInfo.HourlyForecast> forecastList = weatherInfo.getForecasts();
            for (int i = 0; i < forecastList.size(); i++) {
                WeatherInfo.HourlyForecast forecast = forecastList.get(i);
                if (DateUtils.isToday(forecast.getTime())) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    final int weatherCode;
                    final int temperature;
                    // From 06:00 to 17:59 the day code is used, otherwise the night code. At
                    // 20:00, for example, the night code is chosen. Both cases use the same
                    // temperature.
                    if (currentHour >= 6 && currentHour < 18) {
                        weatherCode = forecast.getDayCode();
                        temperature = forecast.getTemperature();
                    } else {
                        weatherCode = forecast.getNightCode();
                        temperature = forecast.getTemperature();
                    }
                    this.handleWeatherCode(context, weatherCode, TextViewHelper.convertTemperature(weatherInfo, temperature), unit, userTrigger, weatherData);
                    return;
                }
            }

            // No forecast is dated today, so the data counts as unavailable.
            onWeatherUpdateFailed(userTrigger);
            WeatherAnalytics.log(1039);
            return;
        }

        final WeatherInfo.DailyForecast currentDayForecast = weatherInfo.getCurrentForecast();
        // Data updated today uses the current daily forecast. If there is none, nothing is drawn
        // and no failure is reported.
        if (currentDayForecast != null) {
            this.handleWeatherCode(context, currentDayForecast.getCode(), TextViewHelper.convertTemperature(weatherInfo, currentDayForecast.getTemperature()), unit, userTrigger, weatherData);
        }
    }

    public void setOnWeatherLoadListener(final WeatherLoadListener listener) {
        this.weatherLoadListener = listener;
    }

    /**
     * Keeps the last non-null fix. Disabling the provider passes null, which is ignored, so the
     * old location stays in place.
     */
    private final class LocationUpdateListener implements LocationListener {
        private LocationUpdateListener() {
        }

        @Override
        public final void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public final void onProviderEnabled(String s) {
        }

        @Override
        public final void onProviderDisabled(String s) {
            onLocationChanged((Location) null);
        }

        @Override
        public final void onLocationChanged(Location location) {
            if (location != null) {
                BaseWeatherView.this.location = location;
            }
        }
    }

    @Override
    public void onClick(final View view) {
        openWeatherDetail();
    }

    public final void openWeatherDetail() {
        // Ignored while a request or location window is pending. Three cases follow: no city opens
        // the settings screen, a disabled detail view refetches, and otherwise the detail activity
        // opens.
        if (!requesting && !locating) {
            final Context context = getContext();
            final CityInfo cityInfo = CurrentCityProvider.getCurrentCity();
            if (cityInfo == null) {
                Intent intent = new Intent(context, WeatherSettingActivity.class);
                intent.putExtra("extra_from", 0);
                // NEW_TASK is needed because the view's context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                WeatherAnalytics.log(1040);
            } else if (!weatherDetailEnabled) {
                requestCachedWeather();
                WeatherAnalytics.log(1042);
            } else {
                if (detailClass == null) {
                    // Falls back to the default detail screen when no class has been set through
                    // setJumpToWeatherDetailClass.
                    detailClass = WeatherDefaultDetailActivity.class;
                }
                final Intent intent = new Intent(context, detailClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
                WeatherAnalytics.log(1041);
            }
        }
    }

    public void setJumpToWeatherDetailClass(Class clz) {
        detailClass = clz;
    }

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final ConnectivityManager manager = (ConnectivityManager) g.a(context.getApplicationContext(), Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // Reacts only to a connected mobile or Wi-Fi network; other types and disconnects are
            // ignored.
            if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_WIFI:
                        final CityWeather data = CurrentCityProvider.currentWeather;
                        // Nothing is done when an in-memory entry with a city exists and does not
                        // need a refresh. Otherwise the current city is refetched, which requires
                        // a current city.
                        if (data != null && data.city != null && !TextViewHelper.needsRefresh(context, data, true)) {

                        } else {
                            WeatherAnalytics.log(1043);
                            requestCachedWeather();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only if registered, and resets the flag so the next attach registers again.
        // hideLoading clears any loading state left over.
        if (receiverRegistered) {
            getContext().unregisterReceiver(connectivityReceiver);
        }
        receiverRegistered = false;
        hideLoading();
    }
}
