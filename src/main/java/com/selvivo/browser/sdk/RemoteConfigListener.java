/*
 * Listener for remote-config callbacks whose file-update handler routes changed prop files to
 * background tasks. In the ":core" process, browser_global.prop queues GlobalPropUpdateTask,
 * alex.prop queues AnalyticsPropUpdateTask, and browser_common_new.prop or s_p_global.prop queue a
 * PropFileUpdateTask carrying the file name. All three run on the shared TaskExecutor rather than
 * on the callback's thread.
 */
package com.selvivo.browser.sdk;

import android.text.TextUtils;

import com.lanvavik.browser.app.ApusBrowserApplication;

import java.util.List;

import org.obvabex.common.thread.TaskExecutor;
import org.obvabex.common.utils.ProcessUtils;
import org.welmero.bean.ActivationBean;
import org.welmero.bean.RemoteConfigUpdateBean;
import org.welmero.listener.NeptuneListener;

public final class RemoteConfigListener implements NeptuneListener {
    public RemoteConfigListener() {
    }

    @Override
    public final void onActivateSuccess(ActivationBean activationBean) {
    }

    @Override
    public final void onFileUpdate(String fileName, String filePath) {
        // only the ":core" process reacts to updated prop files
        if ((ApusBrowserApplication.appContext.getPackageName() + ":core").equals(ProcessUtils.getProcessName())) {
            // Empty names and names not listed are ignored; matching is exact and case-sensitive,
            // so "Alex.prop" queues nothing.
            if (!TextUtils.isEmpty(fileName)) {
                if ("browser_global.prop".equals(fileName)) {
                    TaskExecutor.getInstance().execute(new GlobalPropUpdateTask());
                } else if ("alex.prop".equals(fileName)) {
                    TaskExecutor.getInstance().execute(new AnalyticsPropUpdateTask());
                } else if ("browser_common_new.prop".equals(fileName) || "s_p_global.prop".equals(fileName)) {
                    TaskExecutor.getInstance().execute(new PropFileUpdateTask(fileName));
                }
            }
        } else if (ApusBrowserApplication.appContext.getPackageName().equals(ProcessUtils.getProcessName()) && TextUtils.isEmpty(fileName)) {
        }
    }

    @Override
    public final void onRemoteConfigUpdate(RemoteConfigUpdateBean bean) {
        // A null bean, a null module list, null entries and entries with empty names are all
        // passed over without error.
        if (bean != null && bean.modules != null) {
            for (RemoteConfigUpdateBean.ModuleBean moduleBean : bean.modules) {
                if (moduleBean != null && !TextUtils.isEmpty(moduleBean.name) &&
                        !("Trade_NotifyAds".equalsIgnoreCase(moduleBean.name) ||
                                "Trade_CallShow".equalsIgnoreCase(moduleBean.name) ||
                                "Trade_AppExit".equalsIgnoreCase(moduleBean.name) ||
                                "g_trade_locker_v5_ad".equalsIgnoreCase(moduleBean.name) ||
                                "g_trade_locker_v5".equalsIgnoreCase(moduleBean.name) ||
                                "Trade_Uninstall".equalsIgnoreCase(moduleBean.name) ||
                                "g_trade_splash_v2".equalsIgnoreCase(moduleBean.name) ||
                                !"g_popup_scene".equalsIgnoreCase(moduleBean.name))) {
                }
            }
        }
    }

    @Override
    public final void onRemoteGlobalConfigUpdate(List<String> list) {
    }
}
