package com.lanvavik.launcher.search.suggest;

/**
 * Ties a request handed to the suggestion manager to the fetcher that answers it.
 */
public final class SuggestionSession {
    final SuggestionFetcher fetcher;

    SuggestionSession(SuggestionFetcher fetcher) {
        this.fetcher = fetcher;
    }
}
