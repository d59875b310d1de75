/*
 * Continuation that reads the stored update entry for the running application's own package and
 * hands it to NoxManager.activateForPackage. The task argument is never read, and the result is
 * always null.
 */
package com.miralor.activation;

import android.app.Application;

import b.h_2;

import org.welmero.bean.UpdateBean;
import org.welmero.update.UpdateStore;

public final class SelfActivationTask implements b.f_2 {
    final NoxManager manager;
    final Application app;

    public SelfActivationTask(NoxManager mgr, Application application) {
        manager = mgr;
        app = application;
    }

    @Override
    public final Object a(h_2 task) throws Exception {
        UpdateBean.AppUpdate info = UpdateStore.getAppUpdate(app, app.getPackageName());
        // A negative versionCode means there is no usable entry, so activation is skipped.
        if (info.versionCode < 0) {
            return null;
        }
        NoxManager.activateForPackage(app, info);
        return null;
    }
}
