/*
 * Picks a per-country asset file of suggested sites, reads it through LineFileLoader and hands the
 * parsed list to a ListCallback, all inside the constructor. The lines are joined into one text
 * and parsed as a JSON object whose "ts" array holds the site entries; each entry that passes
 * validation is kept. The callback runs after load returns, so it sees the finished list, or null
 * when the file is missing or no entry is valid.
 */
package com.lanvavik.browser.sites;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.obvabex.common.utils.CountryUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CountrySiteLoader extends LineFileLoader {

    /**
     * Starts empty so the first non-empty line replaces it instead of being appended.
     */
    private String text = "";

    /**
     * Created only when the first valid entry arrives, so it stays null if none does.
     */
    private List<SiteItem> sites;

    public CountrySiteLoader(final Context context, final ListCallback callback) {
        String country = CountryUtils.getCountryCode(context);
        // Fallback when no country code is available: a default locale whose display country reads
        // "Estados Unidos" maps to mx; otherwise the locale's own country is used.
        if (TextUtils.isEmpty(country)) {
            Locale defLocal = Locale.getDefault();
            if ("Estados Unidos".equals(defLocal.getDisplayCountry())) {
                country = "mx";
            } else {
                country = defLocal.getCountry();
            }
        }
        // Lowercased with Locale.ROOT so the comparisons below do not depend on the device
        // language.
        if (country != null) {
            country = country.toLowerCase(Locale.ROOT);
        }

        String filename = null;

        // Nine countries have their own file; any other code, including an empty or null one,
        // falls back to the others file.
        if (TextUtils.equals(country, "cn")) {
            filename = "pts_china.db";
        } else if (TextUtils.equals(country, "us")) {
            filename = "pts_us.db";
        } else if (TextUtils.equals(country, "in")) {
            filename = "pts_india.db";
        } else if (TextUtils.equals(country, "ru")) {
            filename = "pts_russia.db";
        } else if (TextUtils.equals(country, "th")) {
            filename = "pts_thailand.db";
        } else if (TextUtils.equals(country, "br")) {
            filename = "pts_brazil.db";
        } else if (TextUtils.equals(country, "mx")) {
            filename = "pts_mexico.db";
        } else if (TextUtils.equals(country, "id")) {
            filename = "pts_indonesia.db";
        } else if (TextUtils.equals(country, "tr")) {
            filename = "pts_Turkey.db";
        } else {
            filename = "pts_others.db";
        }

        // load runs synchronously and fills sites through onLine and onLoaded before the callback
        // below.
        load(context, filename);

        if (callback != null) {
            callback.setItems(sites);
        }
    }

    @Override
    protected final void onLine(final String line) {
        // Lines arrive with their terminators stripped. The first is kept bare and each later one
        // gets a trailing newline, so lines a, b, c become "ab\nc\n"; empty lines before any text
        // are dropped.
        if (TextUtils.isEmpty(text)) {
            text = line;
        } else {
            text += line + "\n";
        }
    }

    @Override
    protected final void onLoaded() {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        try {
            // Throws JSONException if the text is not an object or lacks the ts array; entries
            // added before a failure stay in sites.
            JSONArray jsonArray = new JSONObject(text).getJSONArray("ts");
            int index = 0;
            while (index < jsonArray.length()) {
                // A null element makes fromJson fail inside its own catch and keep its defaults,
                // which fail validation. An element that is not an object throws
                // ClassCastException, which escapes this method to the catch in load.
                JSONObject js = (JSONObject) jsonArray.opt(index);
                SiteItem item = new SiteItem();
                item.fromJson(js);
                // An item is valid only if key, title, url and image URL are all non-empty and
                // position is at least 1.
                boolean isVaild =
                        !(TextUtils.isEmpty(item.key) || TextUtils.isEmpty(item.title)
                                || TextUtils.isEmpty(item.url) || TextUtils.isEmpty(item.imageUrl))
                                && (item.position > 0);
                if (isVaild) {
                    if (sites == null) {
                        sites = new ArrayList<>();
                    }
                    sites.add(item);
                }
                index++;
            }
        } catch (JSONException e) {
            // Ignore
        }
    }
}
