package com.lanvavik.browser.main;

import android.view.View;

final class ExitSettingsPanel$2 implements View.OnClickListener {
    final /* synthetic */ ExitSettingsPanel panel;

    ExitSettingsPanel$2(ExitSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View widget) {
        // Closes only this panel's dialog; the host listener is not told.
        this.panel.dismiss();
    }
}
