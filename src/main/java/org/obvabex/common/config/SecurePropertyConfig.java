package org.obvabex.common.config;

import android.content.Context;

public final class SecurePropertyConfig extends PropertyConfig {
    public SecurePropertyConfig(Context context, String name) {
        // Same loading as PropertyConfig, with secure passed as true.
        super(context, name, true);
    }
}
