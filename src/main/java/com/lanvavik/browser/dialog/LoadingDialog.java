/*
 * Shows a cancelable dialog holding a PointLoadingView whose spinner child rotates while the
 * dialog is visible. show starts the rotation before the window appears, and dismiss stops it and
 * hides the view, so the two overrides must stay paired.
 */
package com.lanvavik.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.widgets.PointLoadingView;

public final class LoadingDialog extends Dialog {
    private PointLoadingView loadingView;

    /**
     * @param context which to show loadingDialog
     */
    public LoadingDialog(Context context) {
        this(context, (byte) 0);
    }

    private LoadingDialog(Context context, byte unused) {
        super(context, R.style.loading_dialog);

        setContentView(R.layout.loading_dialog_layout);
        setCancelable(true);

        loadingView = (PointLoadingView) findViewById(R.id.loading_view);
    }

    @Override
    public void show() {
        // If either view is missing, the animation is skipped but the dialog is still shown.
        if (loadingView != null) {
            if (loadingView.spinnerView != null) {
                loadingView.setVisibility(View.VISIBLE);
                // 围绕自身中心无限旋转
                Animation animation = new RotateAnimation(0.0F, 360.0F,
                        Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                // With 600 ms per turn and 100 repeats, the spinner turns 101 times, about 60.6
                // seconds, restarting from 0 degrees each time.
                animation.setRepeatCount(100);
                animation.setDuration(600L);
                animation.setRepeatMode(Animation.RESTART);
                animation.setInterpolator(new LinearInterpolator());
                // A hardware layer is used only while the spinner animates; dismiss sets the layer
                // type back to none.
                loadingView.spinnerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                loadingView.spinnerView.startAnimation(animation);
            }
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (loadingView != null) {
            if (loadingView.spinnerView != null) {
                loadingView.setVisibility(View.GONE);
                loadingView.spinnerView.clearAnimation();
                loadingView.spinnerView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        super.dismiss();
    }


}
