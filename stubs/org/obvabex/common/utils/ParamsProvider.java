// Stand-in for the maker's common library request parameters (org.obvabex.common.utils.ParamsProvider).
package org.obvabex.common.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public final class ParamsProvider {
    private static final ParamsProvider INSTANCE = new ParamsProvider();

    public static ParamsProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The device and app parameters the maker's servers take with a request.
     */
    public JSONObject getParams(Context context) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("clientId", DeviceInfo.getClientId(context));
        params.put("pkg", context.getPackageName());
        params.put("versionCode", PackageUtils.getVersionCode(context));
        params.put("sdk", Build.VERSION.SDK_INT);
        params.put("model", Build.MODEL);
        params.put("locale", Locale.getDefault().toString());
        params.put("country", CountryUtils.getCountryCode(context));
        return params;
    }
}
