// Stand-in for the sign-in SDK's entry (org.ellalor.account.core.AccountSDK). No sign-in service is
// part of this build, so there is no account configuration.
package org.ellalor.account.core;

import android.os.Bundle;

import org.json.JSONObject;

public final class AccountSDK {
    public static Config getConfig() {
        return null;
    }

    public interface Config {
        String getAppId();

        JSONObject getRequestExtParams();

        Bundle getExtChannelId();
    }
}
