/*
 * Shows a themed dialog with two labelled text fields, read back as a user name and a password,
 * plus a left and a right button. The private constructor inflates the layout, caches the views
 * and sizes the window; the public constructor then paints the dark or light palette over those
 * views. Callers fill the labels and title, and set each button's text and click listener with one
 * call. getUsername and getPassword read back what was typed. updateButtonColors replaces the
 * right-button colour set at construction, so it belongs after the constructor.
 */
package com.lanvavik.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

/**
 * 用户名和密码输入对话框
 *
 */
public final class CredentialDialog extends Dialog {

    protected View rootLayout;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView firstLabel;
    protected EditText firstEdit;
    protected TextView secondLabel;
    protected EditText secondEdit;
    protected TextView rightButton;
    protected TextView leftButton = null;
    private Context context;
    private boolean darkTheme = false;

    /**
     * Must run before any theme code, because the public constructor dereferences every field
     * filled here. The window is stretched to full width and wrapped to its content height.
     */
    private CredentialDialog(Context context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.common_dialog2);
        this.context = context;

        rootLayout = findViewById(R.id.dialog_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        subtitleView = (TextView) findViewById(R.id.dialog_subtitle);
        firstLabel = (TextView) findViewById(R.id.first_label);
        firstEdit = (EditText) findViewById(R.id.first_edit);
        secondLabel = (TextView) findViewById(R.id.second_label);
        secondEdit = (EditText) findViewById(R.id.second_edit);
        rightButton = (TextView) findViewById(R.id.btn_right);
        leftButton = (TextView) findViewById(R.id.btn_left);

        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_translate_anim);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * mDarkTheme picks one of two fixed colour sets for the background, texts, divider and button
     * backgrounds. The flag is kept in darkTheme so that updateButtonColors can pick the matching
     * left-button colour later.
     */
    public CredentialDialog(Context context, boolean mDarkTheme) {
        this(context);
        darkTheme = mDarkTheme;
        if (darkTheme) {
            rootLayout.setBackgroundColor(0xFF000000);
            titleView.setTextColor(0xFF919EA9);
            subtitleView.setTextColor(0xFF919EA9);
            firstLabel.setTextColor(0xFF919EA9);
            secondLabel.setTextColor(0xFF919EA9);
            findViewById(R.id.divider).setBackgroundColor(0x1AFFFFFF);
            leftButton.setBackgroundResource(R.drawable.selector_bg_white);
            rightButton.setBackgroundResource(R.drawable.selector_bg_white);
            rightButton.setTextColor(0xFF919EA9);
            firstEdit.setTextColor(0xFF919EA9);
            secondEdit.setTextColor(0xFF919EA9);
        } else {
            rootLayout.setBackgroundColor(0xFFFFFFFF);
            titleView.setTextColor(0xFF444444);
            subtitleView.setTextColor(0xFF444444);
            firstLabel.setTextColor(0xFF444444);
            secondLabel.setTextColor(0xFF444444);
            findViewById(R.id.divider).setBackgroundColor(0x1A000000);
            leftButton.setBackgroundResource(R.drawable.selector_bg);
            rightButton.setBackgroundResource(R.drawable.selector_bg);
            rightButton.setTextColor(0xFF444444);
            firstEdit.setTextColor(0xFF444444);
            secondEdit.setTextColor(0xFF444444);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setSubtitle(CharSequence text) {
        subtitleView.setText(text);
    }

    public final void setUsernameLabel() {
        firstLabel.setText(R.string.username);
    }

    /**
     * Returns the field's current text as a String; an untouched field gives an empty string, not
     * null.
     */
    public final String getUsername() {
        return firstEdit.getText().toString();
    }

    public final boolean requestUsernameFocus() {
        return firstEdit.requestFocus();
    }

    public final String getPassword() {
        return secondEdit.getText().toString();
    }

    public final void setPasswordLabel() {
        secondLabel.setText(R.string.password);
    }

    @Override
    public final void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public final void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * The right button gets its text only here, so if a caller never sets an action listener, this
     * class puts no text on that button.
     */
    public final void setActionListener(View.OnClickListener listener) {
        rightButton.setText(R.string.action);
        rightButton.setOnClickListener(listener);
    }

    public final void setCancelListener(View.OnClickListener listener) {
        leftButton.setText(R.string.cancel);
        leftButton.setOnClickListener(listener);
    }

    private void setLeftButtonTextColor(int color) {
        leftButton.setTextColor(color);
    }

    /**
     * The left button gets the theme's text colour and the right button the shared blue colour
     * resource. This replaces the theme colour the constructor gave the right button, and calling
     * it again just reapplies the same colours.
     */
    public final void updateButtonColors() {
        if (darkTheme) {
            setLeftButtonTextColor(0xFF919EA9);
        } else {
            setLeftButtonTextColor(0xFF444444);
        }
        // The colour is resolved through the Context captured at construction.
        int blue = context.getResources().getColor(R.color.blue);
        rightButton.setTextColor(blue);
    }
}
