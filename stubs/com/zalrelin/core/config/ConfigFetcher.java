// Stand-in for the consent SDK's online config request (com.zalrelin.core.config.ConfigFetcher). The
// maker's consent server is not part of this build, so every fetch fails and the SDK takes its
// offline path.
package com.zalrelin.core.config;

import android.content.Context;

import java.io.IOException;

import org.f.f_2;

public final class ConfigFetcher implements f_2.Fetcher<ConfigResponse> {
    public ConfigFetcher(Context context) {
    }

    @Override
    public ConfigResponse fetch() throws IOException {
        throw new IOException("no consent config server");
    }
}
