// Stand-in for the maker's common library device identity (org.obvabex.common.utils.DeviceInfo): a
// random client id made once and kept in the "obvabex" preferences.
package org.obvabex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceInfo {
    public static synchronized String getClientId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("obvabex", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        String id = sp.getString("r_cl_i", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("r_cl_i", id).apply();
        }
        return id;
    }
}
