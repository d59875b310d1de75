/*
 * Shrinks the view to 0.8 scale at once while it is pressed and animates it back to 1.0 over 150
 * ms on release, using a PressInterpolator with tension 10.5. The animator has only end values, so
 * it starts from whatever scale the view has when it is started. While the animation runs,
 * clipping is turned off on the parent and grandparent so the scaled view is not cut at their
 * bounds, and it is turned back on when the animation ends.
 */
package com.lanvavik.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import android.animation.AnimatorListenerAdapter;
import com.lanvavik.animation.PressInterpolator;

import org.uma.graphics.FrameThrottleListener;

/**
 * 带按下动画的View。
 */
public class PressAnimView extends View {
    /**
     * One reusable animator built in the constructor and started on each release.
     */
    private ObjectAnimator animator = null;

    public PressAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        PropertyValuesHolder[] pvs = new PropertyValuesHolder[2];
        // With a single value, the animator goes from the property's current value to 1.0.
        pvs[0] = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
        pvs[1] = PropertyValuesHolder.ofFloat("scaleY", 1.0f);

        ObjectAnimator pressAnim = new ObjectAnimator();
        pressAnim.setTarget(PressAnimView.this);
        pressAnim.setValues(pvs);

        new FrameThrottleListener(pressAnim, PressAnimView.this);

        this.animator = pressAnim;
        final PressInterpolator interpolator = new PressInterpolator();
        interpolator.tension = 10.5f;

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both ancestors are cast to ViewGroup, and clipping is set again only when each
                // one exists.
                if (PressAnimView.this.getParent() != null) {
                    ((ViewGroup) PressAnimView.this.getParent()).setClipChildren(false);
                    ((ViewGroup) PressAnimView.this.getParent()).setClipToPadding(false);
                    if (((ViewGroup) PressAnimView.this.getParent()).getParent() != null) {
                        ((ViewGroup) ((ViewGroup) PressAnimView.this.getParent()).getParent())
                                .setClipChildren(false);
                        ((ViewGroup) ((ViewGroup) PressAnimView.this.getParent()).getParent())
                                .setClipToPadding(false);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Sets clipping back to true on both ancestors whatever they were before the
                // animation began.
                if (PressAnimView.this.getParent() != null) {
                    ((ViewGroup) PressAnimView.this.getParent()).setClipChildren(true);
                    ((ViewGroup) PressAnimView.this.getParent()).setClipToPadding(true);
                    if (((ViewGroup) PressAnimView.this.getParent()).getParent() != null) {
                        ((ViewGroup) ((ViewGroup) PressAnimView.this.getParent()).getParent())
                                .setClipChildren(true);
                        ((ViewGroup) ((ViewGroup) PressAnimView.this.getParent()).getParent())
                                .setClipToPadding(true);
                    }
                }
            }
        });

        animator.setInterpolator(interpolator);
        animator.setDuration(150L);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (isPressed()) {
            // A press jumps straight to 0.8 with no animation.
            setScaleX(0.8f);
            setScaleY(0.8f);
        } else if (getScaleX() != 1.0f || getScaleY() != 1.0f) {
            // A release while the animator is running does not restart it.
            if (animator.isRunning()) {
                return;
            }

            animator.start();
        }
    }
}
