/*
 * Shows a guide dialog with a header image, title, content text, confirm button and close icon,
 * all exposed as public fields for the caller to fill and wire. The private constructor inflates
 * the layout and hooks the close icon to a dismiss. It also colours the background, the texts and
 * the confirm-button background from the theme flag, and blocks cancelling by an outside touch.
 */
package com.lanvavik.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

public final class GuideDialog extends Dialog {
    public boolean showAgain = false;
    // 对话框的标题
    public TextView titleView;
    public TextView contentView;
    // 确定按钮
    public Button confirmButton;
    public LinearLayout mainLayout;
    public ImageView headerImage;
    public ImageView closeButton;
    // Set by the caller when a tap anywhere on the dialog should act as the confirm button.
    public boolean rootClickable = false;
    private boolean darkTheme;

    /**
     * Instantiates a new dialog
     *
     * @param context the context
     * @param dark whether to use the dark theme
     */
    private GuideDialog(Context context, boolean dark, byte unused) {
        super(context, R.style.dialog);
        darkTheme = dark;
        setContentView(R.layout.guide_dialog);
        titleView = (TextView) findViewById(R.id.title_textview);
        contentView = (TextView) findViewById(R.id.content_textview);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        mainLayout = (LinearLayout) findViewById(R.id.dialog_main);
        headerImage = (ImageView) findViewById(R.id.header_img);
        closeButton = (ImageView) findViewById(R.id.dialog_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through UiUtils.dismissDialogSafely rather than calling dismiss
                // directly.
                UiUtils.dismissDialogSafely(GuideDialog.this);
            }
        });
        // 深色样式
        mainLayout.setBackgroundColor(darkTheme ? 0xFF000000 : 0xFFFFFFFF);
        // The title and the content share one text colour chosen by the theme.
        int textcolor = darkTheme ? 0xFF919EA9 : 0xFF444444;
        titleView.setTextColor(textcolor);
        contentView.setTextColor(textcolor);
        int bg = darkTheme ? R.drawable.selector_bg_white : R.drawable.selector_bg;
        confirmButton.setBackgroundResource(bg);
        // Outside taps are ignored, but the back key can still cancel, because cancelable stays at
        // the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    public GuideDialog(Context context, boolean dark) {
        this(context, dark, (byte) 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
