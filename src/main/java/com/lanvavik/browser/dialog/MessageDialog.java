/*
 * Shows a centred themed dialog with a title, a message, an editable value field and up to three
 * buttons: yes on the right, no in the middle and cancel on the left. The private constructor
 * inflates the layout, caches the views and sizes the window; the public constructor applies the
 * dark or light colours. Each set…Listener method sets both a button's text and its listener,
 * showMiddleButton makes the no button visible, and getMessageValue reads back what the user
 * typed. updateButtonColors recolours all three buttons and should follow the constructor, whose
 * yes-button colour it replaces.
 */
package com.lanvavik.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

public final class MessageDialog extends Dialog {

    protected View rootLayout;
    protected TextView yesButton;
    protected TextView middleButton;
    protected TextView leftButton = null;
    protected TextView titleView;
    protected TextView messageView;
    protected EditText messageValue;
    private Context context;
    private boolean darkTheme = false;

    /**
     * Must finish before the public constructor's colouring, which uses every view found here.
     */
    private MessageDialog(Context context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.common_dialog3);
        this.context = context;
        rootLayout = findViewById(R.id.dialog_layout);
        this.titleView = (TextView) this.findViewById(R.id.dialog_title);
        this.messageView = (TextView) this.findViewById(R.id.dialog_message);
        this.messageValue = (EditText) this.findViewById(R.id.dialog_message_value);
        this.yesButton = (TextView) this.findViewById(R.id.btn_right);
        this.middleButton = (TextView) this.findViewById(R.id.btn_middle);
        this.leftButton = (TextView) this.findViewById(R.id.btn_left);

        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_translate_anim);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The theme flag is stored so that updateButtonColors can choose the matching colour for the
     * left and middle buttons.
     */
    public MessageDialog(Context context, boolean mDarkTheme) {
        this(context);
        darkTheme = mDarkTheme;
        // Button backgrounds switch between the white and plain selectors. Only the yes button
        // gets a text colour here; the other two are coloured only by updateButtonColors.
        if (darkTheme) {
            rootLayout.setBackgroundColor(0xFF000000);
            titleView.setTextColor(0xFF919EA9);
            messageView.setTextColor(0xFF919EA9);
            messageValue.setTextColor(0xFF919EA9);
            findViewById(R.id.divider).setBackgroundColor(0x1AFFFFFF);
            leftButton.setBackgroundResource(R.drawable.selector_bg_white);
            middleButton.setBackgroundResource(R.drawable.selector_bg_white);
            yesButton.setBackgroundResource(R.drawable.selector_bg_white);
            yesButton.setTextColor(0xFF919EA9);
        } else {
            rootLayout.setBackgroundColor(0xFFFFFFFF);
            titleView.setTextColor(0xFF444444);
            messageView.setTextColor(0xFF444444);
            messageValue.setTextColor(0xFF444444);
            findViewById(R.id.divider).setBackgroundColor(0x1A000000);
            leftButton.setBackgroundResource(R.drawable.selector_bg);
            middleButton.setBackgroundResource(R.drawable.selector_bg);
            yesButton.setBackgroundResource(R.drawable.selector_bg);
            yesButton.setTextColor(0xFF444444);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set the message text
     */
    public final void setMessage(CharSequence text) {
        messageView.setText(text);
    }

    /**
     * Set the second TextView Message value
     */
    public final void setMessageValue(CharSequence text) {
        // Fills the editable field, so the user sees this text as a starting value that
        // getMessageValue later returns, edited or not.
        messageValue.setText(text);
    }

    @Override
    public final void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public final void setTitle(int resId) {
        titleView.setText(resId);
    }

    public final void setYesListener(View.OnClickListener listener) {
        yesButton.setText(R.string.common_yes);
        yesButton.setOnClickListener(listener);
    }

    public final void setNoListener(View.OnClickListener listener) {
        middleButton.setText(R.string.common_no);
        middleButton.setOnClickListener(listener);
    }

    public final void setCancelListener(View.OnClickListener listener) {
        leftButton.setText(R.string.cancel);
        leftButton.setOnClickListener(listener);
    }

    /**
     * Nothing else in this class changes the middle button's visibility.
     */
    public final void showMiddleButton() {
        middleButton.setVisibility(View.VISIBLE);
    }

    private void setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
    }

    private void setMiddleButtonColor(int color) {
        middleButton.setTextColor(color);
    }

    /**
     * Returns the field's current text; an empty field gives an empty string.
     */
    public final String getMessageValue() {
        return messageValue.getText().toString();
    }

    /**
     * The left and middle buttons take the theme's text colour and the yes button takes the shared
     * blue resource. For example, in the dark theme left and middle match the title colour while
     * yes turns blue.
     */
    public final void updateButtonColors() {
        if (darkTheme) {
            setLeftButtonColor(0xFF919EA9);
            setMiddleButtonColor(0xFF919EA9);
        } else {
            setLeftButtonColor(0xFF444444);
            setMiddleButtonColor(0xFF444444);
        }
        int blue = context.getResources().getColor(R.color.blue);
        yesButton.setTextColor(blue);
    }
}
