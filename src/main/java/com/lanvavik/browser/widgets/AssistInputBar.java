/*
 * Strip of text shortcut keys plus two cursor buttons. A text key sends its own displayed label,
 * and a cursor key sends -1 or +1, to both the TabUiHost and the top-site input listener when each
 * is set, so one tap may reach two targets. Children are inflated in the constructor, so the bar
 * works when built in code as well as from XML.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.homepage.HomeTopSiteAddActivity;
import com.lanvavik.browser.main.TabUiHost;

public class AssistInputBar extends FrameLayout {
    private TextView threeWDotView;
    private TextView slashView;
    private TextView dotView;
    private TextView dotComView;
    private TextView dotCountryView;
    private HomeTopSiteAddActivity.TopSiteInputListener addTopSiteCallback;

    private TabUiHost uiController;

    public AssistInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AssistInputBar(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews() {
        // Attached to this frame; the lookups below rely on these ids existing in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_assist_input_bar, this);

        threeWDotView = (TextView) findViewById(R.id.three_w_dot);
        threeWDotView.setOnClickListener(textClickListener);

        slashView = (TextView) findViewById(R.id.slash);
        slashView.setOnClickListener(textClickListener);

        dotView = (TextView) findViewById(R.id.dot);
        dotView.setOnClickListener(textClickListener);
        dotComView = (TextView) findViewById(R.id.dot_com);
        dotComView.setOnClickListener(textClickListener);
        dotCountryView = (TextView) findViewById(R.id.dot_country);
        dotCountryView.setOnClickListener(textClickListener);

        ImageButton backButton = (ImageButton) findViewById(R.id.cursor_back);
        backButton.setOnClickListener(cursorClickListener);
        ImageButton forwardButton = (ImageButton) findViewById(R.id.cursor_forward);
        forwardButton.setOnClickListener(cursorClickListener);
    }

    public void setUiController(TabUiHost uiController) {
        this.uiController = uiController;
    }

    /**
     * A field initializer, so it is assigned right after super() returns and before initViews
     * reads it; the same holds for cursorClickListener.
     */
    OnClickListener textClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stays empty for any id not listed, and that empty string is still forwarded to both
            // targets.
            String result = "";
            switch (v.getId()) {
                case R.id.three_w_dot:
                    // The inserted text is whatever the key displays, so changing a label in the
                    // layout changes what gets typed.
                    result = threeWDotView.getText().toString();
                    break;
                case R.id.slash:
                    result = slashView.getText().toString();
                    break;
                case R.id.dot:
                    result = dotView.getText().toString();
                    break;
                case R.id.dot_com:
                    result = dotComView.getText().toString();
                    break;
                case R.id.dot_country:
                    result = dotCountryView.getText().toString();
                    break;
            }
            if (uiController != null) {
                uiController.insertInputText(result);
            }
            if (addTopSiteCallback != null) {
                addTopSiteCallback.completeUrl(result);
            }
        }
    };

    OnClickListener cursorClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Back is -1 and forward is +1; any other id forwards 0.
            int direction = 0;
            switch (v.getId()) {
                case R.id.cursor_back:
                    direction = -1;
                    break;
                case R.id.cursor_forward:
                    direction = 1;
                    break;
            }
            // Both targets receive the same direction independently; neither call depends on the
            // other being set.
            if (uiController != null) {
                uiController.moveInputCursor(direction);
            }
            if (addTopSiteCallback != null) {
                addTopSiteCallback.moveCursor(direction);
            }
        }
    };

    /**
     * Can be set alongside setUiController, and both will then receive every key press.
     */
    public void setAddTopSiteCallback(HomeTopSiteAddActivity.TopSiteInputListener addTopSiteCallback) {
        this.addTopSiteCallback = addTopSiteCallback;
    }
}
