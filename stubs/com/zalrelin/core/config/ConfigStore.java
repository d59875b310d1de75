// Stand-in for the consent SDK's config store (com.zalrelin.core.config.ConfigStore): records when the
// online config was last fetched.
package com.zalrelin.core.config;

import android.content.Context;

import org.f.f_2;
import org.obvabex.common.utils.SharedPrefs;

public final class ConfigStore implements f_2.Store<ConfigResponse> {
    private final Context context;

    public ConfigStore(Context context) {
        this.context = context;
    }

    @Override
    public void save(ConfigResponse value) {
        SharedPrefs.putString(context, "p_k_online_t", String.valueOf(System.currentTimeMillis()));
    }
}
