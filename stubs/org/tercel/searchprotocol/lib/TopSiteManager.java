// Stand-in for the search-protocol SDK's top sites and hot words (org.tercel.searchprotocol.lib.TopSiteManager).
// It keeps the scene settings the app gives it. The lists come from the search-protocol server, which
// is not part of this build, so none has arrived (null) and the app shows its bundled sites.
package org.tercel.searchprotocol.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TopSiteManager {
    private static TopSiteManager instance;

    private final Map<String, SearchProtocolInfo> protocolInfos = new HashMap<>();

    public static synchronized TopSiteManager getInstance(Context context) {
        if (instance == null) {
            instance = new TopSiteManager();
        }
        return instance;
    }

    public synchronized void setProtocolInfo(SearchProtocolInfo info) {
        protocolInfos.put(info.scene, info);
    }

    public List<TopSiteInfo> getTopSites(String scene) {
        return null;
    }

    public List<HWInfo> getHotWords(String scene) {
        return null;
    }

    public List<HWInfo> getRemoteHotWords() {
        return null;
    }

    /**
     * Hot words show only in a scene the app has set up.
     */
    public synchronized boolean isHotWordsHidden(String scene) {
        return !protocolInfos.containsKey(scene);
    }
}
