/*
 * Inflates a guide overlay on a dimmed background and hides it on any tap, whether on the icon,
 * the tips block, the OK button or the overlay itself. Any visibility change records the guide as
 * shown, both in memory and in stored prefs.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.prefs.BrowserSettings;
import com.lanvavik.browser.prefs.LogicPrefs;

public class AddressPopupGuideView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private ImageView moreIcon;
    private LinearLayout tipsView;
    private TextView okButton;

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {

    }

    public AddressPopupGuideView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AddressPopupGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflation comes first because the findViewById calls below look up children of the inflated
     * layout; passing this as the root makes that layout this frame's child.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.address_popup_guide_view, this);
        // #B3000000 is a partly transparent black behind the hint content.
        this.setBackgroundColor(Color.parseColor("#B3000000"));
        moreIcon = (ImageView) findViewById(R.id.more_icon);
        moreIcon.setColorFilter(context.getResources().getColor(R.color.dark_black));
        tipsView = (LinearLayout) findViewById(R.id.tips_view);
        okButton = (TextView) findViewById(R.id.ok);
        moreIcon.setOnClickListener(this);
        okButton.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        // Taps that miss the three wired children land on the frame itself and hide it as well.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_view:
            case R.id.ok:
            case R.id.more_icon:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every visibility change of this view or an ancestor, whatever the new value. Each
     * run sets the shown flag on the settings singleton and in stored prefs.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        BrowserSettings browserSettings = BrowserSettings.getInstance(context);
        browserSettings.hasShownAddressMoreGuide = true;
        LogicPrefs.setBoolean(browserSettings.appContext, "sp_key_has_show_address_more_guide", true);
    }
}
