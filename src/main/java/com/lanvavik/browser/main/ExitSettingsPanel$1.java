package com.lanvavik.browser.main;

import android.view.View;

final class ExitSettingsPanel$1 implements View.OnClickListener {
    final /* synthetic */ boolean closeAfter;
    final /* synthetic */ ExitSettingsPanel panel;

    ExitSettingsPanel$1(ExitSettingsPanel panel) {
        this.panel = panel;
        // Always true, so every close click also dismisses all of the host's dialogs.
        this.closeAfter = true;
    }

    @Override
    public final void onClick(View widget) {
        // With no listener the click is ignored and the panel stays open.
        if (this.panel.listener != null) {
            this.panel.dismiss();
            if (this.closeAfter) {
                this.panel.listener.dismissAllDialogs();
            }
            this.panel.listener.hideToolbarAgain();
        }
    }
}
