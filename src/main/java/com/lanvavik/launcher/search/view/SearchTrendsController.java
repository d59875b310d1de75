package com.lanvavik.launcher.search.view;

/**
 * Told when the user taps a search trend.
 */
public interface SearchTrendsController {
    void onTrendClicked(CharSequence search);
}
