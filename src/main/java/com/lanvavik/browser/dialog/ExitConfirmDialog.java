package com.lanvavik.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

/**
 * The exit confirmation: a title, two check rows (row 0 clears history and cache on exit, row 1
 * stops asking) and Cancel / Exit buttons. The rows' click handlers flip the flags and call
 * updateCheckState.
 */
public final class ExitConfirmDialog extends Dialog {
    public TextView titleView;
    public View firstOptionView;
    public View secondOptionView;
    public TextView firstOptionText;
    public TextView secondOptionText;
    private ImageView firstOptionCheck;
    private ImageView secondOptionCheck;
    private TextView positiveButton;
    private TextView negativeButton;

    /** Row 0: clear history and cache when exiting. */
    public boolean firstOptionChecked;

    /** Row 1: don't ask again. */
    public boolean secondOptionChecked;

    public ExitConfirmDialog(Context context, boolean nightMode) {
        super(context, R.style.dialog);
        setContentView(R.layout.exit_confirm_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        firstOptionView = findViewById(R.id.first_option);
        secondOptionView = findViewById(R.id.second_option);
        firstOptionText = (TextView) findViewById(R.id.first_option_text);
        secondOptionText = (TextView) findViewById(R.id.second_option_text);
        firstOptionCheck = (ImageView) findViewById(R.id.first_option_check);
        secondOptionCheck = (ImageView) findViewById(R.id.second_option_check);
        positiveButton = (TextView) findViewById(R.id.btn_right);
        negativeButton = (TextView) findViewById(R.id.btn_left);

        final int textColor = nightMode ? 0xFF919EA9 : 0xFF444444;
        findViewById(R.id.dialog_layout).setBackgroundColor(nightMode ? 0xFF000000 : 0xFFFFFFFF);
        findViewById(R.id.divider).setBackgroundColor(nightMode ? 0x1AFFFFFF : 0x1A000000);
        titleView.setTextColor(textColor);
        firstOptionText.setTextColor(textColor);
        secondOptionText.setTextColor(textColor);
        negativeButton.setTextColor(textColor);
        positiveButton.setTextColor(context.getResources().getColor(R.color.blue));

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Shows the checked state of row 0 or row 1.
     */
    public void updateCheckState(int index) {
        if (index == 0) {
            firstOptionCheck.setImageResource(firstOptionChecked ? R.drawable.checkbox_on : R.drawable.checkbox_normal);
        } else {
            secondOptionCheck.setImageResource(secondOptionChecked ? R.drawable.checkbox_on : R.drawable.checkbox_normal);
        }
    }

    /** The Exit button. */
    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    /** The Cancel button. */
    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    /**
     * Brings both rows in line with the flags before the dialog is shown.
     */
    public void setupButtons() {
        updateCheckState(0);
        updateCheckState(1);
    }
}
