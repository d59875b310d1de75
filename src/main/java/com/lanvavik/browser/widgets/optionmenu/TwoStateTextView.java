/*
 * Draws a filled circle behind its text, coloured by the view's current state.
 */
package com.lanvavik.browser.widgets.optionmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

/**
 * The colour is chosen again on each draw, so changes to enabled, pressed or selected take effect
 * at the next redraw.
 */
public class TwoStateTextView extends TextView {
	private int currentColor;
	private int normalColor;
	private int disabledColor;
	private int pressedColor;
	private int iconSelectColor;
	private Resources resources;
	private int radius;

	public TwoStateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		resources = getResources();
		normalColor = 0xFF787878;
		disabledColor = 0x80919EA9;
		pressedColor = 0x80FFFFFF;
		iconSelectColor = resources.getColor(R.color.menu_icon_select);

		// The circle radius is 20dp converted to pixels once, at construction.
		radius = UiUtils.dpToPx(getContext(), 20.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Disabled takes precedence, then pressed, then selected, then normal; for example, a
		// disabled but selected view draws disabledColor.
		currentColor = !isEnabled() ? disabledColor : isPressed() ? pressedColor
				: isSelected() ? iconSelectColor : normalColor;
		paint.setColor(currentColor);
		// Centred across the width and one radius below the top, so the circle touches the top
		// edge.
		canvas.drawCircle(getMeasuredWidth() / 2, radius, radius, paint);
		// The circle is drawn first, so the text draws on top of it.
		super.onDraw(canvas);
	}
}
