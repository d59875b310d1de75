/*
 * Lets the user drag an image view around the screen, then on release animates it to the nearest
 * screen edge. Dragging moves the view by rewriting the right and bottom margins of its
 * FrameLayout layout parameters. A release within 5 px of the touch-down point also reports a
 * click to the registered listener. The public left, top, right and bottom fields hold the last
 * computed bounds, which ACTION_UP uses to pick the edge.
 */
package com.lanvavik.browser.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvavik.browser.utils.MarginAdjuster;
import com.lanvavik.browser.utils.UiUtils;

/**
 * 自定义拖动浮窗,松手后吸附到最近的屏幕边缘
 */
public class CustomDragImageView extends ImageView{

	public CustomDragImageView(Context context) {
		super(context);
	}
	
	public CustomDragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates are screen-based, so the deltas stay correct while the view itself
		// moves.
		DisplayMetrics metrics = UiUtils.getDisplayMetrics();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				this.downX = lastX;
				this.downY = lastY;
				left = getLeft();
				top = getTop();
				right = getRight();
				bottom = getBottom();
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves the bounds by the finger's change since the last event, then clamps them
				// to the display; a 100 px wide view dragged to left -30 becomes left 0, right
				// 100.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				left = getLeft() + dx;
				top = getTop() + dy;
				right = getRight() + dx;
				bottom = getBottom() + dy;
				// 临界判断
				if (left < 0) {
					left = 0;
					right = left + getWidth();
				}
				if (top < 0) {
					top = 0;
					bottom = top + getHeight();
				}
				if (right > metrics.widthPixels) {
					right = metrics.widthPixels;
					left = right - getWidth();
				}
				if (bottom > metrics.heightPixels) {
					bottom = metrics.heightPixels;
					top = bottom - getHeight();
				}
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
				// Position is applied only as right and bottom margins measured from the display
				// size, so a right bound of 900 on a 1080 px display gives rightMargin 180.
				params.rightMargin = metrics.widthPixels - right;
				params.bottomMargin = metrics.heightPixels - bottom;
				setLayoutParams(params);
				break;
			case MotionEvent.ACTION_UP:

				int dx2 = lastX - this.downX;
				int dy2 = lastY - this.downY;
				// Compares the last move position with touch-down, so a tap that strays at most 5
				// px on each axis counts as a click; the snap animation still runs afterwards.
				if(Math.abs(dx2)<=5&&Math.abs(dy2)<=5){
					if (this.dragListener != null) {
						this.dragListener.onDragViewClick();
					}
				}

				// 松手后动画
				int toLeftDistance = left;
				int toTopDistance = top;
				int toRightDistance = right;
				int toBottomDistance = bottom;


				if (this != null) {
					int screenWidth = UiUtils.getDisplayMetrics().widthPixels;
					int screenHeight = UiUtils.getDisplayMetrics().heightPixels;
					int toRightEdge = screenWidth - toRightDistance;
					int viewWidth = this.getWidth();
					int viewHeight = this.getHeight();
					// 到四条边的最短距离
					int min = Math.min(Math.min(toLeftDistance, toRightEdge),
							Math.min(toTopDistance, screenHeight - toBottomDistance));

					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
					int rightMargin = lp.rightMargin;
					int bottomMargin = lp.bottomMargin;

					ValueAnimator va;
					// 方向: 1 左, 2 右, 3 上, 4 下
					int direction;
					// On ties the first match wins, in the order left, right, top, bottom.
					// Horizontal snaps animate rightMargin to screen width minus view width (flush
					// left) or 0 (flush right); vertical snaps treat bottomMargin the same way.
					// Left 50, right gap 300, top 400, bottom gap 600 snaps left.
					if (min == toLeftDistance) {
						va = ValueAnimator.ofInt(rightMargin, screenWidth - viewWidth);
						direction = 1;
					} else if (min == toRightEdge) {
						va = ValueAnimator.ofInt(rightMargin, 0);
						direction = 2;
					} else if (min == toTopDistance) {
						va = ValueAnimator.ofInt(bottomMargin, screenHeight - viewHeight);
						direction = 3;
					} else {
						va = ValueAnimator.ofInt(bottomMargin, 0);
						direction = 4;
					}

					if (direction != 1 && direction != 2) {
						va.addUpdateListener(new MarginAdjuster.BottomMarginUpdateListener(CustomDragImageView.this));
					} else {
						va.addUpdateListener(new MarginAdjuster.RightMarginUpdateListener(CustomDragImageView.this));
					}

					// Update listeners receive the animated margin for the chosen axis;
					// SnapToEdgeListener also receives the direction code.
					va.addListener(new MarginAdjuster.SnapToEdgeListener(CustomDragImageView.this, direction));

					va.setInterpolator(new AccelerateInterpolator());
					va.setDuration(200); // 持续 时间
					va.start();
				}
				break;
			default:
				break;
		}
		return true;
	}
	
    public interface OnClickDragViewListener{
        void onDragViewClick();
    }
    private OnClickDragViewListener dragListener;
    /**
     * Optional; with no listener set, a tap only triggers the snap.
     */
    public void setOnClickDragViewListener(OnClickDragViewListener dragListener){
        this.dragListener=dragListener;
    }
    
	private int lastX;
	private int lastY;
	public int left;
	public int right;
	public int top;
	public int bottom;
	private int downX;
	private int downY;

}
