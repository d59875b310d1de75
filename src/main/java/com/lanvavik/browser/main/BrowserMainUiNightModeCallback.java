/*
 * Turns night-mode brightness panel events into messages on the main UI handler and does nothing
 * when the handler is null: what 8 is sent on close, and what 9 carries the new alpha as a Float
 * in obj.
 */
package com.lanvavik.browser.main;

import android.os.Message;

import com.lanvavik.browser.widgets.AdjustNightModeBrightnessLayout;

public final class BrowserMainUiNightModeCallback implements AdjustNightModeBrightnessLayout.NightModeBrightnessCallback {

    final BrowserMainUi ui;

    public BrowserMainUiNightModeCallback(BrowserMainUi ui) {
        this.ui = ui;
    }

    @Override
    public final void onCloseClicked() {
        if (ui.mainHandler != null) {
            // Removing first leaves at most one pending close message, even on repeated taps.
            ui.mainHandler.removeMessages(8);
            ui.mainHandler.sendEmptyMessage(8);
        }
    }

    @Override
    public final void onBrightnessChanged(float alpha) {
        if (ui.mainHandler != null) {
            // Dropping stale 9 messages means only the latest alpha is handled.
            ui.mainHandler.removeMessages(9);
            Message msg = ui.mainHandler.obtainMessage();
            msg.obj = alpha;
            msg.what = 9;
            ui.mainHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onUserInteraction() {
        if (ui.mainHandler != null
                && ui.mainHandler.hasMessages(8)) {
            // Any user interaction cancels a close queued earlier.
            ui.mainHandler.removeMessages(8);
        }
    }
}
