/*
 * Wraps a ClickCallback so that a click reaches it only when at least 500 ms have passed since the
 * last accepted click stored in ClickGuard, passing along this listener's position and extra
 * values.
 */
package com.lanvavik.browser.bookmark;

import android.view.View;

public final class DebouncedClickListener implements View.OnClickListener {
    private ClickCallback callback;

    public int position = 0;
    int extra = -1000;

    public DebouncedClickListener(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (callback != null && v != null) {
            ClickGuard guard = ClickGuard.getInstance();
            long now = System.currentTimeMillis();
            boolean valid;
            // Math.abs also rejects a click when the clock has moved back by less than 500 ms; a
            // rejected click leaves lastClickTime unchanged.
            if (Math.abs(now - guard.lastClickTime) < 500) {
                valid = false;
            } else {
                guard.lastClickTime = now;
                valid = true;
            }
            if (valid) {
                callback.onItemClick(v, position, extra);
            }
        }
    }

    public interface ClickCallback {
        void onItemClick(View view, int position, int extra);
    }
}
