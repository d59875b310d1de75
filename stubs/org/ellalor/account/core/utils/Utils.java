// Stand-in for the sign-in SDK's helpers (org.ellalor.account.core.utils.Utils).
package org.ellalor.account.core.utils;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

import org.obvabex.common.utils.DeviceInfo;

public final class Utils {
    public static String getNewClientId(Context context) {
        return DeviceInfo.getClientId(context);
    }

    /**
     * The account request parameters: the app's extra parameters plus the client id.
     */
    public static JSONObject buildACParams(Context context, JSONObject extParams) throws Exception {
        JSONObject params = new JSONObject();
        if (extParams != null) {
            for (Iterator<String> it = extParams.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, extParams.get(key));
            }
        }
        params.put("clientId", getNewClientId(context));
        return params;
    }

    /**
     * The device language, e.g. "en_US".
     */
    public static String getLang() {
        return Locale.getDefault().toString();
    }
}
