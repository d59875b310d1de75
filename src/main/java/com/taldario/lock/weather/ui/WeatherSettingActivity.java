/*
 * Settings screen for the weather feature that lets the user pick the temperature unit and choose
 * one weather city. A settings panel and a city query panel swap with a 300 ms cross-fade, and the
 * shared animating flag stops a second transition from starting while one runs. A search trims the
 * keyword, appends "*", and submits it to the query client; the callback refills cityResults,
 * which backs CityListAdapter. Picking a result resets the stored city list to that city, makes it
 * the current city, refreshes the title and closes the query panel. A global layout listener keeps
 * keyboardShown up to date, and that flag decides whether the soft keyboard is shown or hidden.
 */
package com.taldario.lock.weather.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldario.lock.weather.CityInfo;
import com.taldario.lock.weather.DefaultCityInfo;
import com.taldario.lock.weather.prefs.TemperatureUnitUtils;
import com.taldario.lock.weather.prefs.CityPreferences;
import com.taldario.lock.weather.stats.WeatherAnalytics;
import com.taldario.lock.weather.WeatherRes;
import com.taldario.lock.weather.WeatherDataManager;
import com.taldario.lock.weather.WeatherDataManager.CityCache.Holder;
import com.taldario.lock.weather.WeatherDataManager.CurrentCityProvider;
import com.taldario.lock.weather.WeatherDataManager.WeatherQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.obvabex.common.c.g;

/**
 * Serves as the click listener for the unit rows, search button, cancel button and city row, and
 * as the item listener for the result list.
 */
public class WeatherSettingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final static CityInfo placeholderCity = new DefaultCityInfo();

    private ListView cityListView;
    private CityListAdapter cityAdapter;

    private WeatherDataManager weatherManager;

    private TextView resultSummary;
    private View queryingView;
    private ProgressBar progressBar;

    private SuperLockTitleBar titleBar;

    View parentLayout;
    View settingLayout;
    View queryLayout;
    private View searchLayout;
    private View celsiusOption;
    private View fahrenheitOption;
    SafeEditText searchEdit;
    private View searchCancelButton;

    /**
     * Backing list for CityListAdapter; each change to it is followed by notifyDataSetChanged so
     * the list view never reads a stale count.
     */
    private List<CityInfo> cityResults = new ArrayList<>();
    private TextView cityPreferenceText;

    /**
     * Passed to setResult when the title bar back action finishes the activity.
     */
    private int resultCode = RESULT_CANCELED;

    /**
     * Read from the "extra_from" extra, or -1 when absent; 0 and 2 open straight into the query
     * panel, and 0 also logs event 1062 when a city is picked.
     */
    private int sourceFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are added before super.onCreate and setContentView; only KitKat and newer
        // also get a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(WeatherRes.layout.weather_setting_activity);

        cityListView = (ListView) findViewById(WeatherRes.id.weather_city_list);
        weatherManager = WeatherDataManager.getInstance();
        cityAdapter = new CityListAdapter(this);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(this);

        resultSummary = (TextView) findViewById(WeatherRes.id.result_summary);
        queryingView = findViewById(WeatherRes.id.querying);
        progressBar = (ProgressBar) findViewById(WeatherRes.id.progress_bar);

        celsiusOption = findViewById(WeatherRes.id.celsius);
        fahrenheitOption = findViewById(WeatherRes.id.fahrenheit);
        // Marks the option that matches the stored unit, so the screen opens showing the saved
        // choice.
        updateUnitSelection(TemperatureUnitUtils.getTemperatureUnit(this));

        parentLayout = findViewById(WeatherRes.id.parent_layout);
        //判断键盘显示还是隐藏
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public final void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                parentLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = parentLayout.getRootView().getHeight();
                // Example: root height 1920 and a visible frame from 0 to 1100 give 820, so the
                // keyboard counts as shown; a full frame minus a 72-pixel status bar gives 72,
                // which is below the threshold.
                int heightDiff = screenHeight - (r.bottom - r.top);

                if (heightDiff > 300) { // if more than 300 pixels, its probably a keyboard...
                    keyboardShown = true;
                } else if (keyboardShown) {
                    keyboardShown = false;
                }
            }
        });


        findViewById(WeatherRes.id.celsius_layout).setOnClickListener(this);
        findViewById(WeatherRes.id.fahrenheit_layout).setOnClickListener(this);
        findViewById(WeatherRes.id.search).setOnClickListener(this);

        settingLayout = findViewById(WeatherRes.id.setting_layout);
        queryLayout = findViewById(WeatherRes.id.query_layout);
        searchLayout = findViewById(WeatherRes.id.search_layout);

        searchEdit = (SafeEditText) findViewById(WeatherRes.id.search_edit);
        searchCancelButton = findViewById(WeatherRes.id.search_cancel_btn);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may arrive with a null event, so the null check must come before
                // getKeyCode; the hardware Enter path is handled through the same branch.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String keyword = searchEdit.getText().toString();
                    searchCity(keyword);
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button is shown only when the field has text and focus, and its
                // listener is removed whenever it is hidden, so the button and its handler always
                // change together.
                if (TextUtils.isEmpty(s)) {
                    searchEdit.setHint(WeatherRes.string.query_hint);
                    searchCancelButton.setVisibility(View.INVISIBLE);
                    searchCancelButton.setOnClickListener(null);
                } else if (searchEdit.hasFocus()) {
                    searchCancelButton.setVisibility(View.VISIBLE);
                    searchCancelButton.setOnClickListener(WeatherSettingActivity.this);
                }
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // Repeats the text watcher's rule on focus changes: gaining focus with existing
                // text shows the button, and losing focus always hides it.
                if (hasFocus) {
                    String text = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        searchCancelButton.setVisibility(View.VISIBLE);
                        searchCancelButton.setOnClickListener(WeatherSettingActivity.this);
                    }
                } else {
                    searchCancelButton.setVisibility(View.INVISIBLE);
                    searchCancelButton.setOnClickListener(null);
                }
            }
        });


        Intent intent = getIntent();

        if (intent != null) {

            sourceFrom = intent.getIntExtra("extra_from", -1);
            // These sources skip the settings panel and show the query panel with no fade.
            if (sourceFrom == 0 ||
                    sourceFrom == 2) {
                settingLayout.setVisibility(View.GONE);
                queryLayout.setVisibility(View.VISIBLE);

                // After 300 ms the field takes focus and the keyboard is requested only if the
                // layout listener has not already seen it open; the input method manager is
                // fetched lazily and then kept in the field.
                new Handler().postDelayed(new Runnable() {
                    @Override public final void run() {
                        searchEdit.requestFocus();
                        if (!keyboardShown) {
                            if (inputMethodManager == null) {
                                inputMethodManager = (InputMethodManager) g.a(WeatherSettingActivity.this,
                                        Context.INPUT_METHOD_SERVICE);
                            }
                            inputMethodManager.showSoftInput(searchEdit, 0);
                        }
                    }
                }, 300);
            }
        }

        titleBar = (SuperLockTitleBar) findViewById(WeatherRes.id.superlock_title_bar);
        titleBar.setOnTitleBarBackListener(new SuperLockTitleBar.OnTitleBarBackListener() {
            @Override
            public void onBack() {
                // Hands back resultCode before finishing.
                setResult(resultCode);
                finish();
            }
        });

        cityPreferenceText = (TextView) findViewById(WeatherRes.id.preference_weather_city);
        findViewById(WeatherRes.id.weather_city_layout).setOnClickListener(this);

        refreshCityTitle();

        // For Arabic, the arrow is flipped and the search text is right-aligned.
        if ("ar".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            findViewById(WeatherRes.id.img_weather_arrow).setRotation(180);
            searchEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Unit 1 is Celsius and 0 is Fahrenheit, as written by onClick; the option of the unit in use
     * is selected.
     */
    private void updateUnitSelection(int unit) {
        celsiusOption.setSelected(unit == 1);
        fahrenheitOption.setSelected(unit == 0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == WeatherRes.id.search) {
            String keyword = searchEdit.getText().toString();
            searchCity(keyword);
        } else if (viewId == WeatherRes.id.celsius_layout) {
            // The unit is written to preferences first, and the option highlight is then updated
            // to match.
            TemperatureUnitUtils.setTemperatureUnit(this, 1);
            updateUnitSelection(1);
            //打点
            WeatherAnalytics.logEvent(1045);
        } else if (viewId == WeatherRes.id.fahrenheit_layout) {
            TemperatureUnitUtils.setTemperatureUnit(this, 0);
            updateUnitSelection(0);
            WeatherAnalytics.logEvent(1045);
        } else if (viewId == WeatherRes.id.search_cancel_btn) {
            // Emptying the text fires the watcher, which hides the cancel button and restores the
            // hint; the results are cleared separately.
            searchEdit.setText("");
            clearCityResults();
        } else if (viewId == WeatherRes.id.weather_city_layout) {
            WeatherAnalytics.logEvent(1046);
            // Ignores taps while either panel transition is running.
            if (animating) {
                return;
            }
            animating = true;
            // The query panel is made visible before the fade so that it can animate in, and the
            // querying view is hidden so an old summary does not appear.
            queryLayout.setVisibility(View.VISIBLE);
            queryingView.setVisibility(View.GONE);

            ArrayList<Animator> anims = new ArrayList<Animator>();
            anims.add(ObjectAnimator.ofFloat(settingLayout, "alpha", 1.f, 0.f));
            anims.add(ObjectAnimator.ofFloat(queryLayout, "alpha", 0.f, 1.f));
            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(anims);
            animation.setDuration(300);
            animation.start();

            // The listener is attached after start, but onAnimationEnd still fires because the
            // animation ends on a later frame.
            animation.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animation) {
                    animating = false;
                    settingLayout.setVisibility(View.GONE);
                    queryLayout.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                    // The query panel has focus by now; the keyboard is requested only when it is
                    // not already open.
                    if (!keyboardShown) {
                        if (inputMethodManager == null) {
                            inputMethodManager = (InputMethodManager) g.a(WeatherSettingActivity.this,
                                    Context.INPUT_METHOD_SERVICE);
                        }
                        inputMethodManager.showSoftInput(searchEdit, 0);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the query panel is on screen fades back to settings instead of finishing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && queryLayout.isShown()) {
            hideSearchPanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing unless the keyboard was last seen open.
        hideKeyboard();
    }

    private void searchCity(String keyword) {
        // Empty or null keywords start no search and change no UI.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // When this check fails, the list and spinner are hidden and only the no-network message
        // is shown.
        if (!org.obvabex.common.net.d_2.a(this.getApplicationContext())) {
            cityListView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            queryingView.setVisibility(View.VISIBLE);
            resultSummary.setText(WeatherRes.string.wallpaper_load_more_data_no_network);

        } else {
            cityListView.setVisibility(View.GONE);
            queryingView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            resultSummary.setText(WeatherRes.string.query_city);

            // Closing the keyboard lets the progress view and results be seen.
            hideKeyboard();

            WeatherQuery query = new WeatherQuery();
            String k;
            // Example: "  Paris " becomes "Paris*".
            k = keyword.trim();
            k += "*";
            query.keyword = k;

            query.type = 1;
            query.source = "WSA";//WSA代表从WeatherSettingActivity的搜索list调用接口

            weatherManager.getQueryClient().submit(query, new WeatherDataManager.WeatherCallback() {

                // A null or empty result leaves the summary view showing the empty message with
                // the list hidden; either way, cityResults is replaced by the new cities.
                @Override
                public final void onCitiesLoaded(List<CityInfo> cities) {
                    progressBar.setVisibility(View.GONE);
                    if (cities == null || cities.size() == 0) {
                        resultSummary.setText(WeatherRes.string.query_city_empty);
                    } else {
                        queryingView.setVisibility(View.GONE);
                        cityListView.setVisibility(View.VISIBLE);
                    }

                    cityResults.clear();
                    if (cities != null) {
                        cityResults.addAll(cities);
                    }
                    cityAdapter.notifyDataSetChanged();
                }

                // QUERY_NO_MATCH shows the empty message, and every other error code shows the
                // no-network message; old results are cleared first.
                @Override public final void onError(int error) {
                    clearCityResults();
                    progressBar.setVisibility(View.GONE);
                    if (error == WeatherDataManager.QUERY_NO_MATCH) {
                        resultSummary.setText(WeatherRes.string.query_city_empty);
                    } else {
                        resultSummary.setText(WeatherRes.string.wallpaper_load_more_data_no_network);
                    }
                }
            });
        }
    }

    /**
     * Reused on each touch-down instead of allocating a new Rect.
     */
    private Rect visibleRect = new Rect();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (queryLayout.isShown()) {
            // Only ACTION_DOWN is checked: a press outside the search bar while the keyboard is
            // open closes it, drops focus, and consumes the event so it reaches no child view.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    searchLayout.getGlobalVisibleRect(visibleRect);
                    int touchX = (int) event.getX();
                    int touchY = (int) event.getY();
                    //如果不是点击搜索栏，就隐藏键盘
                    if (!visibleRect.contains(touchX, touchY) && keyboardShown) {
                        hideKeyboard();
                        searchEdit.clearFocus();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Shared by the open and close transitions; each one sets it at the start and clears it in
     * onAnimationEnd.
     */
    boolean animating;
    /**
     * Written only by the global layout listener; read to avoid showing or hiding the keyboard
     * twice.
     */
    boolean keyboardShown = false;

    /**
     * Reverse of the open transition: focus and keyboard are dropped first, then settings fades in
     * over the query panel.
     */
    private void hideSearchPanel() {

        if (animating) {
            return;
        }

        animating = true;


        searchEdit.clearFocus();
        hideKeyboard();

        settingLayout.setVisibility(View.VISIBLE);

        ArrayList<Animator> anims = new ArrayList<Animator>();
        anims.add(ObjectAnimator.ofFloat(settingLayout, "alpha", 0.f, 1.f));
        anims.add(ObjectAnimator.ofFloat(queryLayout, "alpha", 1.f, 0.f));
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(anims);
        animation.setDuration(300);
        animation.start();

        animation.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationEnd(Animator animation) {
                animating = false;
                // Clearing the text after the fade resets the hint and cancel button through the
                // watcher, so the panel opens empty next time.
                searchEdit.setText("");
                searchEdit.clearFocus();
                queryLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.VISIBLE);

                clearCityResults();
            }
        });
    }

    private void clearCityResults() {
        cityResults.clear();
        cityAdapter.notifyDataSetChanged();
    }

    InputMethodManager inputMethodManager;

    /**
     * Hides through the search field's window token; returns early when keyboardShown is false.
     */
    private void hideKeyboard() {

        if (!keyboardShown) {
            return;
        }

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) g.a(this,
                    Context.INPUT_METHOD_SERVICE);
        }

        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes cityResults directly, which holds because getCount returns its size.
        CityInfo city = cityResults.get(position);


        // A result missing its id, name or country is ignored, and the query panel stays open.
        if (city.cityId == null || city.cityName == null || city.country == null) {
            return;
        }

        Holder.remember(city);

        // The loaded key set is cleared and saved before saveCity stores the chosen city;
        // refreshCityTitle then reads the keys back to build the title.
        Set<String> cities = CityPreferences.loadCityKeys(this);
        cities.clear();
        CityPreferences.saveCityKeys(this, cities);
        CityPreferences.saveCity(this, city);

        CurrentCityProvider.setCurrentCity(this, city);

        if(sourceFrom == 0){
            WeatherAnalytics.logEvent(1062);
        }
        WeatherAnalytics.logEvent(1047);
        refreshCityTitle();
        hideSearchPanel();
    }

    /**
     * The title shows the first stored city whose data loads, or the add-new-location text when
     * none loads.
     */
    private void refreshCityTitle() {
        List<CityInfo> cities = new ArrayList<>();
        for (String key : CityPreferences.listCityKeys(this)) {
            CityInfo city = CityPreferences.loadCity(this, key);
            if (city != null) {
                cities.add(city);
            }
        }

        String cityTitle;

        String addNewLocation = getString(WeatherRes.string.add_new_location);
        if (cities.size() > 0) {
            cityTitle = cities.get(0).cityName;
        } else {
            cityTitle = addNewLocation;
        }

        cityPreferenceText.setText(cityTitle);
    }

    /**
     * Caches the row's TextView in the view tag so recycled rows skip findViewById.
     */
    final class CityViewHolder {
        public TextView cityText;
    }

    /**
     * Reads the outer cityResults directly, so it holds no data of its own.
     */
    private final class CityListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public CityListAdapter(Context context) {
            inflater = (LayoutInflater) g.a(context, Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return cityResults.size();
        }

        @Override
        public final Object getItem(int position) {
            // Returns the display string instead of the CityInfo, in the same "name, country
            // (region)" form that getView shows.
            CityInfo city = cityResults.get(position);
            return city.cityName + ", " +
                    city.country + " (" + city.region + ')';
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0; onItemClick relies on position only.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            // A new row is inflated and tagged only when no recycled view is supplied; otherwise
            // the holder is taken from the tag.
            if (convertView == null) {
                holder = new CityViewHolder();
                convertView = inflater.inflate(WeatherRes.layout.weather_city_item, parent, false);
                holder.cityText = (TextView) convertView.findViewById(WeatherRes.id.city);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            CityInfo city = cityResults.get(position);
            holder.cityText.setText(city.cityName + ", " + city.country +
                    " (" + city.region + ')');
            return convertView;
        }
    }

}
