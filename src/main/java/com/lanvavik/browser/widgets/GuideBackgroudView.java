package com.lanvavik.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

/**
 * One page of the first-run guide: a picture, a title, a line of detail and, on the last page, a
 * start button that calls the OnStartBtnListener.
 */
public class GuideBackgroudView extends FrameLayout implements View.OnClickListener {
    private ImageView imageView;
    private TextView titleView;
    private TextView detailView;
    private TextView startButton;
    private OnStartBtnListener startBtnListener;

    public interface OnStartBtnListener {
        void onStartButtonClick();
    }

    public GuideBackgroudView(Context context) {
        this(context, null);
    }

    public GuideBackgroudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.guide_background_view, this);
        imageView = (ImageView) findViewById(R.id.guide_image);
        titleView = (TextView) findViewById(R.id.guide_title);
        detailView = (TextView) findViewById(R.id.guide_detail);
        startButton = (TextView) findViewById(R.id.guide_start_btn);
        startButton.setOnClickListener(this);
    }

    public void setBackgroundImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setDetailInfo(int resId) {
        detailView.setText(resId);
    }

    public void setStartButtonVisibility(int visibility) {
        startButton.setVisibility(visibility);
    }

    public void setOnStartBtnListener(OnStartBtnListener listener) {
        startBtnListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (startBtnListener != null) {
            startBtnListener.onStartButtonClick();
        }
    }
}
