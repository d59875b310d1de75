/*
 * Settings screen that lets the user set screen brightness with a seek bar or hand it over to
 * automatic brightness. Once the three gate checks in onCreate pass, the switch and the seek bar
 * drive each other: checking the switch enables auto brightness and disables the bar, and
 * unchecking it re-enables the bar at the last dragged value or at the current system percentage.
 * onResume re-reads the system state whenever the screen returns. Dragging changes only the window
 * brightness until the finger lifts, when onStopTrackingTouch writes the system setting.
 */
package com.lanvavik.browser.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.nightmode.ThemeUtils;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.widgets.Switch;
import com.lanvavik.launcher.brightness.config.AutoBrightnessConfig;
import com.lanvavik.nativenews.brightness.BrightnessUtils;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

public class AdjustNightModeBrightnessActivity extends ThemeBaseActivity
    implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar brightnessBar;
    private Switch autoSwitch;
    /**
     * -1 means the bar has not moved since creation; every onProgressChanged call overwrites it,
     * including calls caused by setProgress in onResume.
     */
    private int savedProgress = -1;
    /**
     * Set when a gate check fails before the views exist; onResume returns early on it because
     * autoSwitch and brightnessBar would still be null.
     */
    private boolean gdprBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same restriction flag is passed to both the global and the local hook check; if
        // either returns false, the activity is left without a layout.
        boolean isHandled = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(AdjustNightModeBrightnessActivity.this, getIntent(),
            isHandled, AdjustNightModeBrightnessActivity.this.getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!GDPRActivityHook.GDPRLocalCheckInActivity(AdjustNightModeBrightnessActivity.this, getIntent(),
            isHandled, AdjustNightModeBrightnessActivity.this.getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A nonzero restriction state finishes the activity instead of showing it.
        if (CoreUtils.getRestrictionState(this) != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            this.finish();
            return;
        } else {
            super.onCreate(savedInstanceState);
        }

        setContentView(R.layout.activity_adjust_nightmode_brightness_setting);

        brightnessBar = (SeekBar) findViewById(R.id.seekbar);
        brightnessBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.back_icon).setOnClickListener(this);

        // The icons are tinted to match the theme: translucent white in night mode, dark gray
        // otherwise.
        if (AppSettings.getInstance(this).nightMode) {
            ((ImageView) findViewById(R.id.small_icon))
                .setColorFilter(Color.parseColor("#CCffffff"));
            ((ImageView) findViewById(R.id.big_icon)).setColorFilter(Color.parseColor("#CCffffff"));
        } else {
            ((ImageView) findViewById(R.id.small_icon)).setColorFilter(0xFF444444);
            ((ImageView) findViewById(R.id.big_icon)).setColorFilter(0xFF444444);
        }

        autoSwitch = (Switch) findViewById(R.id.auto_brightness_switch);
        // The click listener does nothing; toggling is handled by the checked-change listener
        // below.
        autoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        autoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ThemeUtils.enableAutoBrightness(context);
                    brightnessBar.setEnabled(false);
                } else {
                    ThemeUtils.disableAutoBrightness(context);
                    brightnessBar.setEnabled(true);
                    // With savedProgress still -1 the bar falls back to the system percentage;
                    // otherwise, for example after a drag to 40, unchecking returns the bar to 40
                    // rather than to the system value.
                    if (savedProgress != -1) {
                        brightnessBar.setProgress(savedProgress);
                    } else {
                        brightnessBar
                            .setProgress(BrightnessUtils.getBrightnessPercent(context));
                    }
                }
            }
        });

        // The auto-brightness row is shown only when the device supports it.
        AutoBrightnessConfig config = AutoBrightnessConfig.getInstance(context);
        if (config.autoModeSupported) {
            findViewById(R.id.auto_brightness_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.auto_brightness_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gdprBlocked) {
            return;
        }
        // The switch is synced from the system setting, and the bar is set only in the manual
        // case, since under auto brightness the listener has disabled it.
        if (BrightnessUtils.isAutoBrightness(context)) {
            autoSwitch.setChecked(true);
        } else {
            autoSwitch.setChecked(false);
            brightnessBar.setProgress(BrightnessUtils.getBrightnessPercent(context));
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.back_icon:// 点击返回
                {
                    this.finish();
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes only this window, so the preview follows the thumb without writing the system
        // setting on every step.
        BrightnessUtils.setWindowBrightness(this, getWindow(), progress);
        savedProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Writes the final value to the system brightness once the drag ends.
        BrightnessUtils.setSystemBrightness(this, seekBar.getProgress());
    }
}
