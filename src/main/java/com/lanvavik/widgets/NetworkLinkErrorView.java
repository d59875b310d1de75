/*
 * An error panel that inflates its own layout into itself and sends taps on its retry link to a
 * RefreshListener. The retry text is white while pressed or selected and blue otherwise. showError
 * either hides the panel or shows it with night or day colours and retry background, and the
 * colours are applied again each time it is shown. A ScreenshotCapturer built with this view
 * supplies the bitmap that getThumbnail returns.
 */
package com.lanvavik.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.preview.ScreenshotCapturer;

public class NetworkLinkErrorView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView summaryView;
    private TextView refreshButton;
    private ColorStateList linkColors;
    /**
     * Only one listener is held; setting another replaces it, and null leaves retry taps without
     * effect.
     */
    private RefreshListener refreshListener;

    public ScreenshotCapturer thumbnailLoader;

    public void setRefreshBtnClickListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Callback fired when the retry link is tapped.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public NetworkLinkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context.getApplicationContext();
        LayoutInflater.from(this.context).inflate(R.layout.network_link_error, this);

        contentLayout = (LinearLayout) findViewById(R.id.parent_view);
        titleView = (TextView) findViewById(R.id.error_title);
        summaryView = (TextView) findViewById(R.id.error_summary);
        refreshButton = (TextView) findViewById(R.id.network_refresh);
        refreshButton.setOnClickListener(this);

        int linkColor = this.context.getResources().getColor(R.color.blue);
        // The states are matched in order and the first match wins, so pressed and selected give
        // white, and the empty state set catches everything else with the blue resource colour.
        linkColors = new ColorStateList(new int[][]{
            new int[]{android.R.attr.state_pressed},
            new int[]{android.R.attr.state_selected},
            new int[]{}
        }, new int[]{0xffffffff, 0xffffffff, linkColor});

        refreshButton.setTextColor(linkColors);

        /* 底图/快照 */
        thumbnailLoader = new ScreenshotCapturer(context, this);
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }

        // Only the retry view has this class as its click listener, so other ids fall through to
        // no action.
        switch (v.getId()) {
            case R.id.network_refresh:
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hiding returns before any colours change, so the night or day colours update only when the
     * panel is shown.
     */
    public final void showError(boolean shown, boolean nightModeEnabled) {
        if (shown) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        if (nightModeEnabled) {
            contentLayout.setBackgroundColor(0xFF000000);
            titleView.setTextColor(0xFF919EA9);
            summaryView.setTextColor(0xFF919EA9);
            refreshButton.setBackgroundResource(R.drawable.error_retry_night);
        } else {
            contentLayout.setBackgroundColor(0xFFFFFFFF);
            titleView.setTextColor(0xFF444444);
            summaryView.setTextColor(0xFF444444);
            refreshButton.setBackgroundResource(R.drawable.error_retry);
        }
    }

    /**
     * Returns null when no capturer is set; otherwise the capturer's getSnapshot decides the
     * result.
     */
    public Bitmap getThumbnail() {
        Bitmap thumbnail = null;
        if (thumbnailLoader != null) {
            thumbnail = thumbnailLoader.getSnapshot();
        }
        return thumbnail;
    }
}
