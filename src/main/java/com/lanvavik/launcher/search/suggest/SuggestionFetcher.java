package com.lanvavik.launcher.search.suggest;

import android.content.Context;
import android.webkit.URLUtil;

import com.lanvavik.launcher.config.LauncherPrefs;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the suggestion service for completions of a query. The service's address, a template with
 * %s for the query, is "search.suggest.url" of the remote config browser_global.prop
 * (LauncherPrefs), where the search hosts are kept. The service answers in the OpenSearch
 * suggestions form, ["query", ["completion", ...]].
 */
public class SuggestionFetcher {
    public SuggestionListener listener;
    public final SuggestionSession session = new SuggestionSession(this);

    /**
     * Returns the completions, or an empty list when no address is set, or the service cannot be
     * reached or answers something else.
     */
    final List<SuggestionItem> fetch(Context context, String query) {
        final List<SuggestionItem> items = new ArrayList<SuggestionItem>();
        final String template = LauncherPrefs.getInstance(context).getString("search.suggest.url");
        if (template == null) {
            return items;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(URLUtil.composeSearchUrl(query, template, "%s")).openConnection();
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
