/*
 * An ImageView that paints an anti-aliased, stroked base arc beneath its image on every draw,
 * sized from the screen width and fixed dp values.
 */
package com.lanvavik.browser.datareduction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.BrowserMainUi;
import com.lanvavik.browser.utils.UiUtils;

public class CircleArcView extends ImageView {
	private final Context context;
    private final Paint paint;

	public CircleArcView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		paint = new Paint();
        paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int len = UiUtils.dpToPx(context, 20.0F);
		// The horizontal inset leaves a 190dp-wide box centred on the screen; with top at 50dp and
		// bottom at 240dp the box is also 190dp tall, so the arc is circular.
		int p150x = (BrowserMainUi.screenWidth - UiUtils.dpToPx(context, 190.0F)) /2;
		int p150y = UiUtils.dpToPx(context, 50.0F);
		
		int wh = UiUtils.dpToPx(context, 240.0F);
        paint.setColor(context.getResources().getColor(R.color.data_reduction_base_arc));
        paint.setStrokeWidth(len);
        RectF rect = new RectF();
        rect.left = p150x;
        rect.top = p150y;
        rect.right = BrowserMainUi.screenWidth - p150x;
        rect.bottom = wh;
        // Android angles run clockwise from three o'clock, so starting at 100 degrees (just past
        // the bottom) and sweeping 260 ends back at three o'clock; because this runs before
        // super.onDraw, the image paints over the arc.
        canvas.drawArc(rect, 100, 260,  false, paint);
		super.onDraw(canvas);
	}
}
