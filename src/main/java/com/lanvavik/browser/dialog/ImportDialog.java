package com.lanvavik.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

/**
 * Lets the user pick where bookmarks are imported from: the system browser (browserButton) or
 * Chrome (chromeButton). The caller sets both buttons' click handlers.
 */
public final class ImportDialog extends Dialog {
    public final TextView browserButton;
    public final TextView chromeButton;

    public ImportDialog(Context context, boolean nightMode) {
        super(context, R.style.dialog);
        setContentView(R.layout.import_dialog);
        browserButton = (TextView) findViewById(R.id.import_from_browser);
        chromeButton = (TextView) findViewById(R.id.import_from_chrome);
        final int textColor = nightMode ? 0xFF919EA9 : 0xFF444444;
        findViewById(R.id.dialog_layout).setBackgroundColor(nightMode ? 0xFF000000 : 0xFFFFFFFF);
        ((TextView) findViewById(R.id.dialog_title)).setTextColor(textColor);
        final int buttonBg = nightMode ? R.drawable.selector_bg_white : R.drawable.selector_bg;
        browserButton.setTextColor(textColor);
        chromeButton.setTextColor(textColor);
        browserButton.setBackgroundResource(buttonBg);
        chromeButton.setBackgroundResource(buttonBg);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
