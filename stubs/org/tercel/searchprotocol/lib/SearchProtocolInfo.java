// Stand-in for the search-protocol SDK's scene settings (org.tercel.searchprotocol.lib.SearchProtocolInfo):
// a scene such as "homepage" and the feature flags set for it.
package org.tercel.searchprotocol.lib;

public final class SearchProtocolInfo {
    public String scene;
    public final boolean[] flags = new boolean[8];
}
