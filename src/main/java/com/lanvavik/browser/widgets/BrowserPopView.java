/*
 * Inflates a fixed layout into this FrameLayout and offers setters for its title, message, type
 * icon and a text progress button. BrowserPopLayout reads titleView, messageView and container
 * directly through package access to recolor them. Click listeners go to the inner container
 * rather than to this view.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

public class BrowserPopView extends FrameLayout {

    /**
     * Package-visible so BrowserPopLayout can set their text colors.
     */
    TextView titleView;
    TextView messageView;
    private TextProgressBar progressButton;
    private ImageView typeImage;
    LinearLayout container;
    private Context context;

    public BrowserPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pop_view, this);
        titleView = (TextView) findViewById(R.id.pop_view_title);
        messageView = (TextView) findViewById(R.id.pop_view_message);
        progressButton = (TextProgressBar) findViewById(R.id.pop_view_btn);
        typeImage = (ImageView) findViewById(R.id.pop_view_type_img);
        container = (LinearLayout) findViewById(R.id.pop_view_container);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setImageView(int resId) {
        typeImage.setImageResource(resId);
    }

    /**
     * A null drawable is ignored, so the image already shown stays in place.
     */
    public void setImageView(Drawable drawable) {
        if (drawable != null) {
            typeImage.setImageDrawable(drawable);
        }
    }

    /**
     * Sets the button label from a string resource and swaps its progress drawable: progressing
     * selects the in-progress drawable, otherwise the plain one. requestLayout then has the new
     * text and drawable measured again.
     */
    public final void updateProgressButton(int stringResId, boolean progressing) {
        progressButton.setTextValue(context.getString(stringResId));
        if (progressing) {
            progressButton.setProgressDrawable(context.getResources().getDrawable(R.drawable
                    .pop_view_progressing_drawable));
        } else {
            progressButton.setProgressDrawable(context.getResources().getDrawable(R.drawable
                    .pop_view_progress_drawable));
        }
        progressButton.requestLayout();
    }

    public void setProgress(int progress) {
        progressButton.setProgress(progress);
    }

    /**
     * Redirects the listener to container, so taps are handled by the inner container; the
     * listener is not registered on this FrameLayout itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        container.setOnClickListener(l);
    }
}
