/*
 * Property config that passes secure as false to PropertyConfig.
 */
package org.obvabex.common.config;

import android.content.Context;

public class PlainPropertyConfig extends PropertyConfig {
    public PlainPropertyConfig(Context context, String name) {
        super(context, name, false);
    }

}
