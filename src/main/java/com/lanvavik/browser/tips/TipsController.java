package com.lanvavik.browser.tips;

/**
 * Holds the tip popup shown over the browser screen, so the screen can close it when it pauses.
 */
public final class TipsController {
    public TipsPopup popup;
}
