/*
 * Moves a view inside a FrameLayout toward a screen edge by animating its right or bottom margin,
 * then saves where it ends up. The two update listeners copy each animated value into one margin
 * on every frame. On end or cancel, SnapToEdgeListener calls snapToEdge to set the exact final
 * margin and store both margins in the shared BrowserSettings object and in preferences. The
 * view's layout params must be FrameLayout.LayoutParams, and the animator must produce Integer
 * values.
 */
package com.lanvavik.browser.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.prefs.BrowserSettings;
import com.lanvavik.browser.prefs.LogicPrefs;

public final class MarginAdjuster {

    /**
     * Moves the view to the given screen edge and stores the resulting margins.
     */
    static void snapToEdge(View view, int edge) {
        final int widthPixels = UiUtils.getDisplayMetrics().widthPixels;
        final int heightPixels = UiUtils.getDisplayMetrics().heightPixels;
        final int width = view.getWidth();
        final int height = view.getHeight();
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Only one axis changes per call. Edge 1 sets the right margin to the free width (e.g.
        // 1080 − 120 = 960), edge 2 sets it to 0, edge 3 sets the bottom margin to the free
        // height, and any other value sets it to 0.
        if (1 == edge) {
            params.rightMargin = widthPixels - width;
        } else if (2 == edge) {
            params.rightMargin = 0;
        } else if (3 == edge) {
            params.bottomMargin = heightPixels - height;
        } else {
            params.bottomMargin = 0;
        }
        view.setLayoutParams(params);
        // Both margins are read back and saved, including the one this call left untouched, so the
        // stored pair always describes the view's current position.
        int rightMargin = params.rightMargin;
        int bottomMargin = params.bottomMargin;
        final Context context = ApusBrowserApplication.appContext;
        final BrowserSettings settings = BrowserSettings.getInstance(context);
        // The in-memory settings field and the preference are written together, so the running
        // session and later launches see the same position.
        settings.exitFullScreenRightMargin = rightMargin;
        LogicPrefs.setInt(settings.appContext, "sp_key_exit_full_screen_view_right_margin", rightMargin);
        settings.exitFullScreenBottomMargin = bottomMargin;
        LogicPrefs.setInt(settings.appContext, "sp_key_exit_full_screen_view_bottom_margin", bottomMargin);
    }

    public static final class RightMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final View view;

        public RightMarginUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.view.getLayoutParams();
            // The cast unboxes an Integer, so the animator must be an int animator; a Float value
            // would throw ClassCastException.
            params.rightMargin = (int) animation.getAnimatedValue();
            this.view.setLayoutParams(params);
        }
    }

    public static final class BottomMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final View view;

        public BottomMarginUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.view.getLayoutParams();
            params.bottomMargin = (int) animation.getAnimatedValue();
            this.view.setLayoutParams(params);
        }
    }

    public static final class SnapToEdgeListener implements Animator.AnimatorListener {
        final View view;
        final int edge;

        public SnapToEdgeListener(View view, int edge) {
            this.view = view;
            this.edge = edge;
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            // Snapping on cancel as well as on end means an interrupted animation still lands
            // exactly on the edge and has its margins saved.
            MarginAdjuster.snapToEdge(this.view, this.edge);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
            MarginAdjuster.snapToEdge(this.view, this.edge);
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }

        @Override
        public final void onAnimationStart(Animator animator) {
        }
    }
}
