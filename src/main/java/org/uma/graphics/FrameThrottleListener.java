/*
 * Slows the first frames of a value animation so it doesn't jump ahead while the first frame is
 * still being drawn. Each update counts a frame in a counter shared by every instance and measures
 * frames from its own first update. If no frame has passed within the first second, it resets play
 * time to zero and redraws the root view. If one frame has passed, it sets play time to one frame.
 * After more frames, it removes itself.
 */
package org.uma.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * A listener that adjusts {@link android.animation.Animator} play time during the first frames of
 * an animation.  It assumes a 60 frames per second rendering cycle.
 */
public final class FrameThrottleListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

  /**
   * Static, so update callbacks from every instance add to it; each instance only reads the
   * difference from its own snapshot.
   */
  private static long frameCounter;

  /**
   * A startTime of -1 means no update has been seen yet; the first update records both the time
   * and the counter value.
   */
  private long startTime = -1, frameAtStart;

  private View view;

  private boolean adjusting, animating = true, delayed;

  public FrameThrottleListener(ValueAnimator motionAnimation, View viewToRedraw) {
    view = viewToRedraw;
    motionAnimation.addUpdateListener(this);
  }

  @Override public void onAnimationStart(Animator animation) {
    if (animation instanceof ValueAnimator) {
      ValueAnimator vAnimation = (ValueAnimator) animation;
      vAnimation.addUpdateListener(this);
      onAnimationUpdate(vAnimation);
    }
  }

  @Override public final void onAnimationUpdate(final ValueAnimator vAnimation) {
    final long currentTime = System.currentTimeMillis();
    if(startTime == -1) {
      frameAtStart = frameCounter;
      startTime = currentTime;
    }
    // Play time is only adjusted within the first second after the first update.
    if(!adjusting) {
      if(animating && vAnimation.getCurrentPlayTime() < vAnimation.getDuration()) {
        adjusting = true;
        final long frameCount = frameCounter - frameAtStart;
        // Only this instance's first update can see zero frames. It holds the animation at its
        // start and invalidates the whole window.
        if(frameCount == 0 && currentTime < startTime + 1000) {
          view.getRootView().invalidate();
          vAnimation.setCurrentPlayTime(0);
        } else if(frameCount == 1 && currentTime < startTime + 1000 && !delayed && currentTime > startTime + (1000/60)) {
          vAnimation.setCurrentPlayTime(1000/60);
          delayed = true;
        } else if(frameCount > 1) {
          // Removal goes through the view's message queue instead of happening inside this update
          // callback.
          view.post(new Runnable() {
            @Override public void run() {
              vAnimation.removeUpdateListener(FrameThrottleListener.this);
            }
          });
        }
        adjusting = false;
      }
    }
    // The counter is raised after the checks, so an instance's first update sees a frame count of
    // zero.
    ++frameCounter;
  }
}
