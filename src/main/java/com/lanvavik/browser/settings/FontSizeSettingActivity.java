/*
 * Shows a slider that sets the browser font scale in steps of 5 percent and saves it under
 * sp_key_new_font_size_setting, the same key SettingsActivity reads for its summary. onCreate
 * first runs two GDPRActivityHook checks and a CoreUtils launch-state check, and if any of them
 * fails it only calls super.onCreate, so no layout or views exist. Otherwise the stored percent
 * (default 100) becomes slider progress by subtracting 80, onProgressChanged snaps and previews
 * it, and onStopTrackingTouch saves it.
 */
package com.lanvavik.browser.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.widgets.NumberSeekBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

/**
 * 字体大小设置页面
 */
public class FontSizeSettingActivity extends ThemeBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private NumberSeekBar seekBar;
    private int fontSize;
    private int initialFontSize;
    private TextView displayText;
    /**
     * Set when onCreate stops early; fontSize, the slider and the preview text are then never
     * initialised.
     */
    private boolean launchBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        boolean b = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), b, this.getClass().getName())) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), b, this.getClass().getName())) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        final int maid = CoreUtils.getLaunchState(this);
        if (maid != 0) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            // A nonzero launch state also closes the activity, unlike the two GDPR checks above,
            // which leave it open with no content.
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size_setting);

        fontSize = DefaultPrefs.getInt(context, "sp_key_new_font_size_setting", 100);
        initialFontSize = fontSize;
        displayText = (TextView) findViewById(R.id.font_setting_display);
        seekBar = (NumberSeekBar) findViewById(R.id.font_setting_bar);
        // Progress is the percent minus 80, so the stored default of 100 shows as progress 20.
        seekBar.setProgress(fontSize - 80);

        // 兼容夜间模式
        boolean nightMode = AppSettings.getInstance(context).nightMode;
        if (nightMode) {
            seekBar.setTextColor(0xff919ea9);
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style_night));
        } else {
            seekBar.setTextColor(0xff444444);
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style));
        }

        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        // Preview size is 16 scaled by the percent with integer division: 100 gives 16 and 85
        // gives 13.
        displayText.setTextSize(fontSize * 16 / 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (launchBlocked) {
            super.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_icon:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fontSize = progress + 80;
        // 向上取整到 5 的倍数
        int fix = (progress % 5 > 0 ? 5 - progress % 5 : 0);
        fontSize += fix;
        progress += fix;
        displayText.setTextSize(16 * (progress + 80) / 100);
        // Writing back the snapped value means any repeat callback sees a multiple of 5, where fix
        // is 0, so the snapping settles after one step.
        seekBar.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the end of a touch drag saves the value; moves in between just update fontSize and
        // the preview.
        DefaultPrefs.setInt(context, "sp_key_new_font_size_setting", fontSize);
    }
}
