/*
 * Shows and hides the browser's option menu as a fragment that slides up into view and slides down
 * out of it. The host activity must implement OptionMenuCallback; onAttach takes it as the
 * callback and hands it to the menu view, which reports item clicks through it. The incognito,
 * night, light and fullscreen flags are stored here and applied to the view by updateMenu,
 * including once in onCreateView. On the first global layout the view animates in, and each later
 * un-hide animates it again. hideMenu runs the slide-down and hides the fragment through a
 * transaction when the slide ends.
 */
package com.lanvavik.browser.widgets.optionmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.apus.web.browser.pro.R;
import calrabex.lanvavik.com.calrabex.a.LowMemoryCheck;
import com.lanvavik.browser.main.BrowserUiCallback;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.utils.UiUtils;

public final class OptionMenuFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Kept so onCreateView can apply the last state passed to updateMenu; callers may also set
     * these flags before the view exists.
     */
    public boolean incognito = false;
    public boolean nightMode = false;
    public boolean lightMode = true;
    public boolean fullscreenFlag = false;
    public TabUiHost uiController;
    public BrowserUiCallback mainController;
    private Context appContext;
    /**
     * Becomes true only after the first global layout, so onHiddenChanged does not start the
     * slide-in before the view has been laid out.
     */
    private boolean menuLaidOut = false;
    private OptionMenuCallback callback;
    public OptionMenuView menuView;

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The first appearance is animated by the layout listener in onCreateView, so this only
        // animates un-hides after that first layout.
        if (menuLaidOut && !hidden) {
            animateIn();
        }
        if (callback != null) {
            callback.onVisibilityChanged(!hidden);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The fields menuView, callback and appContext must be ready before updateMenu runs at the
        // end of this method; onAttach sets the last two because it runs before onCreateView.
        View result = inflater.inflate(R.layout.option_menu, container, false);
        menuView = (OptionMenuView) result.findViewById(R.id.option_menu);
        menuView.setOnClickListener(this);
        menuView.setCallback(callback);
        menuView.setActivity(getActivity());
        menuView.setFragment(this);
        // These controllers are only forwarded when already set, so they must be assigned before
        // the view is created to reach the menu view.
        if (uiController != null) {
            menuView.setUiController(uiController);
        }
        if (mainController != null) {
            menuView.setMain(mainController);
        }
        menuView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        // The listener removes itself after the first call, so this slide-in runs
                        // once per created view and later layout passes do not restart it.
                        menuLaidOut = true;
                        animateIn();

                        // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older
                        // devices need the deprecated name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            menuView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            menuView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });
        updateMenu(incognito, nightMode, lightMode, fullscreenFlag);
        return result;
    }

    private void animateIn() {
        final OptionMenuView menuView = this.menuView;
        // On low memory the animation is skipped and the view is placed at its final position at
        // once.
        if (!LowMemoryCheck.isLowMemory()) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float progress = (Float) valueAnimator.getAnimatedValue();
                    // Moves the view from 100dp below its rest position up to 0; for example, at
                    // progress 0.25 the offset is 100 - 25 = 75dp.
                    menuView.setTranslationY(UiUtils.dpToPx(menuView.context, 100.0f - progress * 100.0f));
                }
            });
            valueAnimator.setDuration(225);
            valueAnimator.start();
        } else {
            menuView.setAlpha(1.0f);
            menuView.setTranslationY(0.0f);
        }
    }

    /**
     * Notifies the callback first, then slides the view down and hides the fragment; if menuView
     * is null it only notifies.
     */
    public final void hideMenu() {
        if (callback != null) {
            callback.onMenuHiding();
        }

        if (menuView != null) {
            final OptionMenuView menuView = this.menuView;
            // The fragment is hidden only when the slide ends, and only while still attached,
            // since getActivity() is null after detach.
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    Activity activity = OptionMenuFragment.this.getActivity();
                    if (activity != null) {
                        activity.getFragmentManager().beginTransaction()
                                .hide(OptionMenuFragment.this).commit();
                    }
                }
            };
            if (!LowMemoryCheck.isLowMemory()) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator1) {
                        float f = (Float) valueAnimator1.getAnimatedValue();
                        // f goes from 1 to 0, so the offset grows from 0 to 800/3, about 266.7dp;
                        // at f = 0.5 it is 400/3, about 133.3dp.
                        menuView.setTranslationY(UiUtils.dpToPx(menuView.context, 800.0f * (1.0f - f) / 3.0f));
                    }
                });
                valueAnimator.setDuration(195);
                valueAnimator.addListener(listener);
                valueAnimator.start();
            } else {
                // Jumps to about the same end offset the animation reaches, then runs the end
                // listener directly so the fragment is still hidden.
                menuView.setTranslationY(UiUtils.dpToPx(menuView.context, 266.0f));
                listener.onAnimationEnd(null);
            }
        }
    }

    /**
     * Background colour follows incognito first, then night mode, then white; for example,
     * incognito and nightMode both true gives the incognito colour. menuView and appContext must
     * already be set.
     */
    public final void updateMenu(boolean incognito, boolean nightMode, boolean lightMode,
            boolean fullscreenFlag) {
        this.lightMode = lightMode;
        this.nightMode = nightMode;
        this.incognito = incognito;
        this.fullscreenFlag = fullscreenFlag;

        if (incognito) {
            int bkColor = appContext.getResources().getColor(R.color.incognito_bg_light_black);
            menuView.setBackgroundColor(bkColor);
        } else if (nightMode) {
            menuView.setBackgroundColor(Color.BLACK);
        } else {
            menuView.setBackgroundColor(Color.WHITE);
        }

        // nightMode is not passed on; the menu view reads night mode from AppSettings itself.
        menuView.refreshState(incognito, lightMode);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        // The cast throws ClassCastException if the activity does not implement
        // OptionMenuCallback.
        callback = (OptionMenuCallback) activity;
        if (callback != null) {
            callback.onVisibilityChanged(true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Every later callback use checks for null, so clearing it stops menu events from reaching
        // a destroyed activity.
        callback = null;
    }

    // A click on the menu background hides the menu
    @Override
    public final void onClick(View v) {
        hideMenu();
    }

    /**
     * Implemented by the host activity; the fragment calls the first two, and the menu view calls
     * the last two on item clicks.
     */
    public interface OptionMenuCallback {
        void onMenuHiding();
        void onVisibilityChanged(boolean show);
        void onFullscreenChanged(boolean isFullscreen);
        void onMenuItemSelected();
    }
}
