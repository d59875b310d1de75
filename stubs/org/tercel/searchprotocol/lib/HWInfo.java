// Stand-in for the search-protocol SDK's hot word (org.tercel.searchprotocol.lib.HWInfo).
package org.tercel.searchprotocol.lib;

public class HWInfo {
    public String word;
    public String url;
    public String iconUrl;
    /**
     * Hex colour of the word's chip.
     */
    public String color;
    /**
     * For example "hot".
     */
    public String type;
    /**
     * Position in the server's list, -1 when none.
     */
    public int index = -1;
}
