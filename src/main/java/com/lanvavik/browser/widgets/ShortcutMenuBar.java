/*
 * Bottom browser toolbar that inflates its own layout, wires the back, forward, stop, refresh,
 * home, tab-switcher and menu buttons to itself, and passes accepted taps to the
 * BrowserUiCallback, TabWebViewListener and TabUiHost references that outside code assigns. One
 * shared timestamp debounces all of those taps. updateToolbarButtons decides whether forward,
 * refresh or stop fills their shared slot, and it refreshes the back state and the tab count.
 * applyTheme swaps in pre-built tinted icons for normal, night or incognito and stores the flags
 * that animateBars reads later. animateBars slides between the preClickMenu and afterClickMenu
 * rows, or jumps straight to the end state when LowMemoryCheck reports low memory.
 */
package com.lanvavik.browser.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calrabex.lanvavik.com.calrabex.a.LowMemoryCheck;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.BrowserUiCallback;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.main.TabWebViewListener;
import com.lanvavik.browser.prefs.DefaultPrefs;
import org.uma.graphics.state.ColorFilterStateDrawable;

public class ShortcutMenuBar extends FrameLayout implements View.OnClickListener {

    /**
     * Packed ARGB int used as the tint for every night-theme icon and as the default colour in
     * nightTextColors.
     */
    private static final int NIGHT_THEME_ICON_COLOR = -7233879;

    /**
     * Time in ms of the last accepted tap, shared by every button in onClick, so a tap on any
     * button within 500 ms of an accepted tap on another is ignored. It starts at 0, so the first
     * tap passes whenever the clock reads more than 500.
     */
    private long lastClickTime = 0;

    /**
     * Theme flags written only by applyTheme and read by animateBars to choose the afterClickMenu
     * background.
     */
    private boolean isIncognito;
    private boolean isNightMode;

    /**
     * Most recent bar animator; animateBars ends it if it is still running before building a new
     * one.
     */
    private ValueAnimator menuAnimator;

    private Context context;

    /**
     * Its alpha fades on the animated path of animateBars, while its visibility is toggled only on
     * the low-memory path.
     */
    public View menuDivider;

    /**
     * Ripple wrappers whose visibility updateToolbarButtons keeps in step with the forward, stop
     * and refresh buttons.
     */
    private MaterialRippleLayout forwardRipple;
    private MaterialRippleLayout stopRipple;
    private MaterialRippleLayout refreshRipple;

    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView stopButton;
    private ImageView refreshButton;
    private ImageView homeButton;

    /**
     * Carries the click listener for the tab switcher; getTabBtn hands out tabRippleLayout
     * instead.
     */
    private FrameLayout tabSwitcherButton;
    private MaterialRippleLayout tabRippleLayout;

    private ImageView menuIcon;
    private ImageView menuCloseImage;

    /**
     * Badge on the menu button; it is shown at construction when the preference flag is set and
     * hidden by clearHotPointPref.
     */
    private View hotPoint;

    /**
     * Set directly by outside code and may be null; every use in this class checks for null first,
     * and updateToolbarButtons treats null as not in fullscreen.
     */
    public BrowserUiCallback menuController;
    public TabWebViewListener browserController;

    private FrameLayout shortcutMenuParent;
    private FrameLayout menuLayout;

    /**
     * The two stacked rows that animateBars swaps: passing true brings preClickMenu into view and
     * hides afterClickMenu, and false does the reverse.
     */
    public LinearLayout preClickMenu;
    public LinearLayout afterClickMenu;

    private TextView tabCountView;

    /**
     * Each icon is held in three tints (normal, white, night), so applyTheme only swaps references
     * instead of recolouring.
     */
    private Drawable backNormal;
    private Drawable backWhite;
    private Drawable backNight;

    private Drawable forwardNormal;
    private Drawable forwardWhite;
    private Drawable forwardNight;

    private Drawable stopNormal;
    private Drawable stopWhite;
    private Drawable stopNight;

    private Drawable refreshNormal;
    private Drawable refreshWhite;
    private Drawable refreshNight;

    private Drawable homeNormal;
    private Drawable homeWhite;
    private Drawable homeNight;

    private Drawable tabNormal;
    /**
     * The incognito variant uses a different source image, not just a different tint.
     */
    private Drawable tabIncognitoWhite;
    private Drawable tabNight;
    private ImageView tabImage;

    private Drawable menuNormal;
    private Drawable menuWhite;
    private Drawable menuNight;
    private Drawable exitNormal;
    private Drawable exitNight;
    private Drawable exitWhite;
    private Drawable settingsNormal;
    private Drawable settingsWhite;
    private Drawable settingsNight;
    private Drawable hideNormal;
    private Drawable hideWhite;
    private Drawable hideNight;

    /**
     * Text colours for tabCountView, one per theme, matching the icon tints.
     */
    private ColorStateList normalTextColors;
    private ColorStateList whiteTextColors;
    private ColorStateList nightTextColors;

    /**
     * Set through setUiController; only the refresh tap uses it.
     */
    private TabUiHost uiController;

    /**
     * The circle shares the close image's branch in onClick, which only toggles the menu.
     */
    public FrameLayout menuCircle;
    private ImageView menuCircleIcon;
    private HomeCircleMenuButton menuCircleBg;

    public ShortcutMenuBar(Context context, AttributeSet att) {
        super(context, att);
        // Inflates the bar's layout with this view as parent, so every findViewById below searches
        // that tree; each cast throws at construction if an id maps to a different view type.
        LayoutInflater.from(context).inflate(R.layout.view_shotcut_menu_bar, this);

        this.context = context;

        // init variables
        menuDivider = findViewById(R.id.menu_divider);

        forwardRipple = (MaterialRippleLayout) findViewById(R.id.forward_ripple_layout);
        stopRipple = (MaterialRippleLayout) findViewById(R.id.stop_ripple_layout);
        refreshRipple = (MaterialRippleLayout) findViewById(R.id.refresh_ripple_layout);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        forwardButton = (ImageView) findViewById(R.id.forward);
        forwardButton.setOnClickListener(this);
        stopButton = (ImageView) findViewById(R.id.stop);
        stopButton.setOnClickListener(this);
        refreshButton = (ImageView) findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);
        homeButton = (ImageView) findViewById(R.id.home);
        homeButton.setOnClickListener(this);

        tabSwitcherButton = (FrameLayout) findViewById(R.id.tabswitcher);
        tabSwitcherButton.setOnClickListener(this);
        tabRippleLayout = (MaterialRippleLayout) findViewById(R.id.tab_ripple_layout);

        menuIcon = (ImageView) findViewById(R.id.menu);
        menuCloseImage = (ImageView) findViewById(R.id.menu_close_image);
        menuCloseImage.setOnClickListener(this);
        hotPoint = findViewById(R.id.hot_point);

        menuCircle = (FrameLayout) findViewById(R.id.menu_circle);
        menuCircle.setOnClickListener(this);
        menuCircleIcon = (ImageView) findViewById(R.id.menu_circle_icon);
        menuCircleBg = (HomeCircleMenuButton) findViewById(R.id.menu_circle_bg);
        shortcutMenuParent = (FrameLayout) findViewById(R.id.shortcut_menu_parent);

        // set the hot point if need
        if (DefaultPrefs.getBoolean(context, "sp_key_show_hot_point_in_option_menu_new", false)) {
            hotPoint.setVisibility(View.VISIBLE);
        }

        menuLayout = (FrameLayout) findViewById(R.id.menu_layout);
        menuLayout.setOnClickListener(this);

        preClickMenu = (LinearLayout) findViewById(R.id.pre_click_shortcut_menu);
        afterClickMenu = (LinearLayout) findViewById(R.id.after_click_shortcut_menu);

        tabCountView = (TextView) findViewById(R.id.tab_count_view);

        // normal colors
        int normalColor = context.getResources().getColor(R.color.menu_icon_color);
        int blueColor = context.getResources().getColor(R.color.blue);

        // 1. set up the toolbar images
        backNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.back), normalColor, blueColor);
        backWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.back), Color.WHITE, blueColor);
        backNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.back), NIGHT_THEME_ICON_COLOR, blueColor);

        forwardNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.forward), normalColor, blueColor);
        forwardWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.forward), Color.WHITE, blueColor);
        forwardNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.forward), NIGHT_THEME_ICON_COLOR, blueColor);

        stopNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.stop), normalColor, blueColor);
        stopWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.stop), Color.WHITE, blueColor);
        stopNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.stop), NIGHT_THEME_ICON_COLOR, blueColor);

        refreshNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.refresh_icon), normalColor, blueColor);
        refreshWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.refresh_icon), Color.WHITE, blueColor);
        refreshNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.refresh_icon), NIGHT_THEME_ICON_COLOR, blueColor);

        homeNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.home_icon), normalColor, blueColor);
        homeWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.home_icon), Color.WHITE, blueColor);
        homeNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.home_icon), NIGHT_THEME_ICON_COLOR, blueColor);

        tabNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.tab_icon), normalColor, blueColor);
        tabIncognitoWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.incognito_tab_icon), Color.WHITE, blueColor);
        tabNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.tab_icon), NIGHT_THEME_ICON_COLOR, blueColor);
        tabImage = (ImageView) findViewById(R.id.tab_image);

        menuNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.menu_icon), normalColor, blueColor);
        menuWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.menu_icon), Color.WHITE, blueColor);
        menuNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.menu_icon), NIGHT_THEME_ICON_COLOR, blueColor);
        exitNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.option_menu_exit), normalColor, blueColor);
        exitNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.option_menu_exit), NIGHT_THEME_ICON_COLOR, blueColor);
        exitWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.option_menu_exit), Color.WHITE, blueColor);

        settingsNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.option_menu_settings), normalColor, blueColor);
        settingsNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.option_menu_settings), NIGHT_THEME_ICON_COLOR, blueColor);
        settingsWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.option_menu_settings), Color.WHITE, blueColor);

        hideNormal = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.menu_hide), normalColor, blueColor);
        hideWhite = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.menu_hide), Color.WHITE, blueColor);
        hideNight = new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.menu_hide), NIGHT_THEME_ICON_COLOR, blueColor);

        // 2. set up the text colors
        normalTextColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{blueColor, blueColor, normalColor});
        whiteTextColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{blueColor, blueColor, Color.WHITE});
        nightTextColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{blueColor, blueColor, NIGHT_THEME_ICON_COLOR});

        // 3. set the default button states
        updateToolbarButtons(false, false, false, 1, false);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.back: {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
                    lastClickTime = System.currentTimeMillis();

                    if (browserController != null) {
                        browserController.goBack();
                    }

                    // Back and forward also bring the top bar back and close the address input.
                    if (menuController != null) {
                        menuController.showTopBar();
                        menuController.dismissAddressInput();
                    }
                }
                break;
            }

            case R.id.forward: {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
                    lastClickTime = System.currentTimeMillis();

                    if (browserController != null) {
                        browserController.goForward();
                    }

                    if (menuController != null) {
                        menuController.showTopBar();
                        menuController.dismissAddressInput();
                    }
                }

                break;
            }

            case R.id.stop: {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
                    lastClickTime = System.currentTimeMillis();

                    if (browserController != null) {
                        browserController.stopLoading();
                    }

                    // Stop only restores the top bar and leaves any address input open.
                    if (menuController != null) {
                        menuController.showTopBar();
                    }
                }
                break;
            }

            case R.id.refresh: {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
                    lastClickTime = System.currentTimeMillis();
                    // Refresh goes through uiController rather than browserController, passing
                    // true to reloadOrStop.
                    if (uiController != null) {
                        uiController.reloadOrStop(true);
                    }
                    if (menuController != null) {
                        menuController.showTopBar();
                        menuController.dismissAddressInput();
                    }
                }
                break;
            }

            // Here the timestamp is written after the menuController calls rather than before, and
            // the homepage and history are shown before switchToTab is called with null.
            case R.id.home: {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
                    if (menuController != null) {
                        menuController.showTopBar();
                        menuController.dismissAddressInput();
                        menuController.showHomepage();
                        menuController.showHistory();
                    }

                    lastClickTime = System.currentTimeMillis();

                    if (browserController != null) {
                        browserController.switchToTab(null);
                    }

                }
                break;
            }

            case R.id.tabswitcher: {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
                    lastClickTime = System.currentTimeMillis();

                    if (browserController != null) {
                        browserController.openTabSwitcher();
                    }

                    if (menuController != null) {
                        menuController.showTopBar();
                    }
                }

                break;
            }

            case R.id.menu_layout: {
                // The order matters: the badge preference is cleared first, then the menu is
                // toggled, and then afterClickMenu is animated into view if it is not already
                // visible.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
                    lastClickTime = System.currentTimeMillis();

                    clearHotPointPref();

                    toggleMenu();

                    ensureAfterClickVisible();
                }
                break;
            }

            // The circle and the close image share one branch that only toggles the menu, without
            // touching the badge or the bars.
            case R.id.menu_circle:
            case R.id.menu_close_image: {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
                    lastClickTime = System.currentTimeMillis();

                    toggleMenu();
                }
                break;
            }

            default:
                //do nothing
                break;
        }

    }

    /**
     * Stores the host used by the refresh tap; it may be replaced or set to null at any time.
     */
    public void setUiController(TabUiHost uiController) {
        this.uiController = uiController;
    }

    /**
     * Delegates to menuController and does nothing while it is unset.
     */
    private void toggleMenu() {
        if (menuController != null) {
            menuController.toggleMenu();
        }
    }

    /**
     * show=true ends with preClickMenu visible at translation 0 and afterClickMenu gone; false
     * ends with preClickMenu gone and afterClickMenu visible at 0. The animator always runs from 0
     * to 1, and the update listener maps that to opposite directions. With height 120 and
     * show=true at value 0.5, translation is 60, preClickMenu sits at -60, afterClickMenu at 60
     * and the divider alpha at 0.5.
     */
    public final void animateBars(final boolean show) {
        if (!LowMemoryCheck.isLowMemory()) {
            // Ending a running animator jumps it to its end and fires its onAnimationEnd, so the
            // previous switch settles its visibility and layer type before the new one starts.
            if (menuAnimator != null && menuAnimator.isRunning()) {
                menuAnimator.end();
            }
            // The height is captured once here for the update listener; if the row is not laid out
            // yet it is 0 and every translation stays 0.
            final int menuHeight = preClickMenu.getHeight();

            // The hardware layer is used only while animating; onAnimationEnd resets it to none.
            setLayerType(LAYER_TYPE_HARDWARE, null);

            menuAnimator = show ?
                    ValueAnimator.ofFloat(0f, 1f) :
                    ValueAnimator.ofFloat(0f, 1f);

            menuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();

                    float translation = value * menuHeight;

                    // When hiding, preClickMenu slides up from 0 to minus the height, while
                    // afterClickMenu rises from the height to 0.
                    preClickMenu.setTranslationY(show ? translation - menuHeight : -translation);
                    afterClickMenu.setTranslationY(show? translation : menuHeight - translation );
                    menuDivider.setAlpha(show ? value : 1 - value);

                }
            });
            menuAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only the incoming row stays visible once the motion is done.
                    preClickMenu.setVisibility(show ? View.VISIBLE : View.GONE);
                    afterClickMenu.setVisibility(show ? View.GONE : View.VISIBLE);
                    setLayerType(LAYER_TYPE_NONE, null);
                }

                @Override
                public final void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Both rows must be visible during the motion; the height is read again
                    // afterwards so the starting offsets use the current layout.
                    preClickMenu.setVisibility(View.VISIBLE);
                    afterClickMenu.setVisibility(View.VISIBLE);

                    int newMenuHeight = preClickMenu.getHeight();

                    preClickMenu.setTranslationY(show ? -newMenuHeight : 0.0f);
                    afterClickMenu.setTranslationY(show ? 0.0f : newMenuHeight);
                }
            });

            // Showing takes 225 ms and hiding takes 195 ms.
            if (show) {
                menuAnimator.setDuration(225);
            } else {
                menuAnimator.setDuration(195);
            }
            menuAnimator.start();
        } else {
            // The low-memory path reaches the same end state at once, and it shows or hides the
            // divider instead of fading it.
            float translation = preClickMenu.getHeight();

            preClickMenu.setTranslationY(show ? 0.0f : -translation);
            afterClickMenu.setTranslationY(show? translation : 0.0f);

            preClickMenu.setVisibility(show ? View.VISIBLE : View.GONE);
            afterClickMenu.setVisibility(show ? View.GONE : View.VISIBLE);

            menuDivider.setVisibility(show ? View.VISIBLE: View.GONE);
        }

        // The afterClickMenu background follows the flags stored by applyTheme. Night mode is
        // checked first, so it wins when both flags are set, and incognito uses its resource
        // colour. Otherwise the background is white when showing or 0xFFF8F8F8 when hiding. This
        // runs immediately, not at the end of the animation.
        if (isNightMode || isIncognito) {
            if (isNightMode) {
                afterClickMenu.setBackgroundColor(Color.BLACK);
            } else if (isIncognito) {
                afterClickMenu.setBackgroundColor(
                        context.getResources().getColor(R.color.incognito_bg_light_black));
            }
        } else {
            if (show) {
                afterClickMenu.setBackgroundColor(Color.WHITE);
            } else {
                afterClickMenu.setBackgroundColor(0xFFF8F8F8);
            }
        }
    }

    /**
     * Reveals afterClickMenu only when it is not already visible, so repeated calls do not restart
     * the animation; during any animation both rows are visible, so this does nothing.
     */
    public final void ensureAfterClickVisible() {
        if (afterClickMenu.getVisibility() != View.VISIBLE) {
            animateBars(false);
        }
    }

    /**
     * Forward, refresh and stop share one slot. While loading and stopMenu is false, stop takes
     * the slot, but in fullscreen nothing in the slot changes. Otherwise stop hides: forward shows
     * when going forward is possible, fullscreen shows a dimmed, disabled forward, and
     * non-fullscreen shows refresh. Back and the tab count are updated in every case.
     */
    public final void updateToolbarButtons(boolean isLoading, boolean isCanGoBack, boolean isCanGoForward, int tabCount, boolean stopMenu) {
        // A null menuController counts as not fullscreen.
        boolean fullScreen = menuController != null && menuController.isInFullscreen();
        // stopMenu=true forces the non-loading branch even while loading. For example, isLoading
        // true with stopMenu false outside fullscreen shows stop, while the same call with
        // stopMenu true shows forward or refresh.
        if (isLoading && !stopMenu) {
            if (!fullScreen) {
                forwardButton.setVisibility(View.GONE);
                forwardRipple.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                refreshRipple.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                stopRipple.setVisibility(View.VISIBLE);
            }
        } else {
            stopButton.setVisibility(View.GONE);
            stopRipple.setVisibility(View.GONE);
            if (isCanGoForward) {
                refreshButton.setVisibility(View.GONE);
                refreshRipple.setVisibility(View.GONE);
                forwardButton.setVisibility(View.VISIBLE);
                forwardRipple.setVisibility(View.VISIBLE);
                // Alpha and enabled are reset here because the fullscreen branch below dims and
                // disables forward.
                forwardButton.setAlpha(1.0f);
                forwardButton.setEnabled(true);
            } else {
                if (fullScreen) {
                    forwardButton.setVisibility(View.VISIBLE);
                    forwardRipple.setVisibility(View.VISIBLE);
                    forwardButton.setAlpha(0.2f);
                    refreshButton.setVisibility(View.GONE);
                    refreshRipple.setVisibility(View.GONE);
                } else {
                    refreshButton.setVisibility(View.VISIBLE);
                    refreshRipple.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                    forwardRipple.setVisibility(View.GONE);
                }
                forwardButton.setEnabled(false);
            }
        }

        if (isCanGoBack) {
            backButton.setAlpha(1.0f);
            backButton.setEnabled(true);
        } else {
            backButton.setAlpha(0.2f);
            backButton.setEnabled(false);
        }

        // The count is shown as a plain decimal string with no cap, so 0 or negative values appear
        // as given.
        tabCountView.setText(String.valueOf(tabCount));
    }

    /**
     * Incognito takes precedence over night mode here. Each branch sets the bar background, swaps
     * all eight icon references to the matching tint, and updates the tab-count background, the
     * text colours and the divider colour. afterClickMenu's background is not set here;
     * animateBars sets it from the stored flags on its next call.
     */
    public final void applyTheme(boolean incognito, boolean isNightMode) {
        this.isIncognito = incognito;
        this.isNightMode = isNightMode;
        if (incognito) {
            shortcutMenuParent.setBackgroundColor(context.getResources().getColor(R.color.incognito_bg_light_black));

            backButton.setImageDrawable(backWhite);
            forwardButton.setImageDrawable(forwardWhite);
            stopButton.setImageDrawable(stopWhite);
            refreshButton.setImageDrawable(refreshWhite);
            homeButton.setImageDrawable(homeWhite);
            tabImage.setImageDrawable(tabIncognitoWhite);
            menuIcon.setImageDrawable(menuWhite);
            menuCloseImage.setImageDrawable(hideWhite);

            tabCountView.setBackgroundResource(R.drawable.selector_black_icon);
            tabCountView.setTextColor(whiteTextColors);
            menuDivider.setBackgroundColor(Color.argb(0x1a, 0x00, 0x00, 0x00));
        } else if (isNightMode) {
            shortcutMenuParent.setBackgroundColor(Color.BLACK);

            backButton.setImageDrawable(backNight);
            forwardButton.setImageDrawable(forwardNight);
            stopButton.setImageDrawable(stopNight);
            refreshButton.setImageDrawable(refreshNight);
            homeButton.setImageDrawable(homeNight);
            tabImage.setImageDrawable(tabNight);
            menuIcon.setImageDrawable(menuNight);
            menuCloseImage.setImageDrawable(hideNight);

            tabCountView.setBackgroundResource(R.drawable.selector_icon_night);
            tabCountView.setTextColor(nightTextColors);
            // Incognito and normal share the same faint dark divider, while night uses a faint
            // light one.
            menuDivider.setBackgroundColor(Color.argb(0x0d, 0xff, 0xff, 0xff));
        } else {
            shortcutMenuParent.setBackgroundColor(Color.WHITE);

            backButton.setImageDrawable(backNormal);
            forwardButton.setImageDrawable(forwardNormal);
            stopButton.setImageDrawable(stopNormal);
            refreshButton.setImageDrawable(refreshNormal);
            homeButton.setImageDrawable(homeNormal);
            tabImage.setImageDrawable(tabNormal);
            menuIcon.setImageDrawable(menuNormal);
            menuCloseImage.setImageDrawable(hideNormal);

            tabCountView.setBackgroundResource(R.drawable.selector_white_icon);
            tabCountView.setTextColor(normalTextColors);
            menuDivider.setBackgroundColor(Color.argb(0x1a, 0x00, 0x00, 0x00));
        }
    }

    /**
     * Null-guarded because hotPoint comes from findViewById; false uses GONE, so the badge takes
     * no space.
     */
    public final void setHotPointVisible(boolean visible) {
        if (hotPoint != null) {
            if (visible) {
                hotPoint.setVisibility(View.VISIBLE);
            } else {
                hotPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the preference only when it is currently true, then hides the badge; when it is
     * already false nothing changes, including the badge's visibility.
     */
    public final void clearHotPointPref() {
        boolean needClear = DefaultPrefs.getBoolean(context, "sp_key_show_hot_point_in_option_menu_new", false);
        if (needClear) {
            DefaultPrefs.setBoolean(context, "sp_key_show_hot_point_in_option_menu_new", false);
            setHotPointVisible(false);
        }
    }

    /**
     * Returns tabRippleLayout, not the tabSwitcherButton that carries the click listener.
     */
    public FrameLayout getTabBtn() {
        return tabRippleLayout;
    }
}
