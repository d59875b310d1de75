/*
 * Filters a fixed list of sites by a typed prefix off the UI thread and hands the matches to the
 * attached WebSiteView on the UI thread. The list is given at construction, and view must be
 * assigned before results arrive or they are dropped. An empty constraint or empty list yields
 * results with no values, which publishResults ignores, so the icons already shown stay.
 */
package com.lanvavik.browser.recommendwebsites;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用网站数据过滤器
 */
public final class WebSiteFilter extends Filter {

    WebSiteView view = null;
    private List<WebSite> sites = null;

    public WebSiteFilter(List<WebSite> sites) {
        this.sites = sites;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Early return leaves values null and count 0.
        if (TextUtils.isEmpty(constraint)
                || (sites == null || sites.size() == 0)) {
            return results;
        }
        List<WebSite> rightSites = new ArrayList<WebSite>();
        // The key is lowercased and compared with lowercased titles and URLs.
        String key = constraint.toString().toLowerCase();
        for (WebSite site : sites) {
            if (site == null) {
                continue;
            }

            String url = site.url;
            String title = site.title;
            // Entries lacking a url or title can never match.
            if (url == null || title == null) {
                continue;
            }
            String urll = url.toLowerCase();
            String titlel = title.toLowerCase();
            // 以http或file开头时匹配url，否则匹配title或去掉协议头的url
            if (key.startsWith("http") || key.startsWith("file")) {
                if (urll.startsWith(key)) {
                    rightSites.add(site);
                }
            } else {
                if (titlel.startsWith(key)) {
                    rightSites.add(site);
                } else if (urll.startsWith("http://" + key)
                        || urll.startsWith("http://www." + key)
                        || urll.startsWith("https://" + key)
                        || urll.startsWith("https://www." + key)) {
                    rightSites.add(site);
                }
            }
        }
        results.values = rightSites;
        results.count = rightSites.size();
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint,
                                        FilterResults results) {
        // Unchecked cast; values is null when filtering returned early.
        List<WebSite> sites = (List<WebSite>) results.values;
        if (sites != null && view != null) {
            view.showSites(sites);
        }
    }
}
