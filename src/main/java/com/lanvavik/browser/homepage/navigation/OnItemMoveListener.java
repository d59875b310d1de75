package com.lanvavik.browser.homepage.navigation;

/**
 * Implementers reorder their backing data to follow the user's drag from one adapter position to
 * another.
 */
public interface OnItemMoveListener {

    /*
     *
     * Called if the user has moved an item to a new position.
     */
    public void onItemMoved(final int from, final int to);

}
