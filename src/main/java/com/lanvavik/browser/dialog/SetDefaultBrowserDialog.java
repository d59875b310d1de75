/*
 * Shows a prompt offering to set this browser as the default, with a close icon and an OK button
 * that opens SetDefaultBrowserActivity. Constructing the dialog counts as showing it: the
 * constructor stores the current time and increments the prompt counter in both AppSettings and
 * preferences, even if show is never called.
 */
package com.lanvavik.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.settings.SetDefaultBrowserActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.UiUtils;

/**
 * 设置默认浏览器引导对话框
 */
public final class SetDefaultBrowserDialog extends Dialog implements View.OnClickListener {
    public int selection = -1;
    private Context context;
    private ImageView closeButton;
    private TextView okButton;
    private TextView titleView;
    private TextView messageView;

    private SetDefaultBrowserDialog(Context context, byte unused) {
        super(context, R.style.dialog);
        setContentView(R.layout.set_default_dialog);
        this.context = context;
        closeButton = (ImageView) findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(this);

        okButton = (TextView) findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.msg);

        //标志显示设置浏览器
        DefaultPrefs.setLong(this.context, "sp_key_last_show_set_default_browser_time", System.currentTimeMillis());
        //设置显示的次数
        int showSetDefaultBrowserCounts = AppSettings.getInstance(this.context).defaultBrowserPromptCount;
        AppSettings appSettings = AppSettings.getInstance(this.context);
        // The counter goes up by one per construction, for example from 2 to 3. The new value is
        // written both to the in-memory field and to preferences under
        // "sp_key_show_set_default_browser_counts".
        int newCounts = appSettings.defaultBrowserPromptCount = showSetDefaultBrowserCounts + 1;
        DefaultPrefs.setInt(appSettings.appContext, "sp_key_show_set_default_browser_counts", newCounts);
    }

    public SetDefaultBrowserDialog(Context context) {
        this(context, (byte) 0);
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored and the dialog stays open.
        if (view == null) return;
        switch (view.getId()) {
            case R.id.dialog_close: {
                UiUtils.dismissDialogSafely(this);
            }
            break;
            case R.id.ok_btn: {
                // The dialog is dismissed before the settings activity starts, and the activity is
                // started from the Context given at construction.
                UiUtils.dismissDialogSafely(this);
                this.context.startActivity(
                        new Intent(this.context, SetDefaultBrowserActivity.class)
                );
            }
            break;
            default:
                break;
        }
    }

    public final void setTitleText(String title) {
        // The null checks make these setters do nothing when the layout lacks the view.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void setMessageText(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
