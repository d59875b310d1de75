/*
 * Builds a settings row from a shared layout and configures it from XML attributes in its
 * constructor: title, summary, icon, arrow, divider, switch, optional checkbox and a light or dark
 * color set. The switch and checkbox are made non-clickable, so the row's owner drives their state
 * through setChecked. applyChecked pushes a value to whichever of the two is visible, after asking
 * an optional PreferenceChecker. The switch's own listener runs each change back through
 * applyChecked and then notifies the setOnCheckedChangeListener listener, but only while the
 * switch is visible.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.resource.ResourceIds;
import com.lanvavik.browser.utils.UiUtils;

import java.lang.reflect.InvocationTargetException;

public class ApusPreference extends LinearLayout {
    private Context context;
    private TextView titleView;
    private TextView summaryView;
    /**
     * Public, and also returned by getSwitch; changes made straight on it still pass through
     * checkedListener.
     */
    public Switch switchView;
    private CheckBox checkBox;
    private ImageView arrowView;
    private ImageView iconView;
    private View dividerView;
    private View spinnerView;
    private TextView updateTipView;
    private LinearLayout layoutContainer;
    private PreferenceChecker preferenceChecker;
    private View hotPointView;
    private PopupWindowHolder popupHolder;    //用于特殊情况保存PopupWinow等对象

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Wraps each switch change: a refused change is reported to the outer listener as the opposite
     * value, and nothing is reported while the switch is hidden. Checkbox changes never pass
     * through here.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!applyChecked(isChecked)) {
                        isChecked = !isChecked;
                    }
                    if (switchView != null && checkedChangeListener != null &&
                            switchView.getVisibility() == VISIBLE) {
                        checkedChangeListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            };

    /**
     * Checker called before check status changed.
     */
    public interface PreferenceChecker {
        boolean allowChange();
    }

    /**
     * Checks the switch and then the checkbox, each only when visible, and returns false on the
     * first refusal without touching the checkbox. A refusal sets the widget to the opposite of
     * the request, so asking for true leaves it false. Expects both widgets to have been found in
     * the constructor.
     */
    protected final boolean applyChecked(boolean isChecked) {
        if (switchView.getVisibility() == View.VISIBLE) {
            if (switchView != null && preferenceChecker != null) {
                if (!preferenceChecker.allowChange()) {
                    switchView.setChecked(isChecked ? false : true);
                    return false;
                }
            }
            // If the switch reports this change to checkedListener, that listener re-enters
            // applyChecked with the same value, so the checker can be asked twice for one change
            // and the outer listener is told from inside.
            switchView.setChecked(isChecked);
        }

        if (checkBox.getVisibility() == View.VISIBLE) {
            if (checkBox != null && preferenceChecker != null) {
                if (!preferenceChecker.allowChange()) {
                    checkBox.setChecked(isChecked ? false : true);
                    return false;
                }
            }
            checkBox.setChecked(isChecked);
        }

        return true;
    }

    public void setHotPointVisibility(int visibility) {
        if (this.hotPointView != null) {
            this.hotPointView.setVisibility(visibility);
        }
    }

    public void setOnPreferenceChecker(PreferenceChecker checker) {
        preferenceChecker = checker;
    }

    /**
     * Entry point for the row owner; a refusal from the checker is silent here because the boolean
     * result is dropped.
     */
    public void setChecked(boolean isChecked) {
        applyChecked(isChecked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setRightArrowColor(int color) {
        arrowView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Ignored for ids of 0 or less. Showing a summary raises the vertical padding to 16dp, the
     * same as a row given a summary in XML; neither overload hides a summary once it is shown.
     */
    public void setSummary(int summaryId) {
        if (summaryView != null && summaryId > 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summaryId);
            int left = UiUtils.dpToPx(context, 17.0F);
            int right = UiUtils.dpToPx(context, 16.0F);
            int top = UiUtils.dpToPx(context, 16.0F);
            int bottom = top;
            layoutContainer.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Null or empty text is ignored, which leaves any earlier summary and padding in place.
     */
    public void setSummary(CharSequence summary) {
        if (summaryView != null && !TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
            int left = UiUtils.dpToPx(context, 17.0F);
            int right = UiUtils.dpToPx(context, 16.0F);
            int top = UiUtils.dpToPx(context, 16.0F);
            int bottom = top;
            layoutContainer.setPadding(left, top, right, bottom);
        }
    }

    /**
     * The attributes are read throughout the constructor and recycled only at its end, so any new
     * attribute read must come before that recycle.
     */
    public ApusPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.Preference);
        inflate(context, R.layout.preference, this);

        this.context = context;
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        switchView = (Switch) findViewById(R.id.switch1);
        checkBox = (CheckBox) findViewById(R.id.switch2);
        arrowView = (ImageView) findViewById(R.id.right_arrow);
        iconView = (ImageView) findViewById(R.id.icon);
        dividerView = findViewById(R.id.divider);
        spinnerView = findViewById(R.id.spinner);
        updateTipView = (TextView) findViewById(R.id.update_tip);
        layoutContainer = (LinearLayout) findViewById(R.id.layout);
        hotPointView = findViewById(R.id.hot_point);

        switchView.setClickable(false);
        boolean enableCheckbox = ta.getBoolean(ResourceIds.Styleable.Preference_showCheckbox, false);
        if (enableCheckbox) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
        checkBox.setClickable(false);

        // An id of 0 means the attribute is unset and leaves the layout's own title text.
        int titleId = ta.getResourceId(ResourceIds.Styleable.Preference_preferenceTitle, 0);
        if (titleId > 0) {
            titleView.setText(titleId);
        }

        // A color of 0 counts as unset, so fully transparent black cannot be chosen here; the
        // color block near the end sets the title color again in either case.
        int titleColor = ta.getColor(ResourceIds.Styleable.Preference_titleColor, 0);
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }

        int summaryId = ta.getResourceId(ResourceIds.Styleable.Preference_preferenceSummary, 0);
        int left = UiUtils.dpToPx(context, 17.0F);
        int right = UiUtils.dpToPx(context, 16.0F);
        int smallVertical = UiUtils.dpToPx(context, 8.0F);
        int largeVertical = UiUtils.dpToPx(context, 16.0F);
        // Rows with a summary get 16dp top and bottom, and rows without one get 8dp; left and
        // right are 17dp and 16dp either way.
        if (summaryId > 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summaryId);
            layoutContainer.setPadding(left, largeVertical, right, largeVertical);
        } else {
            layoutContainer.setPadding(left, smallVertical, right, smallVertical);
        }

        int summaryColor = ta.getColor(ResourceIds.Styleable.Preference_summaryColor, 0);
        if (summaryColor != 0) {
            summaryView.setTextColor(summaryColor);
        }

        // showSwitch controls switch visibility, hidden by default. It also gates loading the checker
        // below.
        boolean showSwitch = ta.getBoolean(ResourceIds.Styleable.Preference_showSwitch, false);
        switchView.setVisibility(showSwitch ? View.VISIBLE : View.GONE);

        switchView.setOnCheckedChangeListener(checkedListener);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Needed again because setOnClickListener above makes the switch clickable; without this,
        // taps on the switch would toggle it directly.
        switchView.setClickable(false);

        boolean disableDivider = ta.getBoolean(ResourceIds.Styleable.Preference_hideDivider, false);
        if (disableDivider) {
            dividerView.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
        }

        // The icon is shown only when a drawable is given; otherwise its visibility stays as the
        // layout sets it.
        Drawable icon = ta.getDrawable(ResourceIds.Styleable.Preference_preferenceIcon);
        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon);
        }

        // Skipped in the layout editor. The class named by preferenceChecker must have a public no-arg
        // constructor and implement PreferenceChecker. Any listed failure leaves no checker set.
        if (showSwitch && !isInEditMode()) {
            // 通过类名创建检查器
            String checker = ta.getNonResourceString(ResourceIds.Styleable.Preference_preferenceChecker);
            if (!TextUtils.isEmpty(checker)) {
                try {
                    Class<?> c = getClass().getClassLoader().loadClass(checker);
                    Object ins = c.getConstructor().newInstance();
                    setOnPreferenceChecker((PreferenceChecker) ins);
                } catch (ClassNotFoundException | ClassCastException
                        | NoSuchMethodException | InvocationTargetException
                        | InstantiationException | IllegalAccessException e) {
                    // Ignored
                }
            }
        }

        Drawable arrow = ta.getDrawable(ResourceIds.Styleable.Preference_rightImg);
        if (arrow != null) {
            arrowView.setVisibility(VISIBLE);
            arrowView.setImageDrawable(arrow);
        }

        // Runs after the titleColor and summaryColor attributes, so its colors replace them. The
        // night set uses 0xFF919EA9 for title and arrow and the same hue at 0x80 alpha for the
        // summary; the normal set uses 0xFF444444 and 0x80444444.
        boolean inverseTone = ta.getBoolean(ResourceIds.Styleable.Preference_nightModePref, false);
        if(inverseTone){
            findViewById(R.id.root_view).setBackgroundResource(R.drawable.selector_bg_white);
            titleView.setTextColor(0xFF919EA9);
            summaryView.setTextColor(0x80919EA9);
            arrowView.setColorFilter(0xFF919EA9, PorterDuff.Mode.MULTIPLY);
            dividerView.setBackgroundColor(0x1AFFFFFF);
        }else{
            findViewById(R.id.root_view).setBackgroundResource(R.drawable.selector_bg);
            titleView.setTextColor(0xFF444444);
            summaryView.setTextColor(0x80444444);
            arrowView.setColorFilter(0xFF787878, PorterDuff.Mode.MULTIPLY);
            dividerView.setBackgroundColor(0x1A000000);
        }

        ta.recycle();
    }

    public Switch getSwitch() {
        return switchView;
    }

    public final void setUpdateTipVisible(boolean visible) {
        if (updateTipView != null) {
            if (visible) {
                updateTipView.setVisibility(View.VISIBLE);
            } else {
                updateTipView.setVisibility(View.GONE);
            }
        }
    }

    public void setIconView(Drawable icon) {
        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon);
        }
    }

    public void setDividerVisibility(int visibility) {
        if(dividerView != null) {
            dividerView.setVisibility(visibility);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only the switch follows the row's enabled state; the checkbox keeps its own.
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A popup held in popupHolder is dismissed when the row leaves the window, so it is not
        // left showing without its row.
        if(popupHolder!=null){
            if (popupHolder.popupWindow != null) {
                popupHolder.popupWindow.dismiss();
            }
        }
    }
}
