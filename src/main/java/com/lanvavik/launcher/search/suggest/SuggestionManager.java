package com.lanvavik.launcher.search.suggest;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.List;

/**
 * Runs suggestion requests off the main thread. A message with what 1000 and the query as obj is
 * answered by the fetcher of the current session, through its listener.
 */
public final class SuggestionManager {
    private static SuggestionManager instance = null;

    public final Handler handler;
    public SuggestionSession session;

    private SuggestionManager(final Context context) {
        final HandlerThread thread = new HandlerThread("suggestions");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final SuggestionSession current = session;
                if (msg.what != 1000 || current == null) {
                    return;
                }
                final String query = (String) msg.obj;
                final List<SuggestionFetcher.SuggestionItem> items = current.fetcher.fetch(context, query);
                final SuggestionListener listener = current.fetcher.listener;
                if (listener != null) {
                    listener.onSuggestionsLoaded(query, items);
                }
            }
        };
    }

    public static synchronized SuggestionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SuggestionManager(context.getApplicationContext());
        }
        return instance;
    }
}
