/*
 * Compound view that inflates its own layout and exposes the colour background and the remote
 * engine icon as public fields for callers to update. It renders on a hardware layer and clears
 * any running animation when it is detached from the window.
 */
package com.lanvavik.launcher.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;

import org.uma.graphics.view.RemoteImageView;

public class SearchEngineSlipView extends LinearLayout {
    public SearchEngineView engineColorView = null;
    public RemoteImageView engineIconView = null;

    public SearchEngineSlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.search_engine_slip, this);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        engineColorView = (SearchEngineView) findViewById(R.id.search_engine_color);
        engineIconView = (RemoteImageView) findViewById(R.id.search_engine);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearAnimation();
    }
}
