/*
 * Keeps the latest top-site and history capsule lists given to updateItems and rebuilds
 * mergedItems from both, top sites first. It then sorts them so capsules holding a slot lead in
 * slot order. Each call replaces only the list for its own source, so the other source's last list
 * stays in the merge.
 */
package com.lanvavik.browser.homepage.manager;

import com.lanvavik.browser.homepage.model.HotSiteItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SitesMerger {
    private static SitesMerger instance;

    private List<HotSiteItem> topItems = null;
    private List<HotSiteItem> historyItems = null;

    public List<HotSiteItem> mergedItems = null;

    private SitesMerger() {
    }

    public static SitesMerger getInstance() {
        if (instance == null) {
            synchronized (SitesMerger.class) {
                if (instance == null) {
                    instance = new SitesMerger();
                }
            }
        }
        return instance;
    }

    private Comparator<HotSiteItem> rankComparator = new Comparator<HotSiteItem>() {
        @Override
        public final int compare(HotSiteItem lhs, HotSiteItem rhs) {
            if (lhs == null || rhs == null) {
                return 1;
            }

            // The test holds exactly when lhs has a slot. Example: slots 3 and 1 give 1, slot 2
            // against -1 gives -1, and -1 against 0 gives 1 in the other branch.
            if ((lhs.slot >= 0 || rhs.slot >= 0) && (lhs.slot >= 0 || rhs.slot < 0)) {
                if (lhs.slot >= 0 && rhs.slot < 0) {
                    return -1;
                }

                if (lhs.slot < rhs.slot) {
                    return -1;
                }

                return lhs.slot <= rhs.slot && lhs.slot == rhs.slot ? 0 : 1;
            } else {
                // Unplaced items go after placed ones and keep their order among themselves.
                return rhs.slot >= 0 ? 1 : 0;
            }
        }
    };

    public final void updateItems(List<HotSiteItem> hotSites, int source) {
        if (mergedItems == null) {
            mergedItems = new ArrayList<>();
        } else {
            mergedItems.clear();
        }

        if (source == 1) {
            if (topItems != null) {
                // The stored lists are always copies made here, so clearing one never touches a
                // caller's list. A null or empty input leaves this source with no items.
                topItems.clear();
            }
            if (hotSites != null && !hotSites.isEmpty()) {
                topItems = new ArrayList<>(hotSites);
            }
        } else if (source == 2) {
            if (historyItems != null) {
                historyItems.clear();
            }
            if (hotSites != null && !hotSites.isEmpty()) {
                historyItems = new ArrayList<>(hotSites);
            }
        }

        if (topItems != null && !topItems.isEmpty()) {
            mergedItems.addAll(topItems);
        }

        // Collections.sort is stable, so capsules with equal slots, and the unplaced ones, keep
        // top sites before history.
        if (historyItems != null && !historyItems.isEmpty()) {
            mergedItems.addAll(historyItems);
        }

        // 排序槽位
        Collections.sort(mergedItems, rankComparator);
    }
}
