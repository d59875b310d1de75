package com.lanvavik.browser.tips;

import android.app.Dialog;

/**
 * One tip popup: the dialog that shows it.
 */
public final class TipsPopup {
    public Dialog dialog;
}
