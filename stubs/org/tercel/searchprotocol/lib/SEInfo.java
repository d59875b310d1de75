// Stand-in for the search-protocol SDK's search engine (org.tercel.searchprotocol.lib.SEInfo).
package org.tercel.searchprotocol.lib;

public class SEInfo {
    public String key;
    public String title;
    public String iconUrl;
    /**
     * Hex colour, e.g. "ff4285f4".
     */
    public String color;
}
