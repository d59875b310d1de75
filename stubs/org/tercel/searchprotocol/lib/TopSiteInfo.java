// Stand-in for the search-protocol SDK's top site (org.tercel.searchprotocol.lib.TopSiteInfo).
package org.tercel.searchprotocol.lib;

public class TopSiteInfo {
    /**
     * 1 for a recommended site.
     */
    public int type;
    public String key;
    public String title;
    public String url;
    public String imageUrl;
    public String color;
    /**
     * 1 when the icon needs a dark background.
     */
    public int deepColor;
    public int position;
    /**
     * 1 for the maker's own sites.
     */
    public int apus;
}
