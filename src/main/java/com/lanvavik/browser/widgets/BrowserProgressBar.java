/*
 * Shows a page-load progress bar that animates to 80 on its own, then sends a star view flying
 * across the screen until real progress catches up. setProgress drives it: values of 80 or less
 * start the 0 to 80 animation, values from 81 to 99 animate straight to the value, and 100 or more
 * hides the bar after 200 ms. setVisibility tracks the visible flag and ends the animators
 * whenever the bar is hidden. In app-search mode the bar is neither shown nor hidden by these
 * calls.
 */
package com.lanvavik.browser.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.apus.web.browser.pro.R;

/***
 * 填挖添加页面加载速度条
 */
public class BrowserProgressBar extends FrameLayout {

    /**
     * Package-visible so FlyAnimatorListener can show it when the fly animation starts.
     */
    View flyStarView;
    private ObjectAnimator progressAnimator;
    private ObjectAnimator flyAnimator;
    private ObjectAnimator fastAnimator;
    /**
     * Set while hideRunnable is posted, so repeated values of 100 or more post it only once.
     */
    private boolean hideScheduled = false;
    private boolean visible = false;
    /**
     * While set, a non-fast startProgressAnimation call is ignored; it is cleared on cancel or
     * when the bar is hidden.
     */
    private boolean animating = false;
    private boolean appSearch = false;
    private ProgressBar progressBar;
    /**
     * Clears the flag first so a later 100 can schedule another hide, and skips hiding in
     * app-search mode.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideScheduled = false;
            if (!appSearch) {
                setVisibility(GONE);
            }
        }
    };

    /**
     * *
     *
     * @param context 上下文
     */
    public BrowserProgressBar(Context context) {
        super(context);
        init();
    }

    /**
     * *
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public BrowserProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setIsAppSearch(boolean isSearch) {
        appSearch = isSearch;
    }

    /*** 初始化界面以及填充布局 */
    private void init() {
        // If inflation or lookup throws, the bar turns invisible and progressBar or flyStarView
        // may stay null, which the null checks below guard against.
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.browser_progress_bar, this);
            flyStarView = findViewById(R.id.fly_star);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        } catch (Exception e) {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // INVISIBLE and GONE alike count as hidden and end the animators.
        if (visibility == VISIBLE) {
            visible = true;
        } else {
            visible = false;
            // Order matters: ending progressAnimator runs its end listener, which starts
            // flyAnimator, so flyAnimator is ended afterwards. Exceptions are swallowed so hiding
            // cannot crash the view.
            try {
                if (progressAnimator != null) {
                    progressAnimator.end();
                    animating = false;
                }

                if (fastAnimator != null) {
                    fastAnimator.end();
                }

                if (flyAnimator != null) {
                    flyAnimator.end();

                    if (flyStarView != null) {
                        flyStarView.clearAnimation();
                    }
                }

                clearAnimation();
            } catch (Exception e) {
                // 拦截异常,防crash
            }
        }

    }

    /**
     * Called when progress drops back to 80 or below after reaching 100, so the bar is not hidden
     * mid-load.
     */
    public final void cancelHide() {
        hideScheduled = false;
        removeCallbacks(hideRunnable);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /*** 显示隐藏加载滚动条*/
    public void setProgressBarVisible(boolean isVisible) {
        if (!appSearch) {
            if (isVisible) {
                if (!visible) {
                    setVisibility(VISIBLE);
                    setLayerType(LAYER_TYPE_HARDWARE, null);
                }
            } else if (visible) {
                setVisibility(GONE);
                setLayerType(LAYER_TYPE_NONE, null);
            }
        }
    }

    /*** 设置加载速度条跟随动画 */
    public final void startProgressAnimation(boolean isFast) {
        if (progressBar != null && (isFast || !animating)) {
            if (progressAnimator == null) {
                progressAnimator = ObjectAnimator.ofInt(progressBar, "progress",
                        0, 80);
                progressAnimator.setDuration(1000);
                progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                progressAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {

                            if (flyStarView != null) {
                                if (flyAnimator == null) {
                                    // The star moves from a fifth of the screen width to the full
                                    // width, for example 216 to 1080 px on a 1080 px screen, and
                                    // repeats up to 100 more times after a 100 ms delay.
                                    int distance = getResources().getDisplayMetrics().widthPixels;
                                    flyAnimator = ObjectAnimator.ofFloat(flyStarView, "translationX"
                                            , distance / 5, distance);
                                    flyAnimator.setDuration(900);
                                    flyAnimator.setInterpolator(new AccelerateInterpolator());
                                    flyAnimator.setRepeatMode(ValueAnimator.RESTART);
                                    flyAnimator.setRepeatCount(100);
                                    flyAnimator.setStartDelay(100);
                                    flyAnimator.addListener(new FlyAnimatorListener(
                                            BrowserProgressBar.this));
                                } else {
                                    flyAnimator.cancel();
                                }
                                flyAnimator.start();
                            }
                        } catch (Exception e) {
                            // 拦截异常,防crash
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            animating = true;
            progressAnimator.start();
        }
    }

    /*** 手动设置加载进度条速度 */
    public final void setProgress(int progress) {
        if (progressBar != null) {
            if (progress >= 100) {
                if (!hideScheduled) {
                    hideScheduled = true;
                    postDelayed(hideRunnable, 200);
                }
            } else if (progress > 80) {
                if (fastAnimator == null) {
                    fastAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress);
                    fastAnimator.setDuration(200);
                    fastAnimator.setInterpolator(new DecelerateInterpolator());
                } else {
                    fastAnimator.cancel();
                    fastAnimator.setIntValues(progress);
                }
                fastAnimator.start();
            } else {
                if (hideScheduled) {
                    cancelHide();
                }
                startProgressAnimation(false);
            }
        }
    }
}
