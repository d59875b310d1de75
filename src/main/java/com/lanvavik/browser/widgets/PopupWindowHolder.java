/*
 * Holds one package-visible PopupWindow reference and has no behavior of its own.
 */
package com.lanvavik.browser.widgets;

import android.widget.PopupWindow;

public final class PopupWindowHolder {
    PopupWindow popupWindow;
}
