// Stand-in for the search SDK's entry (org.tercel.search.SearchSdk): holds the app's search config.
package org.tercel.search;

import android.content.Context;

public final class SearchSdk {
    public static SearchSdk sInstance;

    public final Context context;
    public final Config config;

    public SearchSdk(Context context, Config config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public static final class Config {
        public static Config sInstance;

        public String channelId;
        public int productCode;
        public String clientId;
        public boolean enabled;
        public SearchCallback callback;
        public String packageName;

        public static synchronized void init() {
            if (sInstance == null) {
                sInstance = new Config();
            }
        }
    }
}
