// Stand-in for the remote-config SDK's property lookup (org.welmero.RemoteProps): a value the config
// server sent, else the default.
package org.welmero;

import android.content.Context;

import org.welmero.extention.NeptunePrefs;
import org.welmero.extention.PlanetNeptune;

public final class RemoteProps {
    public static String get(String key, String defValue) {
        Context context = PlanetNeptune.getContext();
        String value = context == null ? null : NeptunePrefs.getString(context, "prop_" + key);
        return value == null ? defValue : value;
    }
}
