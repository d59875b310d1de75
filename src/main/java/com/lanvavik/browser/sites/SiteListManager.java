/*
 * Builds the ordered site list. The constructor runs a CountrySiteLoader, which reports back
 * through setItems before returning; collectSites then copies those items into sites and sorts
 * them by position.
 */
package com.lanvavik.browser.sites;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 请根据不同国家提供不同的数据、顺序、url.
 * <p>
 * 首先会从国家数据库中取数据.
 *
 */
public final class SiteListManager implements ListCallback {

    private List<SiteItem> loaded;

    public List<SiteItem> sites = new ArrayList<>();

    public SiteListManager(Context context) {
        new CountrySiteLoader(context, this);
        collectSites();
    }

    @Override
    public final <T> void setItems(List<T> items) {
        // Unchecked cast; CountrySiteLoader only passes its List<SiteItem> or null.
        this.loaded = (List<SiteItem>) items;
    }

    /**
     * 整合数据.
     */
    private final void collectSites() {
        // Null means nothing valid was loaded, which leaves sites empty.
        if (loaded == null) {
            return;
        }

        for (SiteItem item : loaded) {
            sites.add(item);
        }

        // Sorts by ascending position, and Collections.sort is stable, so entries with equal
        // positions keep file order. Example: positions 3, 1, 2 sort to 1, 2, 3.
        Collections.sort(sites, new Comparator<SiteItem>() {
            @Override
            public final int compare(final SiteItem s1, final SiteItem s2) {
                if (s1.position == s2.position) {
                    return 0;
                } else {
                    return s1.position < s2.position ? -1 : 1;
                }
            }
        });
    }
}
