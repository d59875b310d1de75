package com.lanvavik.browser.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

import calrabex.lanvavik.com.calrabex.JsResult2;

/**
 * Dialog with a title, a message and up to two buttons: the left (negative) and the right
 * (positive) one. Optionally a "delete the files too" check row.
 */
public class ConfirmDialog extends Dialog {

    protected View rootLayout;
    protected TextView titleView;
    protected TextView messageView;
    protected TextView leftButton;
    protected TextView rightButton;
    protected CheckBox deleteFilesOption;
    private final boolean nightMode;
    private boolean leftBound;
    private boolean rightBound;

    /**
     * Checked state of the delete-files row (see enableDeleteFilesOption).
     */
    public boolean deleteFiles = false;

    /**
     * Dark is a black background with 0xFF919EA9 text; light is white with 0xFF444444 text.
     */
    public ConfirmDialog(Context context, boolean nightMode) {
        super(context, R.style.dialog);
        this.nightMode = nightMode;
        setContentView(R.layout.confirm_dialog);
        rootLayout = findViewById(R.id.dialog_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        deleteFilesOption = (CheckBox) findViewById(R.id.delete_files_option);
        deleteFilesOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deleteFiles = isChecked;
            }
        });

        final int textColor = nightMode ? 0xFF919EA9 : 0xFF444444;
        rootLayout.setBackgroundColor(nightMode ? 0xFF000000 : 0xFFFFFFFF);
        titleView.setTextColor(textColor);
        messageView.setTextColor(textColor);
        deleteFilesOption.setTextColor(textColor);
        findViewById(R.id.divider).setBackgroundColor(nightMode ? 0x1AFFFFFF : 0x1A000000);
        final int buttonBg = nightMode ? R.drawable.selector_bg_white : R.drawable.selector_bg;
        leftButton.setBackgroundResource(buttonBg);
        rightButton.setBackgroundResource(buttonBg);
        leftButton.setTextColor(textColor);
        rightButton.setTextColor(context.getResources().getColor(R.color.blue));
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.dismissDialogSafely(ConfirmDialog.this);
            }
        };
        leftButton.setOnClickListener(close);
        rightButton.setOnClickListener(close);

        setCancelable(true);
        final Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_translate_anim);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * An empty or null title hides the title row.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }

    /**
     * The left button; a click runs the listener, or with none just closes the dialog.
     */
    public void setNegativeButton(int textId, View.OnClickListener listener) {
        leftBound = true;
        bindButton(leftButton, textId, listener);
    }

    /**
     * The right button; a click runs the listener, or with none just closes the dialog.
     */
    public void setPositiveButton(int textId, View.OnClickListener listener) {
        rightBound = true;
        bindButton(rightButton, textId, listener);
    }

    public void setLeftButton(int textId, View.OnClickListener listener) {
        setNegativeButton(textId, listener);
    }

    public void setRightButton(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    private void bindButton(TextView button, int textId, final View.OnClickListener listener) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    UiUtils.dismissDialogSafely(ConfirmDialog.this);
                }
            }
        });
    }

    /**
     * Text colour of both buttons.
     */
    public void setButtonColor(int color) {
        leftButton.setTextColor(color);
        rightButton.setTextColor(color);
    }

    public void setThemeColor(int color) {
        setButtonColor(color);
    }

    public void hidePositiveButton() {
        rightButton.setVisibility(View.GONE);
    }

    public void hideNegativeButton() {
        leftButton.setVisibility(View.GONE);
    }

    public void showBothButtons() {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Visibility of the left (cancel) button.
     */
    public void setCancelButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    /**
     * Shows the "delete the files too" row, unchecked.
     */
    public void enableDeleteFilesOption() {
        deleteFiles = false;
        deleteFilesOption.setChecked(false);
        deleteFilesOption.setVisibility(View.VISIBLE);
    }

    /**
     * When only one button was set, hides the other; call after setting them. An unset button
     * otherwise shows its default label and just closes the dialog.
     */
    public void prepare() {
        if (leftBound && !rightBound) {
            rightButton.setVisibility(View.GONE);
        } else if (rightBound && !leftBound) {
            leftButton.setVisibility(View.GONE);
        }
    }

    public void initLayout() {
        prepare();
    }

    public void setupButtons() {
        prepare();
    }

    /**
     * Answers a page's JavaScript alert: OK confirms; closing the dialog otherwise cancels.
     */
    public static void showAlert(Activity activity, boolean nightMode, String title, String message,
                                 final JsResult2 result) {
        showJsDialog(activity, nightMode, title, message, result, false);
    }

    /**
     * Answers a page's JavaScript confirm: OK confirms, Cancel or closing the dialog cancels.
     */
    public static void showConfirm(Activity activity, boolean nightMode, String title, String message,
                                   final JsResult2 result) {
        showJsDialog(activity, nightMode, title, message, result, true);
    }

    private static void showJsDialog(Activity activity, boolean nightMode, String title, String message,
                                     final JsResult2 result, boolean withCancel) {
        if (activity == null || activity.isFinishing()) {
            result.cancel();
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity, nightMode);
        // Exactly one answer reaches the page, whichever way the dialog closes.
        final boolean[] answered = new boolean[1];
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered[0] = true;
                result.confirm();
                UiUtils.dismissDialogSafely(dialog);
            }
        });
        if (withCancel) {
            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.dismissDialogSafely(dialog);
                }
            });
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0]) {
                    answered[0] = true;
                    result.cancel();
                }
            }
        });
        dialog.prepare();
        UiUtils.showDialogSafely(dialog);
    }

    /**
     * Warns about a page's certificate error: proceed or go back (cancel).
     */
    public static ConfirmDialog createSslErrorDialog(Context context, boolean nightMode,
                                                     View.OnClickListener proceedListener,
                                                     View.OnClickListener cancelListener) {
        final ConfirmDialog dialog = new ConfirmDialog(context, nightMode);
        dialog.setTitle(R.string.ssl_error_title);
        dialog.setMessage(R.string.ssl_error_message);
        dialog.setNegativeButton(R.string.cancel, cancelListener);
        dialog.setPositiveButton(R.string.ssl_error_proceed, proceedListener);
        return dialog;
    }

    /**
     * Asks whether to send a form again: resend (closes the dialog too) or don't.
     */
    public static ConfirmDialog createResubmitDialog(Context context, boolean nightMode,
                                                     final View.OnClickListener resendListener,
                                                     View.OnClickListener dontResendListener) {
        final ConfirmDialog dialog = new ConfirmDialog(context, nightMode);
        dialog.setTitle(R.string.resubmit_title);
        dialog.setMessage(R.string.resubmit_message);
        dialog.setNegativeButton(R.string.cancel, dontResendListener);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendListener.onClick(v);
                UiUtils.dismissDialogSafely(dialog);
            }
        });
        return dialog;
    }
}
