/*
 * Shows a rating prompt with a five-star option, a dislike option, a feedback link and a close
 * icon, all routed through one onClick. newInstance is the only way to construct it; the
 * constructor inflates the layout, registers the listeners and colours the views for the chosen
 * theme. Every click ends by dismissing the dialog. The five-star choice also opens the app's own
 * market listing and records that the user rated.
 */
package com.lanvavik.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.settings.FeedbackHelper;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.UiUtils;

import org.obvabex.common.market.MarketUtils;

/**
 * Rate us对话窗
 *
 */
public final class RateDialog extends Dialog implements View.OnClickListener {
    private int flags = 0;
    private Context context;
    private ImageView closeButton;
    private TextView feedbackButton;

    private RateDialog(Context context, boolean darkTheme) {
        super(context, R.style.dialog);

        this.context = context;
        setContentView(R.layout.rate_dialog);
        //添加事件处理
        findViewById(R.id.five_star).setOnClickListener(this);
        findViewById(R.id.no_like_layout).setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.dialog_close);
        feedbackButton = (TextView) findViewById(R.id.feedback);
        feedbackButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        // The light theme gives the feedback link a colour separate from the other texts, while in
        // the dark theme it matches them.
        if (darkTheme) {
            findViewById(R.id.popup_cd_rootview).setBackgroundColor(0xFF000000);
            ((TextView) findViewById(R.id.if_like_textview)).setTextColor(0xFF919EA9);
            ((TextView) findViewById(R.id.donnot_like_textview)).setTextColor(0xFF919EA9);
            ((TextView) findViewById(R.id.five_start_textview)).setTextColor(0xFF919EA9);
            feedbackButton.setTextColor(0xFF919EA9);
        } else {
            findViewById(R.id.popup_cd_rootview).setBackgroundColor(0xFFFFFFFF);
            ((TextView) findViewById(R.id.if_like_textview)).setTextColor(0xFF444444);
            ((TextView) findViewById(R.id.donnot_like_textview)).setTextColor(0xFF444444);
            ((TextView) findViewById(R.id.five_start_textview)).setTextColor(0xFF444444);
            feedbackButton.setTextColor(0xFFACA9AC);
        }
        // Outside touches do not close the dialog; only a click routed through onClick or a
        // back-key cancel does.
        this.setCanceledOnTouchOutside(false);
    }

    public static RateDialog newInstance(Context context, boolean darkTheme) {
        RateDialog dialog = new RateDialog(context, darkTheme);
        dialog.flags = 4097;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        Context ctx = getContext();
        switch (v.getId()) {
            // Opens the market listing of the running package, then marks the app as rated in
            // AppSettings and sets the "sp_key_click_rate_btn" preference.
            case R.id.five_star: {
                MarketUtils.openAppInMarket(ctx, ctx.getPackageName());
                AppSettings.getInstance(context).setRated();
                DefaultPrefs.setBoolean(ctx, "sp_key_click_rate_btn", true);
            }
            break;
            case R.id.feedback: {
                FeedbackHelper.startFeedback(context);
            }
            break;

            // The dislike row and the close icon land here, so they only dismiss the dialog.
            default:
                break;
        }

        // Runs after every case, so the dialog closes even after launching the market or the
        // feedback screen.
        UiUtils.dismissDialogSafely(this);
    }

}
