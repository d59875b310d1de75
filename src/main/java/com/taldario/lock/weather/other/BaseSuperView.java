/*
 * An abstract FrameLayout that inflates its subclass's layout resource into itself from each of
 * its three constructors. It keeps the inflated root in layoutView and the context for subclasses.
 */
package com.taldario.lock.weather.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseSuperView extends FrameLayout {
    public View layoutView;
    protected Context context;

    public abstract int getLayoutResID();

    public BaseSuperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BaseSuperView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public BaseSuperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        this.context = context;
        // getLayoutResID runs inside the base constructor, before any subclass field is set, so it
        // must not depend on subclass state. Returning zero skips inflation and leaves layoutView
        // null.
        if (getLayoutResID() != 0) {
            layoutView = LayoutInflater.from(context).inflate(getLayoutResID(), this);
        }
    }

    public void setViewVisibleHint(boolean isVisibleToUser) {

    }
}
