package com.lanvavik.launcher.search.suggest;

import java.util.List;

/**
 * Receives the online suggestions for a query, on the suggestion thread.
 */
public interface SuggestionListener {
    void onSuggestionsLoaded(String query, List<SuggestionFetcher.SuggestionItem> items);
}
