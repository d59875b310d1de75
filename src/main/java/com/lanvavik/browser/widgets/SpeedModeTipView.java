/*
 * Self-inflating tip that reports a tap on either its body or its close button through one
 * SimpleCallback set by its owner.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.SimpleCallback;

public class SpeedModeTipView extends LinearLayout implements View.OnClickListener {
    private LinearLayout container;
    private ImageView closeButton;
    private TextView titleView;
    private TextView messageView;

    private SimpleCallback clickCallback;

    /**
     * Inflates the tip layout into this view and listens on the container and the close button;
     * the title and message views are only looked up.
     */
    public SpeedModeTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.speed_mode_tip_view, this);

        container = (LinearLayout) findViewById(R.id.speed_mode_tip_container);
        container.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tip_title);
        messageView = (TextView) findViewById(R.id.tip_message);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.speed_mode_tip_container:
            case R.id.close_btn:
                if (clickCallback != null) {
                    clickCallback.onComplete();
                }
                break;
        }
    }

    /**
     * Replaces any earlier callback; null turns taps into no-ops.
     */
    public void setNotifyClickCallback(SimpleCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
