/*
 * Holds one most_visited row as filled by MostVisitedDb.queryMostVisited, plus a callback for
 * delivering loaded lists.
 */
package com.lanvavik.browser.bookmark;

import java.util.ArrayList;

public final class MostVisitedItem {
    public String domain;
    public String title;
    public int visit;
    public String touchiconUrl;
    public byte[] favicon;

    public interface OnMostVisitedListener {
        void onLoaded(ArrayList<MostVisitedItem> items);
    }
}
