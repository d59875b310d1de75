package com.lanvavik.launcher.search.engine;

import android.content.Context;

import com.apus.web.browser.pro.R;
import com.lanvavik.launcher.search.SearchEngineUtils;
import com.lanvavik.launcher.search.lib.SEInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The search engines offered to the user and the one chosen in the engine picker. The chosen
 * engine's URL template (with %s for the query) is what searches typed in the address bar use.
 */
public class SearchEngineManager {
    private final Context context;
    public List<SEInfo> seInfoList = new ArrayList<SEInfo>();
    /**
     * The engines in search order, current engine first, as last built by the address bar.
     */
    public List<SEInfo> channels;
    public SearchEngineListener iconListener;

    SearchEngineManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refreshCache();
    }

    /**
     * Reloads the engine list from the bundled engine records, keeping only complete ones.
     */
    public void refreshCache() {
        final List<SEInfo> engines = new ArrayList<SEInfo>();
        for (String json : context.getResources().getStringArray(R.array.search_engines)) {
            final SEInfo info = new SEInfo().fromJson(json);
            if (info.isValid()) {
                engines.add(info);
            }
        }
        seInfoList = engines;
    }

    public List<SEInfo> getSEInfoList() {
        return seInfoList;
    }

    /**
     * The key of the current engine: the saved choice if it names a listed engine, else the first
     * engine's key; null with no engines.
     */
    public String getSearchKey(Context context) {
        final List<SEInfo> engines = buildChannels(seInfoList);
        return engines.isEmpty() ? null : engines.get(0).key;
    }

    /**
     * Tells the listener that the first engine, the default, is current.
     */
    public void useDefaultEngine() {
        if (iconListener != null && !seInfoList.isEmpty()) {
            iconListener.onSearchEngineChanged(seInfoList.get(0));
        }
    }

    /**
     * The engines with the saved choice moved to the front.
     */
    public List<SEInfo> buildChannels(List<SEInfo> engines) {
        final List<SEInfo> result = new ArrayList<SEInfo>(engines);
        final String key = SearchEngineUtils.getSearchEngineKey(context);
        for (int i = 0; i < result.size(); i++) {
            if (SearchEngineUtils.equalsIgnoreCase(key, result.get(i).key)) {
                result.add(0, result.remove(i));
                break;
            }
        }
        return result;
    }

    /**
     * The search URL template of the given channel, 0 being the current engine; null when there
     * is no such engine.
     */
    public String getSearchUrl(Context context, int channel) {
        final List<SEInfo> engines = buildChannels(seInfoList);
        return channel >= 0 && channel < engines.size() ? engines.get(channel).url : null;
    }
}
