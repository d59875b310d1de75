/*
 * Singleton that schedules delayed cleanup for an installed package and answers queries about
 * stored update info. activateForPackage builds a NoxInfo from an update bean and the package's
 * PackageInfo and passes it to schedule, which cancels the earlier pending cleanup and queues a
 * CacheCleanTask to run ten minutes later; pendingTasks holds the handle of the latest one. The
 * static query methods load a (NoxInfo, AppUpdate) pair through NoxInfoLoader and check hasUpdate,
 * UpdateValidator or both before answering.
 */
package com.miralor.activation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;

import b.h_2;

import com.miralor.NoxConfig;
import com.miralor.UpdateCallback;
import com.miralor.data.NoxInfo;
import com.miralor.data.NoxInfoLoader;

import org.welmero.bean.UpdateBean;
import org.welmero.update.UpdateValidator;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class NoxManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static NoxManager instance = new NoxManager();

    /**
     * Cancellation handle for the cleanup queued by the latest schedule call that got past the
     * early returns.
     */
    private b.e_2 pendingTasks;
    private core.cache.Dispatcher dispatcher;
    private core.cache.CacheModule.Store cacheStore;
    public NoxConfig config;

    private NoxManager() {
        cacheStore = new core.cache.CacheModule.Store(new core.cache.CacheModule.DefaultBackend());
        dispatcher = new core.cache.CacheModule(cacheStore, (byte) 0).component.factory.create();
    }

    public static NoxManager getInstance() {
        return instance;
    }

    /**
     * If the package is not installed, NameNotFoundException is swallowed and nothing is
     * scheduled.
     */
    public static void activateForPackage(Context context, UpdateBean.AppUpdate activationInfo) {
        try {
            NoxInfo noxinfo = new NoxInfo(activationInfo, context.getPackageManager().getPackageInfo(activationInfo.packageName, 0));
            getInstance().schedule(context, noxinfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public final void schedule(Context appCtx, NoxInfo info) {
        // A versionCode of -1, or an info that already reports an update, returns early and leaves
        // the current pending cleanup in place.
        if (info.versionCode == -1) {
            return;
        }

        if (info.hasUpdate()) {
            return;
        }

        // cancel the cleanup scheduled before, unless it was already cancelled
        if (pendingTasks != null) {
            b.e_2 taskSet = pendingTasks;
            ArrayList local = null;
            // The flag c is tested and set inside the synchronized block, so only the first caller
            // copies b_4; that copy is passed to b.e_2.a after the lock is released.
            synchronized (taskSet.a) {
                taskSet.c();
                if (!taskSet.c) {
                    taskSet.d();
                    taskSet.c = true;
                    local = new ArrayList(taskSet.b_4);
                }
            }
            if (local != null) {
                b.e_2.a(local);
            }
        }

        pendingTasks = new b.e_2();
        // Ten minutes is 600000 ms.
        long millis = TimeUnit.MINUTES.toMillis(10L);
        CacheCleanTask task = new CacheCleanTask(this, appCtx, info);
        h_2.a(millis).a(new core.task.TaskContinuation(task), h_2.a, pendingTasks.b());
    }

    /**
     * Calls onUpdateAvailable and returns true only when the loaded info exists and hasUpdate is
     * true; a missing pair or a null first gives false with no callback.
     */
    public static boolean dispatchIfActive(Context appCtx, String target, UpdateCallback callback) {
        Pair<NoxInfo, UpdateBean.AppUpdate> pair = NoxInfoLoader.load(appCtx, target);
        if (pair != null && pair.first != null) {
            boolean active = ((NoxInfo) pair.first).hasUpdate();

            if (active) {
                callback.onUpdateAvailable((NoxInfo) pair.first);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored NoxInfo only if UpdateValidator accepts the key built from the pair's
     * AppUpdate; unlike isActivated, hasUpdate is not checked here.
     */
    public static NoxInfo findActiveInfo(Context appCtx, String packageName) {
        Pair<NoxInfo, UpdateBean.AppUpdate> local = NoxInfoLoader.load(appCtx, packageName);
        if (local == null) {
            return null;
        }

        UpdateValidator.Key state = UpdateValidator.keyOf(local.second);
        if (!UpdateValidator.getInstance(appCtx).isValid(state)) {
            return null;
        }

        return local.first;
    }

    /**
     * PrimaryInstaller is tried first and FallbackInstaller only when it returns false, both with
     * info.filePath; when canInstall is false neither runs and false is returned.
     */
    public static boolean installViaAdapters(Context appCtx, NoxInfo info) {
        boolean installable = info.canInstall();
        boolean ret = false;

        if (installable) {
            ret = new com.miralor.install.PrimaryInstaller().install(appCtx, info, info.filePath);
            if (!ret) {
                ret = new com.miralor.install.FallbackInstaller().install(appCtx, info, info.filePath);
            }
        }

        return ret;
    }

    /**
     * Checks the app's own package: a missing pair, hasUpdate being false, or a key rejected by
     * UpdateValidator each give false.
     */
    public static boolean isActivated(Context appCtx) {
        Pair<NoxInfo, UpdateBean.AppUpdate> signatureInfo =
                NoxInfoLoader.load(appCtx, appCtx.getPackageName());

        if (signatureInfo == null) {
            return false;
        }

        NoxInfo info = signatureInfo.first;
        boolean enabled = info.hasUpdate();
        if (!enabled) {
            return false;
        }

        UpdateValidator.Key siggy = UpdateValidator.keyOf(signatureInfo.second);
        return UpdateValidator.getInstance(appCtx).isValid(siggy) && info.hasUpdate();
    }
}
