/*
 * Panel with a brightness slider and an auto-brightness switch that reports to an optional
 * callback. Children are inflated in onFinishInflate and seeded from the current brightness and
 * auto mode. The auto row is hidden when AutoBrightnessConfig marks the mode unsupported. Slider
 * changes, including ones made by code, reach onBrightnessChanged, and taps on close, the
 * container or the switch reach the callback's other two methods.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.nightmode.ThemeUtils;
import com.lanvavik.launcher.brightness.config.AutoBrightnessConfig;
import com.lanvavik.nativenews.brightness.BrightnessUtils;

public class AdjustNightModeBrightnessLayout extends LinearLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private NightModeBrightnessCallback callback;
    private ImageView closeIcon;
    SeekBar brightnessBar;
    Context context;
    private Switch autoBrightnessSwitch;

    public AdjustNightModeBrightnessLayout(Context context) {
        super(context);
        // Only the application context is kept, and it is used both for inflation and for
        // brightness lookups.
        this.context = context.getApplicationContext();
    }

    public AdjustNightModeBrightnessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        // Runs only when this view is inflated from XML; an instance made with new never gets its
        // children, which leaves every view field null.
        super.onFinishInflate();
        LayoutInflater.from(context).inflate(R.layout.adjust_nightmode_brightness_view, this);
        closeIcon = (ImageView) findViewById(R.id.close);
        brightnessBar = (SeekBar) findViewById(R.id.seekbar);
        // Set before the seek listener is attached at the next steps, so this starting value is
        // not reported to the callback.
        brightnessBar.setProgress(BrightnessUtils.getBrightnessPercent(context));

        closeIcon.setOnClickListener(this);
        brightnessBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.container).setOnClickListener(this);

        setBackgroundColor(Color.parseColor("#2a2834"));
        ((ImageView) findViewById(R.id.small_icon)).setColorFilter(Color.parseColor("#CCffffff"));
        ((ImageView) findViewById(R.id.big_icon)).setColorFilter(Color.parseColor("#CCffffff"));
        closeIcon.setColorFilter(Color.parseColor("#CCffffff"));

        autoBrightnessSwitch = (Switch) findViewById(R.id.auto_brightness_switch);

        autoBrightnessSwitch.setOnClickListener(this);
        //点击自动亮度后保存模式
        autoBrightnessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//打开 开关 打开夜间模式
                    ThemeUtils.enableAutoBrightness(context);
                    brightnessBar.setEnabled(false);

                } else {//关闭开关 关闭夜间模式
                    ThemeUtils.disableAutoBrightness(context);
                    brightnessBar.setEnabled(true);
                    // Re-reading the level after auto mode is turned off moves the bar when the
                    // value differs, and that programmatic change reaches onBrightnessChanged too.
                    brightnessBar.setProgress(BrightnessUtils.getBrightnessPercent(context));
                }
            }
        });

        if (BrightnessUtils.isAutoBrightness(context)) {
            autoBrightnessSwitch.setChecked(true);
        } else {
            autoBrightnessSwitch.setChecked(false);
        }

        if (AutoBrightnessConfig.getInstance(context).autoModeSupported) {
            findViewById(R.id.auto_brightness_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.auto_brightness_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Close goes to onCloseClicked; container and switch taps only count as user interaction,
     * because the switch's state change is handled by its own checked listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                if (callback != null) {
                    callback.onCloseClicked();
                }
                break;
            case R.id.container:
                if (callback != null) {
                    callback.onUserInteraction();
                }
                break;

            case R.id.auto_brightness_switch:
                if (callback != null) {
                    callback.onUserInteraction();
                }
                break;
            default:
                break;
        }
    }

    public void setCallback(NightModeBrightnessCallback callback) {
        this.callback = callback;
    }

    private boolean dragging = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (callback != null) {
            callback.onBrightnessChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (callback != null) {
            callback.onUserInteraction();
        }
        dragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Implemented by the owner of the panel; every call site checks for a null callback first.
     */
    public interface NightModeBrightnessCallback {
        public void onCloseClicked();

        public void onBrightnessChanged(float brightness);

        public void onUserInteraction();
    }
}
