/*
 * Draws one option-menu item as a text view with a tinted icon above the text, in one of three
 * colour levels that each have a plain and a checked look. A theme call (setNormalTheme or
 * setDarkTheme) stores the icon resource and builds six ColorStateLists for the text, one per
 * level and checked flag. setLevel and setLevelState then pick the list for the level and build
 * the matching icon drawable on first use, keeping it for later calls. Because icons stay cached,
 * a change of icon or theme needs clearDrawables first for the icon to be rebuilt.
 */
package com.lanvavik.browser.widgets.optionmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import org.uma.graphics.state.ColorFilterStateDrawable;

/**
 * Levels 1 to 3 are chosen by the caller; any other level leaves the icon and text colour
 * unchanged.
 */
public class OptionMenuTextView extends TextView {
    private int disabledColor;
    private int pressedColor;
    private int iconSelectColor;
    private int iconSelectColorAlt;
    private int iconSelectColorThird;
    /**
     * Drawable resource set by the last theme call and used whenever an icon drawable is built.
     */
    private int iconResId;
    private int defaultColor;

    private Resources resources;

    /**
     * Built lazily from iconResId and reused, so they keep the icon and colours from the time they
     * were first built until clearDrawables runs.
     */
    private Drawable level1Icon;
    private Drawable level1CheckedIcon;
    private Drawable level2Icon;
    private Drawable level2CheckedIcon;
    private Drawable level3Icon;
    private Drawable level3CheckedIcon;

    /**
     * Replaced on every theme call, unlike the icon drawables above.
     */
    private ColorStateList level1Color;
    private ColorStateList level1CheckedColor;
    private ColorStateList level2Color;
    private ColorStateList level2CheckedColor;
    private ColorStateList level3Color;
    private ColorStateList level3CheckedColor;

    public OptionMenuTextView(Context context) {
        super(context);
        initColors();
    }

    public OptionMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private void initColors() {
        resources = getResources();

        // 0xFF444444
        defaultColor = -12303292;
        // 0xFF787878
        pressedColor = -8882056;
        // These three colours all come from the same resource, so they are equal unless changed
        // later.
        iconSelectColor = resources.getColor(R.color.menu_icon_select);
        // 0x80FFFFFF
        disabledColor = -2130706433;
        iconSelectColorThird = resources.getColor(R.color.menu_icon_select);
        iconSelectColorAlt = resources.getColor(R.color.menu_icon_select);
    }

    /**
     * In each list below, ColorStateList takes the first state set that matches, and the empty set
     * at the end matches any state, so it is the default; for example, a view both pressed and
     * selected gets the pressed colour.
     */
    public final void setNormalTheme(int iconResId) {
        this.iconResId = iconResId;
        // resources is set in both constructors, so this return only matters if the theme is set
        // before construction finishes.
        if (resources == null) {
            return;
        }

        // Pressed gives iconSelectColor, selected gives pressedColor, and other states give
        // iconSelectColorAlt; the dark theme uses pressedColor for both pressed and selected.
        level3CheckedColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        iconSelectColor,
                        pressedColor,
                        iconSelectColorAlt
                }
        );

        // The unchecked lists for all three levels swap the default and the pressed or selected
        // colour, so the plain state looks dim and touching or selecting lights it up.
        level3Color = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        iconSelectColorAlt,
                        iconSelectColorAlt,
                        pressedColor
                }
        );

        // Pressed gives iconSelectColor, selected gives disabledColor, and other states give
        // iconSelectColor; the dark theme gives disabledColor for both pressed and selected.
        level2CheckedColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        iconSelectColor,
                        disabledColor,
                        iconSelectColor
                }
        );

        level2Color = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        iconSelectColor,
                        iconSelectColor,
                        disabledColor
                }
        );

        // Level 1 lists are the same in both themes.
        level1CheckedColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        0x80919EA9,
                        0x80919EA9,
                        iconSelectColor
                }
        );

        level1Color = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        iconSelectColor,
                        iconSelectColor,
                        0x80919EA9
                }
        );
    }

    /**
     * Same six lists as setNormalTheme except level 3 checked and level 2 checked, which differ
     * only in their pressed and selected entries.
     */
    public final void setDarkTheme(int iconResId) {
        this.iconResId = iconResId;
        if (resources == null) {
            return;
        }

        level3CheckedColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        pressedColor,
                        pressedColor,
                        iconSelectColorAlt
                }
        );

        level3Color = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        iconSelectColorAlt,
                        iconSelectColorAlt,
                        pressedColor
                }
        );

        level2CheckedColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        disabledColor,
                        disabledColor,
                        iconSelectColor
                }
        );

        level2Color = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        iconSelectColor,
                        iconSelectColor,
                        disabledColor
                }
        );

        level1CheckedColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        0x80919EA9,
                        0x80919EA9,
                        iconSelectColor
                }
        );

        level1Color = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[0]
                },
                new int[]{
                        iconSelectColor,
                        iconSelectColor,
                        0x80919EA9
                }
        );
    }

    /**
     * Needed after a theme or icon change, because setLevel and setLevelState only build an icon
     * when its field is null.
     */
    public final void clearDrawables() {
        level3CheckedIcon = null;
        level3Icon = null;
        level1Icon = null;
        level1CheckedIcon = null;
        level2Icon = null;
        level2CheckedIcon = null;
    }

    /**
     * checked picks the checked icon and colour list for the level; the unchecked branches share
     * their cached drawables with setLevel.
     */
    public final void setLevelState(int level, boolean checked) {
        switch (level) {
            case 1:
                if (checked) {
                    // Each icon is built from the stored icon resource and two colours and kept
                    // for later calls; resources and iconResId must be set before the first call.
                    if (level1CheckedIcon == null) {
                        level1CheckedIcon = new ColorFilterStateDrawable(
                                resources.getDrawable(iconResId),
                                iconSelectColor,
                                0xFF919EA9);
                    }
                    // The icon is placed above the text, since only the top slot is given.
                    setCompoundDrawablesWithIntrinsicBounds(null, level1CheckedIcon, null, null);
                    setTextColor(level1CheckedColor);
                } else {
                    if (level1Icon == null) {
                        level1Icon = new ColorFilterStateDrawable(
                                resources.getDrawable(iconResId),
                                0xFF919EA9,
                                iconSelectColor);
                    }
                    setCompoundDrawablesWithIntrinsicBounds(null, level1Icon, null, null);
                    setTextColor(level1Color);
                }
                break;

            // The level 2 checked icon passes iconSelectColor for both of its colours.
            case 2:
                if (checked) {
                    if (level2CheckedIcon == null) {
                        level2CheckedIcon = new ColorFilterStateDrawable(
                                resources.getDrawable(iconResId),
                                iconSelectColor,
                                iconSelectColor);
                    }
                    setCompoundDrawablesWithIntrinsicBounds(null, level2CheckedIcon, null, null);
                    setTextColor(level2CheckedColor);
                } else {
                    if (level2Icon == null) {
                        level2Icon = new ColorFilterStateDrawable(
                                resources.getDrawable(iconResId),
                                0xFFFFFFFF,
                                iconSelectColor);
                    }
                    setCompoundDrawablesWithIntrinsicBounds(null, level2Icon, null, null);
                    setTextColor(level2Color);
                }
                break;

            // Level 3 checked uses iconSelectColorAlt first, where the unchecked icon uses
            // pressedColor.
            case 3:
                if (checked) {
                    if (level3CheckedIcon == null) {
                        level3CheckedIcon = new ColorFilterStateDrawable(
                                resources.getDrawable(iconResId),
                                iconSelectColorAlt,
                                iconSelectColor);
                    }
                    setCompoundDrawablesWithIntrinsicBounds(null, level3CheckedIcon, null, null);
                    setTextColor(level3CheckedColor);
                } else {
                    if (level3Icon == null) {
                        level3Icon = new ColorFilterStateDrawable(
                                resources.getDrawable(iconResId),
                                pressedColor,
                                iconSelectColorAlt);
                    }
                    setCompoundDrawablesWithIntrinsicBounds(null, level3Icon, null, null);
                    setTextColor(level3Color);
                }
                break;

        }
    }

    /**
     * Gives the same result as setLevelState with checked false: the unchecked icon and colour
     * list for the level.
     */
    public final void setLevel(int level) {
        switch (level) {
            case 1:
                if (level1Icon == null) {
                    level1Icon = new ColorFilterStateDrawable(
                            resources.getDrawable(iconResId),
                            0xFF919EA9,
                            iconSelectColor);
                }
                setCompoundDrawablesWithIntrinsicBounds(null, level1Icon, null, null);
                setTextColor(level1Color);
                break;

            case 2:
                if (level2Icon == null) {
                    level2Icon = new ColorFilterStateDrawable(
                            resources.getDrawable(iconResId),
                            0xFFFFFFFF,
                            iconSelectColor);
                }
                setCompoundDrawablesWithIntrinsicBounds(null, level2Icon, null, null);
                setTextColor(level2Color);
                break;

            case 3:
                if (level3Icon == null) {
                    level3Icon = new ColorFilterStateDrawable(
                            resources.getDrawable(iconResId),
                            pressedColor,
                            iconSelectColorAlt);
                }
                setCompoundDrawablesWithIntrinsicBounds(null, level3Icon, null, null);
                setTextColor(level3Color);
                break;
        }
    }
}
