/*
 * Update listener that, after each update check, stores whether a newer version exists as a
 * boolean in the "service_process_sp" preferences under "sp_key_has_new_version". It writes only
 * in the package's ":core" process and only when the static application context is set.
 */
package com.selvivo.browser.sdk;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.miralor.UpdateListener;
import com.miralor.UpdateStatus;

import org.obvabex.common.utils.ProcessUtils;
import org.homeplanet.prefs.PrefUtils;

public final class NewVersionFlagSetter implements UpdateListener {
    public NewVersionFlagSetter() {
    }

    @Override
    public final void onUpdateChecked() {
        if (ApusBrowserApplication.appContext != null) {
            String processName = ProcessUtils.getProcessName();
            // The process name must equal the package name plus ":core", e.g. "pkg:core" for
            // package "pkg"; the main process and all other processes skip the write.
            if (processName != null && processName.equals(ApusBrowserApplication.appContext.getPackageName() + ":core")) {
                boolean hasNewVersion = UpdateStatus.hasNewVersion(ApusBrowserApplication.appContext);
                if (hasNewVersion) {
                    // Write failures are swallowed, which leaves the previously stored value in
                    // place.
                    try {
                        PrefUtils.putBoolean(ApusBrowserApplication.appContext, "service_process_sp", "sp_key_has_new_version", true);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        PrefUtils.putBoolean(ApusBrowserApplication.appContext, "service_process_sp", "sp_key_has_new_version", false);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
