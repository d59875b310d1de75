/*
 * Settings panel whose content container slides up from below while a black foreground fades in,
 * and slides down while the foreground fades out when hidden. Its seek bar sets brightness through
 * BrightnessUtils: each progress change sets the hosting window's brightness, and releasing the
 * thumb writes the same percent to the system setting. Children are only found in onFinishInflate,
 * so the view must be inflated from XML before setVisibilityWithAnim or the click handlers run.
 * Tapping the foreground hides the panel, and tapping the mode row toggles the switch.
 */
package com.lanvavik.nativenews.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lanvavik.browser.widgets.Switch;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.resource.ResourceIds;
import com.lanvavik.nativenews.LanguageAdapter;
import com.lanvavik.nativenews.brightness.BrightnessUtils;

public class NewsSettingsView extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    private boolean dragging = false;

    private ObjectAnimator hideAnimator;

    private LinearLayout modeLayout;

    private SettingsCallback callback;

    private Switch modeSwitch;

    private View container;

    private SeekBar seekBar;

    private View foregroundView;

    private View languageDivider;

    private Context context;

    private LanguageAdapter languageAdapter;

    private ListView languageList;

    public NewsSettingsView(Context context) {
        super(context);
        // The application context is kept for BrightnessUtils and inflation, while getContext()
        // still returns the hosting context, which onProgressChanged casts to an Activity.
        this.context = context.getApplicationContext();
    }

    public NewsSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructors set only the context, so these fields stay null for a view that is
        // never inflated from XML.
        LayoutInflater.from(this.context).inflate(ResourceIds.LayoutRes.news_settings_view,
                this);
        seekBar = ((SeekBar) findViewById(ResourceIds.IdRes.seekbar));
        seekBar.setOnSeekBarChangeListener(this);
        container = findViewById(ResourceIds.IdRes.container);
        container.setOnClickListener(this);
        modeSwitch = ((Switch) findViewById(ResourceIds.IdRes.setting_switch));
        modeLayout = (LinearLayout) findViewById(ResourceIds.IdRes.mode_setting_layout);
        modeLayout.setOnClickListener(this);
        languageList = ((ListView) findViewById(ResourceIds.IdRes.language_list));
        // A null divider removes the separator lines between language rows.
        languageList.setDivider(null);
        // The adapter receives getContext(), the hosting context, not the stored application
        // context.
        languageAdapter = new LanguageAdapter(getContext());
        languageList.setAdapter(languageAdapter);
        languageList.setOnItemClickListener(this);
        languageDivider = findViewById(ResourceIds.IdRes.language_setting_divider);
        foregroundView = findViewById(ResourceIds.IdRes.black_foreground);
        // Giving the dimmed foreground a click listener makes a tap on it hide the panel through
        // onClick.
        foregroundView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == ResourceIds.IdRes.container) {
                if (callback != null) {

                }
            } else if (v.getId() == ResourceIds.IdRes.mode_setting_layout) {
                if (modeSwitch != null) {
                    modeSwitch.toggle();
                }
            } else if (v.getId() == ResourceIds.IdRes.black_foreground) {
                setVisibilityWithAnim(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // The progress value is passed as the percent. If the view's context is not an
            // Activity the cast throws, and that exception, like any other, is dropped, leaving
            // the window brightness unchanged.
            BrightnessUtils.setWindowBrightness(context,
                    ((Activity) getContext()).getWindow(), seekBar.getProgress());
        } catch (Exception e) {

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the final thumb position is written to the system setting, so while dragging only
        // this window changes.
        BrightnessUtils.setSystemBrightness(context,
                seekBar.getProgress());
    }

    @Override
    public void setVisibility(int visibility) {
        if (callback == null) {
            super.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    public void setVisibilityWithAnim(int visibility) {
        if (visibility == View.VISIBLE) {

            if (seekBar != null) {
                // In automatic brightness mode the bar is disabled and dimmed to 0.3 alpha.
                // Otherwise it is enabled and moved to the current system percent, and that move
                // also reaches onProgressChanged, which applies the value to the window.
                if (BrightnessUtils.isAutoBrightness(context)) {
                    seekBar.setEnabled(false);
                    seekBar.setAlpha(0.3f);
                } else {
                    seekBar.setEnabled(true);
                    seekBar.setAlpha(1.0f);
                    seekBar.setProgress(BrightnessUtils.getBrightnessPercent(context));
                }
            }
            // A hide that is still running must be cancelled before the view is made visible.
            // cancel() also fires the listener's onAnimationEnd, which sets GONE, so cancelling
            // after setVisibility(VISIBLE) would leave the panel hidden.
            if (hideAnimator != null) {
                hideAnimator.cancel();
                hideAnimator = null;
            }
            setVisibility(VISIBLE);
            // The container slides from its height to 0 over 250 ms. Before the first measure that
            // height comes from getViewHeight's 120 dp fallback.
            int height = getViewHeight();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "translationY",
                    height, 0.0f);
            objectAnimator.setDuration(250);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.start();

            // Foreground alpha rises from 0 to 1 over the same 250 ms, so the dimming and the
            // slide finish together.
            ObjectAnimator oa = ObjectAnimator.ofFloat(foregroundView, View.ALPHA, 0.0F, 1.0F);
            oa.setDuration(250);
            oa.start();

        } else {
            int height = getViewHeight();
            // Hiding takes 400 ms and accelerates, moving the container down by its height; the
            // view itself stays visible until the animation ends.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "translationY", 0,
                    height);
            objectAnimator.setDuration(400);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.start();
            // Kept so that a show request arriving mid-hide can cancel it.
            hideAnimator = objectAnimator;
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animation) {
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    // GONE is set only at the end so that the slide stays visible. cancel() also
                    // reaches this callback, so a cancelled hide still sets GONE.
                    NewsSettingsView.this.setVisibility(View.GONE);
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {
                }
            });

            ObjectAnimator oa = ObjectAnimator.ofFloat(foregroundView, View.ALPHA, 1.0F, 0.0F);
            oa.setDuration(400);
            oa.start();

        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This runs for changes to this view or any ancestor, so hiding either one clears the drag
        // flag even while the thumb is held.
        if (visibility == GONE || visibility == INVISIBLE) {
            if (dragging) {
                dragging = false;
            }
        }
    }

    private int getViewHeight() {
        int height = getMeasuredHeight();
        // Before the first measure the height is 0, so a fixed 120 dp is used as the slide
        // distance.
        if (height <= 0) {
            height = UiUtils.dpToPx(context, 120F);
        }
        return height;
    }

    public interface SettingsCallback {
    }
}
