package com.lanvavik.browser.bookmark;

/**
 * The one click clock that every DebouncedClickListener shares.
 */
public final class ClickGuard {
    private static final ClickGuard INSTANCE = new ClickGuard();

    public long lastClickTime;

    private ClickGuard() {
    }

    public static ClickGuard getInstance() {
        return INSTANCE;
    }
}
