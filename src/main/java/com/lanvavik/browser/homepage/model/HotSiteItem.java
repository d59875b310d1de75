package com.lanvavik.browser.homepage.model;

/**
 * One home page site cell ("capsule"). The persisted fields map to the columns of SiteStore.
 * source: 1 top site, 2 history (added by the user), 3 most visited. Equality is identity, so the
 * same object can be found in and removed from the manager's lists.
 */
public class HotSiteItem {
    // _id
    public int id;
    // key: a preset id for top sites, a URL (or empty) for history sites
    public String key;
    public String title;
    // title the user gave the site, shown before title
    public String customTitle;
    public String url;
    // imgUrl
    public String iconUrl;
    // bgColor: tile color
    public int color;
    // deepColor: the tile color is light and needs dark text
    public boolean deepColor;
    // index into HomepageManager.presetColors
    public int colorIndex;
    // pos: placed slot, -1 when not placed
    public int slot = -1;
    // isDel: removed by the user
    public boolean deleted;
    // site_sort
    public int rank = -1;
    public String word;
    public boolean wordUs;

    // not persisted
    public String extra;
    public int source;
    public int type;
    public boolean apus;
    public String description;
    public boolean editable;
    public boolean addButton;
    public boolean preset;

    public boolean isTopSite() {
        return source == 1;
    }

    /**
     * Only top sites and history sites are held by HomepageManager and can be removed there.
     */
    public boolean canRemove() {
        return !addButton && (source == 1 || source == 2);
    }
}
