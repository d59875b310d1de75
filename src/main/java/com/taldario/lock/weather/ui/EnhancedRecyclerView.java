/*
 * A RecyclerView subclass that passes every touch event straight to the superclass. It stores an
 * OnDispatchTouchEventListener, a nested interface that declares no methods, set through
 * setOnDispatchTouchEvent.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EnhancedRecyclerView extends RecyclerView {

    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    public EnhancedRecyclerView(Context context) {
        super(context);
    }

    public EnhancedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the superclass result unchanged, so touch handling is that of a plain RecyclerView.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    public void setOnDispatchTouchEvent(OnDispatchTouchEventListener onDispatchTouchEvent) {
        this.onDispatchTouchEventListener = onDispatchTouchEvent;
    }

    public interface OnDispatchTouchEventListener {

    }
}
