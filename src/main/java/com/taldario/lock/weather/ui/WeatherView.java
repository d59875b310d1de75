/*
 * Displays a weather widget: temperature with its unit and symbol, a condition description, a
 * condition icon, a city name with a GPS icon, and a spinning loading icon. The constructor
 * inflates a layout chosen by an XML attribute, applies optional per-view colour, size and
 * icon-size overrides, then calls requestWeather(). The base class then drives display through the
 * overridden callbacks: showLoading and hideLoading swap the description for the rotating icon,
 * handleWeatherCode fills the views from a condition code, temperature and unit text, and
 * onWeatherUnavailable shows placeholder texts. Both display paths share resetTemperatureViews,
 * setDescription and setCityName, and setDescription also writes the base-class field
 * weatherDetailEnabled. Most child-view accesses are null-checked, so a custom layout may leave
 * some views out.
 */
package com.taldario.lock.weather.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.lock.weather.CityInfo;
import com.taldario.lock.weather.R;
import com.taldario.lock.weather.WeatherDataManager;
import com.taldario.lock.weather.helper.TextViewHelper;
import com.taldario.lock.weather.helper.WeatherIconHelper;
import com.taldario.lock.weather.other.AnimationHelper;
import com.lanvavik.browser.utils.UiUtils;

public class WeatherView extends BaseWeatherView {

    /**
     * Values of the lw_city_gps_left_right attribute: altMode puts the GPS icon right of the city
     * name, and any other value puts it on the left.
     */
    private final int defaultMode = 0;// 默认的模式
    private final int altMode = 1;    // 向右摆的模式

    private TextView temperatureText;
    private TextView temperatureUnitText;
    private TextView temperatureSymbolText;
    private TextView descriptionText;
    private TextView cityText;

    private ImageView weatherIcon;
    private ImageView loadingIcon;
    private ValueAnimator loadingAnimator;

    /**
     * Read once in the constructor and used on every setCityName call.
     */
    private int cityGpsAlign;
    private float cityMaxWidth;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout and every override below come from this array, so it must stay open until the
        // finally block recycles it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeatherWidgetView, defStyleAttr, 0);

        int resId = ta.getResourceId(R.styleable.WeatherWidgetView_lw_layout,
                R.layout.lw_default_weather_widget);
        // Inflating into this view comes before the findViewById calls; a custom layout that lacks
        // an id leaves that field null.
        inflate(context, resId, this);

        temperatureText = findViewById(R.id.lw_text_temperature);
        temperatureUnitText = findViewById(R.id.lw_text_temperature_unit);
        temperatureSymbolText = findViewById(R.id.lw_text_temperature_symbol);
        descriptionText = findViewById(R.id.lw_text_weather_desc);
        cityText = findViewById(R.id.lw_text_city);
        weatherIcon = findViewById(R.id.lw_weather_icon);
        loadingIcon = findViewById(R.id.lw_img_loading);

        // 给该控件设置一个点击事件监听器
        setOnClickListener(this);

        try {
            // -1 marks an attribute that is absent, and each override is applied only when its
            // value differs from -1.
            int textColor = ta.getColor(R.styleable.WeatherWidgetView_lw_text_temperature_color, -1);
            float textSize = ta.getDimension(R.styleable.WeatherWidgetView_lw_text_temperature_size, -1);
            if (temperatureText != null) {
                if (textColor != -1) {
                    temperatureText.setTextColor(textColor);
                }
                if (textSize != -1) {
                    //温度
                    temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }


            textColor = ta.getColor(R.styleable.WeatherWidgetView_lw_text_temperature_unit_color, -1);
            textSize = ta.getDimension(R.styleable.WeatherWidgetView_lw_text_temperature_unit_size, -1);
            // 温度单位
            if (temperatureUnitText != null) {
                if (textColor != -1) {
                    temperatureUnitText.setTextColor(textColor);
                }
                if (textSize != -1) {
                    temperatureUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }

            textColor = ta.getColor(R.styleable.WeatherWidgetView_lw_text_temperature_symbol_color, -1);
            textSize = ta.getDimension(R.styleable.WeatherWidgetView_lw_text_temperature_symbol_size, -1);
            // 温度符号
            if (temperatureSymbolText != null) {
                if (textColor != -1) {
                    temperatureSymbolText.setTextColor(textColor);
                }
                if (textSize != -1) {
                    temperatureSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }

            textColor = ta.getColor(R.styleable.WeatherWidgetView_lw_text_weather_desc_color, -1);
            textSize = ta.getDimension(R.styleable.WeatherWidgetView_lw_text_weather_desc_size, -1);
            // 天气描述
            if (descriptionText != null) {
                if (textColor != -1) {
                    descriptionText.setTextColor(textColor);
                }
                if (textSize != -1) {
                    descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }

            // 颜色
            textColor = ta.getColor(R.styleable.WeatherWidgetView_lw_text_city_color, -1);
            // 城市名字的大小
            textSize = ta.getDimension(R.styleable.WeatherWidgetView_lw_text_city_size, -1);
            // 图标与文字的间距
            float textPadding = ta.getDimension(R.styleable.WeatherWidgetView_lw_text_city_drawablePadding, -1);
            // 默认 120dp
            cityMaxWidth = ta.getDimension(R.styleable.WeatherWidgetView_lw_text_city_maxWidth,
                    UiUtils.dpToPx(context, 120.0F));
            cityGpsAlign = ta.getInteger(R.styleable.WeatherWidgetView_lw_city_gps_left_right, defaultMode);
            if (cityText != null) {
                if (textColor != -1) {
                    cityText.setTextColor(textColor);
                }
                if (textSize != -1) {
                    cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                if (textPadding != -1) {
                    // The fractional pixel value is truncated, so 7.8px becomes a 7px gap.
                    cityText.setCompoundDrawablePadding((int) textPadding);
                }
                ((EnhancedTextView) cityText).setCompoundDrawablesTint(cityText.getCurrentTextColor());
            }

            float iconSize = ta.getDimension(R.styleable.WeatherWidgetView_lw_weather_icon_size, -1);
            if (weatherIcon != null && iconSize != -1) {
                // Both sides get the same size, so a 40.5px attribute yields a 40x40 icon after
                // the int cast.
                ViewGroup.LayoutParams lp = weatherIcon.getLayoutParams();
                lp.width = (int) iconSize;
                lp.height = (int) iconSize;
                weatherIcon.setLayoutParams(lp);
            }

            iconSize = ta.getDimension(R.styleable.WeatherWidgetView_lw_img_loading_size, -1);
            if (loadingIcon != null && iconSize != -1) {
                ViewGroup.LayoutParams lp = loadingIcon.getLayoutParams();
                lp.width = (int) iconSize;
                lp.height = (int) iconSize;
                loadingIcon.setLayoutParams(lp);
            }
        } finally {
            ta.recycle();
        }

        // Called last, after every view and override is in place.
        requestWeather();
    }

    @Override
    protected final void showLoading() {
        // The animator is built once and kept across hideLoading calls, which only cancel it, so
        // later calls reuse it.
        if (loadingAnimator == null && loadingIcon != null) {

            // 创建加载图标从 0° 到 360° 的旋转动画
            loadingAnimator = AnimationHelper.createRotationAnimator(loadingIcon, 0, 360);

            // 设置插值，自定义匀速线性插值
            loadingAnimator.setInterpolator(new LinearInterpolator());
            // 设置动画的长度
            loadingAnimator.setDuration(800);
            // 设置动画是否重复，动画的重复次数，动画的循环模式
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // One full 0–360° turn every 800 ms, restarting at 0 forever until hideLoading cancels
            // it.
            loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // VISIBLE代表此时显示并参与layout，
                    // INVISIBLE表示视图存在但是不可见且不参与layout,占用空间，
                    // GONE表示视图已经不存在，而且也不占用空间及layout
                    if (WeatherView.this.getVisibility() != VISIBLE) {
                        hideLoading();
                    } else {
                        //  返回的是由相应的方法计算出来的浮点值
                        float rotation = (float) animation.getAnimatedValue();
                        if (loadingIcon != null) {
                            // 设置视图的旋转角度，默认以中点为轴
                            loadingIcon.setRotation(rotation);
                        }
                    }
                }
            });
        }

        // Skips a second start while the spin is running, so repeated calls do not reset the
        // rotation or flicker the views.
        if (loadingAnimator == null || !loadingAnimator.isRunning()) {
            if (descriptionText != null) {
                // INVISIBLE keeps the description's space, so the layout does not shift while the
                // icon spins in its place.
                descriptionText.setVisibility(View.INVISIBLE);
            }
            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.VISIBLE);
            }
            if (loadingAnimator != null) {
                loadingAnimator.start();
            }
        }
    }

    @Override
    protected final void hideLoading() {
        if (descriptionText != null) {
            descriptionText.setVisibility(View.VISIBLE);
        }
        if (loadingIcon != null) {
            // GONE here, unlike the INVISIBLE used in onWeatherUnavailable, so the icon also gives
            // up its space.
            loadingIcon.setVisibility(View.GONE);
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    @Override
    protected final void onWeatherUnavailable() {
        if (weatherIcon != null) {
            // Shows the icon for code 3200, the same code handleWeatherCode maps to the last
            // description entry.
            weatherIcon.setImageResource(R.drawable.weather_3200);
        }
        setDescription(false, getResources().getString(R.string.no_city_temperature));

        if (descriptionText != null) {
            descriptionText.setVisibility(View.VISIBLE);
        }
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.INVISIBLE);
        }

        // Hides unit and symbol and sets the temperature placeholder text.
        resetTemperatureViews(false);

        setCityName(false, getResources().getString(R.string.weather_edit_city));
    }

    @Override
    protected final void handleWeatherCode(Context context, int weatherId, int temperatureValue, String unit,
            boolean userTrigger, CityWeather weather) {
        // The base class handles the update first; the view-specific styling below builds on it.
        // weatherId is the condition code, temperatureValue the degrees and unit the unit text.
        super.handleWeatherCode(context, weatherId, temperatureValue, unit, userTrigger, weather);

        // 返回天气情况图标的Res Id
        int iconDrawableId = WeatherIconHelper.getIconResId(context, resources, weatherId);
        // A result of 0 or less means no icon, and the previous image stays.
        if (iconDrawableId > 0 && weatherIcon != null) {

            weatherIcon.setImageResource(iconDrawableId);
        }

        // 更新
        resetTemperatureViews(true);

        // 天气字体样式
        if (temperatureText != null) {
            TextViewHelper.setTemperatureText(temperatureText, temperatureValue);
        }

        try {
            // Takes the text after the unit symbol. If the symbol is missing, nothing follows it,
            // or unit is null, the exception is swallowed and the unit text keeps its old
            // value.
            String[] temperatureSplit =
                    unit.split(context.getResources().getString(R.string.temperature_unit_symbol));
            if (temperatureUnitText != null) {
                temperatureUnitText.setText(temperatureSplit[1]);
            }
        } catch (Exception e) {
        }

        String[] conditionCodes = getResources().getStringArray(R.array.weather_condition);
        try {
            // Codes 0–47 index the array directly and 3200 maps to index 48, so weatherId 12 reads
            // entry 12. Any other code, such as 50, throws on purpose so it shares the fallback
            // with an array that is too short.
            if ((weatherId >= 0 && weatherId <= 47) || (weatherId == 3200)) {
                setDescription(true, conditionCodes[weatherId == 3200 ? 48 : weatherId]);
            } else {
                throw new IndexOutOfBoundsException();
            }
        } catch (Exception e) {
            // Unknown codes clear the detail flag and show the same text as onWeatherUnavailable.
            setDescription(false, getResources().getString(R.string.no_city_temperature));
        }

        // Without weather data the city slot shows the edit-city prompt and is flagged as not a
        // location.
        if (weather == null) {
            setCityName(false, getResources().getString(R.string.weather_edit_city));
        } else {
            setCityName(true, weather.city.cityName);
        }
    }

    /**
     * 天气更新
     */
    private void resetTemperatureViews(boolean temperatureAvailable) {

        // INVISIBLE rather than GONE, so the temperature text keeps its place whether or not unit
        // and symbol show.
        if (temperatureAvailable) {

            if (temperatureUnitText != null) {
                temperatureUnitText.setVisibility(View.VISIBLE);
            }
            if (temperatureSymbolText != null) {
                temperatureSymbolText.setVisibility(View.VISIBLE);
            }
        } else {

            if (temperatureUnitText != null) {
                temperatureUnitText.setVisibility(View.INVISIBLE);
            }
            if (temperatureSymbolText != null) {
                temperatureSymbolText.setVisibility(View.INVISIBLE);
            }
        }

        // Runs in both cases, so the temperature always returns to the placeholder until a caller
        // sets a real value.
        if (temperatureText != null) {
            temperatureText.setText(R.string.no_temperature);
            temperatureText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 天气描述
     */
    private void setDescription(boolean weatherDetailEnabled, String description) {

        // Set before the text, on every call, so the base class sees whether the shown description
        // is a real condition.
        this.weatherDetailEnabled = weatherDetailEnabled;

        if (descriptionText != null) {

            descriptionText.setText(description);
        }

        // The 100dp limit and ellipsizing are applied on every call, not only the first.
        TextViewHelper.setMaxWidth(descriptionText, UiUtils.dpToPx(context, 100.0F));

        TextViewHelper.applyEllipsize(descriptionText);
    }

    /**
     * 城市名字
     */

    private void setCityName(boolean isLocation, String city) {

        if (cityText != null) {

            final CityInfo currentCity = WeatherDataManager.CurrentCityProvider.getCurrentCity();
            final Drawable gpsDrawable;
            // The closed GPS icon shows only when the name is not a location and no current city
            // exists. In every other case the current city's name, when present, replaces the name
            // passed in, so a call with false and the edit prompt still shows that city.
            if (!isLocation && currentCity == null) {

                gpsDrawable = getResources().getDrawable(R.drawable.icon_gps_close);
            } else {

                gpsDrawable = getResources().getDrawable(R.drawable.icon_gps_open);
                city = currentCity == null ? city : currentCity.cityName;
            }

            cityText.setText(city);

            // Bounds must be set first, because setCompoundDrawables draws a drawable at its
            // existing bounds.
            TextViewHelper.setCityDrawableBounds(cityText, gpsDrawable);

            if (cityGpsAlign == altMode) {
                cityText.setCompoundDrawables(null, null, gpsDrawable, null);
            } else {
                cityText.setCompoundDrawables(gpsDrawable, null, null, null);
            }

            // Width limit from lw_text_city_maxWidth, 120dp when the attribute is absent.
            TextViewHelper.setMaxWidth(cityText, cityMaxWidth);
        }
    }

}
