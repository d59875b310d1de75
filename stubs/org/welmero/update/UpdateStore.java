// Stand-in for the remote-config SDK's app update store (org.welmero.update.UpdateStore): the newest
// version the config server announced for a package, kept in the SDK preferences.
package org.welmero.update;

import android.content.Context;

import org.welmero.bean.UpdateBean;
import org.welmero.extention.NeptunePrefs;

public final class UpdateStore {
    public static UpdateBean.AppUpdate getAppUpdate(Context context, String packageName) {
        UpdateBean.AppUpdate update = new UpdateBean.AppUpdate();
        update.packageName = packageName;
        update.versionCode = (int) NeptunePrefs.getLong(context, "update_version_" + packageName, -1L);
        return update;
    }
}
