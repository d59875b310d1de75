/*
 * Fetches the online configuration one request at a time and copies its fields into FantasyCore's
 * storage. load starts the request through a loader built from a ConfigStore and a ConfigFetcher;
 * the success callback writes region, country code, dynamic status and per-item settings, then
 * records the online outcome and may call FantasyAgreeReceiver.requestAgreement. The failure
 * callback retries once before recording the failure.
 */
package com.zalrelin.core;

import android.content.Context;
import android.text.TextUtils;

import org.f.e_2;
import org.f.f_2;
import org.f.i_2;
import org.obvabex.common.e.j;

import com.zalrelin.core.config.ConfigFetcher;
import com.zalrelin.core.config.ConfigResponse;
import com.zalrelin.core.config.ConfigStore;

public final class OnlineConfigLoader {

    /**
     * Static, so it blocks overlapping loads across all instances, while retryCount is kept per
     * instance.
     */
    private static boolean isRequesting = false;
    private ConfigStore store;
    private Context context = null;
    private int retryCount = 0;


    public final f_2<ConfigResponse> loader;


    public OnlineConfigLoader(Context context) {
        this.context = context;
        ConfigFetcher fetcher = new ConfigFetcher(context);
        this.store = new ConfigStore(context);
        this.loader = new f_2<>(context, store, fetcher);
    }

    public final void load() {
        if (!isRequesting) {
            isRequesting = true;

            this.loader.a(
                    new e_2<ConfigResponse>() {
                        @Override
                        public final void a(i_2<ConfigResponse> response) {
                            // Both callbacks clear the flag first, so a later load, including the
                            // retry below, can pass the guard.
                            isRequesting = false;
                            retryCount = 0;
                            ConfigResponse result = response.c;
                            if (result != null) {
                                FantasyStorage storage = FantasyCore.getInstance().storage;
                                if (!TextUtils.isEmpty(result.region)) {
                                    storage.setRegion(result.region);
                                }

                                if (!TextUtils.isEmpty(result.countryCode)) {
                                    storage.setCountryCode(result.countryCode);
                                }

                                // Negative statuses are skipped, so this path never passes a
                                // negative dynamic status to storage.
                                if (result.dynamicStatus >= 0) {
                                    storage.setDynamicStatus(result.dynamicStatus);
                                }

                                for (ConfigResponse.ConfigItem item : result.items) {
                                    if (!TextUtils.isEmpty(item.stringValue)) {
                                        storage.setStringValue(item.controlName, item.stringValue);
                                    }

                                    if (!TextUtils.isEmpty(item.webCache)) {
                                        storage.putWebCache(item.controlName, item.webCache);
                                    }

                                    // Only positive integers are written; an intValue of 0 leaves
                                    // the setting unchanged.
                                    if (item.intValue > 0) {
                                        storage.setIntSetting(item.controlName, item.intValue);
                                    }
                                }
                                // Status 3 leaves p_k_online_f as it was; any other status passes
                                // "2".
                                if (result.dynamicStatus != 3) {

                                    j.b(context, "p_k_online_f", "2");


                                }
                                if (result.cloudFlag != -1) {

                                    j.b(context, "p_k_cloud_flag",
                                            result.cloudFlag);

                                }
                                // Agreement is requested only when the status is neither 3 nor 2
                                // and CoreUtils reports no agreement yet.
                                if (result.dynamicStatus != 3
                                        && result.dynamicStatus != 2
                                        && !CoreUtils.isAgreed()) {

                                    FantasyAgreeReceiver.requestAgreement(context);

                                }
                            }
                        }

                        @Override
                        public final void a(Exception e) {
                            isRequesting = false;

                            // First failure: retryCount becomes 1, below 2, so load runs again; a
                            // second failure makes it 2, passes "1" for p_k_online_f, resets the
                            // count and may request agreement.
                            retryCount += 1;
                            if (retryCount < 2) {
                                load();
                            } else {


                                j.b(context, "p_k_online_f", "1");


                                retryCount = 0;

                                // Unlike the success path, this check uses CoreUtils.getFanStatus
                                // and does not consult CoreUtils.isAgreed.
                                if (!(CoreUtils.getFanStatus() == 3
                                        || CoreUtils.getFanStatus() == 2)) {
                                    FantasyAgreeReceiver.requestAgreement(context);
                                }

                            }
                        }
                    });
        }

    }

}
