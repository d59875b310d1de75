package com.lanvavik.launcher.search.suggest;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the suggestion service for completions of a query. The service answers in the OpenSearch
 * suggestions form, ["query", ["completion", ...]].
 */
public class SuggestionFetcher {
    private static final String SUGGEST_URL = "https://suggestqueries.google.com/complete/search?client=firefox&q=";

    public SuggestionListener listener;
    public final SuggestionSession session = new SuggestionSession(this);

    /**
     * Returns the completions, or an empty list when the service cannot be reached or answers
     * something else.
     */
    final List<SuggestionItem> fetch(String query) {
        final List<SuggestionItem> items = new ArrayList<SuggestionItem>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(SUGGEST_URL + URLEncoder.encode(query, "UTF-8")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            final InputStream in = connection.getInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            final JSONArray completions = new JSONArray(out.toString("UTF-8")).getJSONArray(1);
            for (int i = 0; i < completions.length(); i++) {
                items.add(new SuggestionItem(completions.getString(i)));
            }
        } catch (Exception e) {
            items.clear();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return items;
    }

    /**
     * One suggestion: text to search for, or a url to open when the service gives one.
     */
    public static final class SuggestionItem {
        public final String text;
        public String url;

        public SuggestionItem(String text) {
            this.text = text;
        }
    }
}
