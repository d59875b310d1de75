/*
 * Asks the user to confirm removing a permission, with a title, a message, and confirm and cancel
 * buttons, and reports the choice through RemoveAuthListener. The constructor sets up the window
 * and themes the views from AuthDialogTheme. Confirm reports onConfirm; the cancel button and a
 * back-key cancel both report onDecline. After a button press, the dialog dismisses itself.
 */
package com.selvivo.browser.authorization;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

public final class RemoveAuthDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private TextView cancelButton;
    private TextView confirmButton;

    private TextView titleView;
    private TextView messageView;

    private Context context;
    private int titleRes;
    private int messageRes;
    private String authKey;
    /**
     * May be null; every callback site checks it, so the dialog then just closes without
     * reporting.
     */
    private RemoveAuthListener listener;
    private LinearLayout container;

    public RemoveAuthDialog(Context context, int titleRes, int messageRes, String authKey, RemoveAuthListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.layout_dialog_remove_auth);

        this.context = context;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.listener = listener;
        this.authKey = authKey;

        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //android 5.0以上设置透明状态栏
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //android 4.4以上，5.0以下支持状态栏透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.setDimAmount(0.5f);
        }
        initViews();
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.ll_container);

        titleView = (TextView) findViewById(R.id.tv_title);
        // The message goes into the view with the subtitle id, so it shares the subtitle styling
        // from the layout.
        messageView = (TextView) findViewById(R.id.tv_subtitle);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);

        titleView.setText(titleRes);
        messageView.setText(messageRes);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        container.setBackgroundResource(AuthDialogTheme.getDialogBackground(context));

        titleView.setTextColor(AuthDialogTheme.getTitleTextColor(context));
        messageView.setTextColor(AuthDialogTheme.getSubtitleTextColor(context));
        confirmButton.setTextColor(AuthDialogTheme.getTitleTextColor(context));
        confirmButton.setBackgroundResource(AuthDialogTheme.getButtonBackground(context));
        // Only the cancel button is dimmed: at night it shows at 0.6 opacity next to the
        // full-opacity confirm button, and by day both are at 1.0.
        cancelButton.setAlpha(AuthDialogTheme.getContentAlpha(context));

        // Outside touches are ignored, so apart from the buttons, closing by the back key is the
        // path left, and setOnCancelListener routes it to onCancel as a decline.
        setCanceledOnTouchOutside(false);

        setOnCancelListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The listener is told before dismissal, so it runs while the dialog is still
                // showing.
                if (listener != null) {
                    listener.onConfirm();
                }
                UiUtils.dismissDialogSafely(this);
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onDecline();
                }
                UiUtils.dismissDialogSafely(this);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onDecline();
        }
    }

    /**
     * Receives the user's choice; one of the two methods runs per button press or cancel.
     */
    public interface RemoveAuthListener {
        void onConfirm();

        void onDecline();

    }
}
