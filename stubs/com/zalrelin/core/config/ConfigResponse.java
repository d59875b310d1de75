// Stand-in for the consent SDK's online config (com.zalrelin.core.config.ConfigResponse).
package com.zalrelin.core.config;

import java.util.ArrayList;
import java.util.List;

public final class ConfigResponse {
    public String region;
    public String countryCode;
    /**
     * -1 when the server sent none.
     */
    public int dynamicStatus = -1;
    /**
     * -1 when the server sent none.
     */
    public int cloudFlag = -1;
    public final List<ConfigItem> items = new ArrayList<>();

    public static final class ConfigItem {
        public String controlName;
        public String stringValue;
        public String webCache;
        public int intValue;
    }
}
