// Stand-in for the search-protocol SDK's preferences (org.tercel.searchprotocol.lib.prefs.SearchPrefUtils).
package org.tercel.searchprotocol.lib.prefs;

import android.content.Context;

public final class SearchPrefUtils {
    /**
     * -1 when the value was never stored (e.g. "sp_key_ts_request_suc_time" before a successful
     * top-site request).
     */
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("search_protocol", Context.MODE_PRIVATE).getLong(key, -1L);
    }
}
