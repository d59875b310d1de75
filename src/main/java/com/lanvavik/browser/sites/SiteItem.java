/*
 * One suggested-site entry, filled from a JSON object by fromJson; defaults are empty strings,
 * white, false and position 0.
 */
package com.lanvavik.browser.sites;

import android.graphics.Color;

import org.json.JSONObject;

import com.lanvavik.launcher.utils.ColorUtils;

/**
 * site model 数据.
 */
public final class SiteItem {
    public String key;
    public String title;
    public String url;
    public String imageUrl;
    public int color;
    public boolean deepColor;
    public int position;
    public boolean apus;

    public SiteItem() {
        this.key = "";
        this.title = "";
        this.url = "";
        this.imageUrl = "";
        this.color = Color.WHITE;
        this.deepColor = false;
        this.position = 0;
        this.apus = false;
    }

    /**
     * Fields are read in order inside one try, so the first failure stops the rest. Example: a
     * missing pos gives Integer.valueOf(""), which throws NumberFormatException, so position stays
     * 0 and the last field keeps its earlier value. A null object fails at the first read and
     * leaves every field unchanged.
     */
    final SiteItem fromJson(final JSONObject js) {
        try {
            key = js.optString("key", "");
            title = js.optString("title", "");
            url = js.optString("url", "");
            imageUrl = js.optString("imgUrl", "");
            color = ColorUtils.parseColor(js.optString("color", ""));
            // Only a value that parses to 1 counts as true; a non-numeric value throws and ends
            // parsing.
            deepColor = Integer.valueOf(js.optString("deepColor", "0")) == 1;
            position = Integer.valueOf(js.optString("pos", ""));
            apus = Integer.valueOf(js.optString("apus", "0")) == 1;
        } catch (Exception | Error e) {
            // Ignore
        }
        return this;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

}
