package com.lanvavik.browser.homepage.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose cells can be dragged to a new place: a long press picks a cell up, moving the finger
 * over another cell moves it there through the adapter's OnItemMoveListener, and lifting the
 * finger drops it.
 */
public class DynamicGridView extends GridView {
    private int draggedPosition = INVALID_POSITION;
    private View draggedView;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    private void startDrag(View view, int position) {
        draggedPosition = position;
        draggedView = view;
        view.setAlpha(0.5f);
    }

    private void stopDrag() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
        draggedView = null;
        draggedPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedPosition != INVALID_POSITION) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    int target = pointToPosition((int) event.getX(), (int) event.getY());
                    ListAdapter adapter = getAdapter();
                    if (target != INVALID_POSITION && target != draggedPosition
                            && adapter instanceof OnItemMoveListener) {
                        ((OnItemMoveListener) adapter).onItemMoved(draggedPosition, target);
                        draggedPosition = target;
                        if (draggedView != null) {
                            draggedView.setAlpha(1f);
                        }
                        draggedView = getChildAt(target - getFirstVisiblePosition());
                        if (draggedView != null) {
                            draggedView.setAlpha(0.5f);
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
