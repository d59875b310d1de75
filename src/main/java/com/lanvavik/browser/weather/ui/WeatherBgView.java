/*
 * Builds a weather backdrop from stacked images loaded from weather_detail_bg_view: a sun, a
 * lightning bolt, a cloud layer and five rain-or-snow images. showWeather takes a weather code and
 * switches these layers on or off. For rain or snow it calls setRainOrSnowView to give the five
 * images their picture, dp size and opacity. setSunnyOrLightenViewMarginRight moves the sun and
 * lightning sideways. All sizing goes through UiUtils.dpToPx with the application context saved at
 * construction, and every resized image must sit in a RelativeLayout so its layout params can be
 * cast.
 */
package com.lanvavik.browser.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apus.web.browser.pro.R;
import com.taldario.lock.weather.WeatherCodeMapper;

import com.lanvavik.browser.utils.UiUtils;

public class WeatherBgView extends FrameLayout {
    /**
     * The application context rather than the view's own, kept only for dp-to-pixel conversion.
     */
    private Context appContext;
    private RelativeLayout cloudContainer;
    private RelativeLayout rainSnowContainer;
    private ImageView snowOrRainView1;
    private ImageView snowOrRainView2;
    private ImageView snowOrRainView3;
    private ImageView snowOrRainView4;
    private ImageView snowOrRainView5;
    private ImageView lightenView;
    private ImageView sunnyView;

    public WeatherBgView(Context context) {
        super(context);
        initView();
    }

    public WeatherBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeatherBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this, so the child views exist and the sun and lightning images are
     * set before showWeather can run.
     */
    private void initView() {
        appContext = getContext().getApplicationContext();
        View v = View.inflate(getContext(), R.layout.weather_detail_bg_view, this);
        cloudContainer = (RelativeLayout) v.findViewById(R.id.cloud_container);
        rainSnowContainer = (RelativeLayout) v.findViewById(R.id.rain_snow_container);
        snowOrRainView1 = (ImageView) v.findViewById(R.id.snow_or_rain1);
        snowOrRainView2 = (ImageView) v.findViewById(R.id.snow_or_rain2);
        snowOrRainView3 = (ImageView) v.findViewById(R.id.snow_or_rain3);
        snowOrRainView4 = (ImageView) v.findViewById(R.id.snow_or_rain4);
        snowOrRainView5 = (ImageView) v.findViewById(R.id.snow_or_rain5);

        lightenView = (ImageView) v.findViewById(R.id.lighten_in_weather);
        lightenView.setImageResource(R.drawable.weather_lighten);
        sunnyView = (ImageView) v.findViewById(R.id.sunny_in_weather);
        sunnyView.setImageResource(R.drawable.weather_sunny);
    }

    /**
     * Rain uses images alternating between 80 and 60 dp at a faint 0.2 alpha. Snow uses smaller
     * images of 20 to 40 dp with alpha between 0.3 and 0.7.
     */
    private void setRainOrSnowView(boolean rain) {
        if (rain) {
            //雨
            snowOrRainView1.setImageResource(R.drawable.weather_rain);
            setViewSize(snowOrRainView1, 80);
            snowOrRainView1.setAlpha(0.2f);

            snowOrRainView2.setImageResource(R.drawable.weather_rain);
            setViewSize(snowOrRainView2, 60);
            snowOrRainView2.setAlpha(0.2f);

            snowOrRainView3.setImageResource(R.drawable.weather_rain);
            setViewSize(snowOrRainView3, 80);
            snowOrRainView3.setAlpha(0.2f);

            snowOrRainView4.setImageResource(R.drawable.weather_rain);
            setViewSize(snowOrRainView4, 60);
            snowOrRainView4.setAlpha(0.2f);

            snowOrRainView5.setImageResource(R.drawable.weather_rain);
            setViewSize(snowOrRainView5, 80);
            snowOrRainView5.setAlpha(0.2f);
        } else {
            //雪
            snowOrRainView1.setImageResource(R.drawable.weather_snow);
            setViewSize(snowOrRainView1, 20);
            snowOrRainView1.setAlpha(0.3f);

            snowOrRainView2.setImageResource(R.drawable.weather_snow);
            setViewSize(snowOrRainView2, 24);
            snowOrRainView2.setAlpha(0.5f);

            snowOrRainView3.setImageResource(R.drawable.weather_snow);
            setViewSize(snowOrRainView3, 24);
            snowOrRainView3.setAlpha(0.5f);

            snowOrRainView4.setImageResource(R.drawable.weather_snow);
            setViewSize(snowOrRainView4, 40);
            snowOrRainView4.setAlpha(0.7f);

            snowOrRainView5.setImageResource(R.drawable.weather_snow);
            setViewSize(snowOrRainView5, 30);
            snowOrRainView5.setAlpha(0.3f);
        }
    }

    /**
     * Shows the kind of weather a WeatherCodeMapper class names, with 100 for sunny: the sun, or
     * clouds with rain, snow or lightning. Unknown weather (3200) shows the bare background.
     */
    public void showWeather(int code) {
        // For code 100 only the sun shows. For THUNDER the lightning, clouds and rain images show;
        // for RAIN the clouds and rain; for SNOW the clouds and snow. For NONE every layer is
        // hidden, and any other code shows the clouds alone.
        sunnyView.setVisibility(code == 100 ? VISIBLE : GONE);
        lightenView.setVisibility(code == WeatherCodeMapper.THUNDER ? VISIBLE : GONE);
        cloudContainer.setVisibility(code == 100 || code == WeatherCodeMapper.NONE ? GONE : VISIBLE);
        boolean rain = code == WeatherCodeMapper.RAIN || code == WeatherCodeMapper.THUNDER;
        boolean falling = rain || code == WeatherCodeMapper.SNOW;
        rainSnowContainer.setVisibility(falling ? VISIBLE : GONE);
        // The five images are restyled only when they will be visible; otherwise the hidden
        // container keeps whatever it last showed.
        if (falling) {
            setRainOrSnowView(rain);
        }
    }

    /**
     * right is in dp and is applied to both images. Each image must be a child of a
     * RelativeLayout, or the cast throws ClassCastException.
     */
    public void setSunnyOrLightenViewMarginRight(int right) {
        if (lightenView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lightenView.getLayoutParams();
            params.rightMargin = UiUtils.dpToPx(appContext, right);
            lightenView.setLayoutParams(params);
        }
        if (sunnyView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sunnyView.getLayoutParams();
            params.rightMargin = UiUtils.dpToPx(appContext, right);
            sunnyView.setLayoutParams(params);
        }
    }

    /**
     * Sets a square size of size dp on a RelativeLayout child. setLayoutParams is what makes the
     * view lay out again at the new size.
     */
    private void setViewSize(View v, int size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.width = UiUtils.dpToPx(appContext, size);
        params.height = UiUtils.dpToPx(appContext, size);
        v.setLayoutParams(params);
    }


}
