/*
 * Shows a one-button confirmation dialog with a title, a subtitle and, once showEmail is called,
 * an email address. The constructor inflates the layout, sets up the window and binds and themes
 * the views, so showEmail must come after construction and works on views that are already bound.
 * A click on the address or on the confirm button only dismisses the dialog; no result is
 * reported.
 */
package com.selvivo.browser.authorization;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

public final class EmailConfirmDialog extends Dialog implements View.OnClickListener {
    private LinearLayout container;
    // 文本信息
    private TextView titleView;
    private TextView subtitleView;
    private TextView confirmButton;


    private Context context;
    private int titleRes;
    private int subtitleRes;

    public EmailConfirmDialog(Context context, int titleRes, int subtitleRes) {
        super(context, R.style.dialog);
        setContentView(R.layout.layout_dialog_confirm);

        this.context = context;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;

        // When there is no window, the status-bar and dim settings are skipped, but the views are
        // still set up.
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
            // 0.5f darkens the content behind the dialog by half; 0 would leave it undimmed and 1
            // would make it fully black.
            window.setDimAmount(0.5f);
        }
        initViews();
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.ll_container);

        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        emailView = (TextView) findViewById(R.id.email_address);
        emailView.setOnClickListener(this);

        // setText with an int treats it as a string resource id, so these must be valid R.string
        // ids.
        titleView.setText(titleRes);
        subtitleView.setText(subtitleRes);

        confirmButton.setOnClickListener(this);

        container.setBackgroundResource(AuthDialogTheme.getDialogBackground(context));

        titleView.setTextColor(AuthDialogTheme.getTitleTextColor(context));
        subtitleView.setTextColor(AuthDialogTheme.getSubtitleTextColor(context));
        // The confirm button uses the title color, not the subtitle color, so its label matches
        // the heading in both themes.
        confirmButton.setTextColor(AuthDialogTheme.getTitleTextColor(context));
        confirmButton.setBackgroundResource(AuthDialogTheme.getButtonBackground(context));

        // Touches outside the dialog do not close it; the back key still can, since cancelable is
        // left at the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    private TextView emailView;
    private String email;
    private boolean emailAllowed;
    /**
     * Stores both values and fills the address view; calling it again replaces the text.
     */
    public final void showEmail (String email, boolean emailAllowed){
        this.email = email;
        this.emailAllowed = emailAllowed;
        if (emailView != null) {
                // The given address is the visible text, and the link target only when email is
                // allowed. The view is made visible only here.
                String emailHref = "<a href=\"mailto:" + email + "\">" + email + "</a>";
                emailView.setText(emailAllowed ? Html.fromHtml(emailHref) : email);
                emailView.setVisibility(View.VISIBLE);
                // LinkMovementMethod makes the mailto span clickable; plain text has no link for
                // it to act on.
                emailView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public final void onClick(View v) {
        // Both ids lead to the same dismissal; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.email_address: {
                UiUtils.dismissDialogSafely(this);
                break;
            }
            case R.id.btn_confirm:
                UiUtils.dismissDialogSafely(this);
                break;
            default:
                break;
        }
    }

}
