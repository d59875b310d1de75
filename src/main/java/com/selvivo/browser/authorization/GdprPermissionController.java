/*
 * Wraps one feature's GDPR data modules: checks whether the user has granted them, asks for or
 * withdraws that grant, and reports the outcome to an AuthResultCallback. The constructor derives
 * two module lists and a list of data descriptions from the ExposedDataWrapper. isGranted,
 * applyResult and revoke pass those lists to GdprManager or CustomResult. toggle is the usual
 * entry point: it calls isGranted, then either shows a removal dialog or calls requestPermission.
 * Analytics show and click events are logged under analyticsTag at each step.
 */
package com.selvivo.browser.authorization;

import android.app.Activity;
import android.content.Context;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.stats.StatsReporter;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.CustomResult;
import com.zalrelin.manager.GdprManager;
import com.zalrelin.manager.GdprResult;
import com.zalrelin.manager.api.ExposedDataWrapper;
import com.zalrelin.manager.api.GdprModule;
import com.zalrelin.manager.api.SimpleGdprModule;

import java.util.ArrayList;
import java.util.List;

public final class GdprPermissionController {
    private Context context;
    /**
     * -1 marks a feature that uses GdprManager's own request flow instead of RequestAuthDialog. It
     * also makes isGranted check only the necessary data.
     */
    private int requestIconRes;
    private int removeTitleRes;
    private int requestSubtitleRes;
    private int removeSubtitleRes;
    /**
     * Private and assigned only here, so toggle always confirms removal with a dialog and
     * requestPermission always shows RequestAuthDialog in its custom branch.
     */
    private boolean requireConfirm = true;
    private ArrayList<SimpleGdprModule> allModules;
    private ArrayList<SimpleGdprModule> necessaryModules;
    ExposedDataWrapper dataWrapper;
    final List<String> descriptions;
    String analyticsTag;
    private int authType;

    public GdprPermissionController(Context context, ExposedDataWrapper dataWrapper,
                                    int requestIconRes, int requestSubtitleRes, int removeSubtitleRes, int authType, String analyticsTag) {
        this.context = context;
        this.dataWrapper = dataWrapper;
        this.requestIconRes = requestIconRes;
        this.requestSubtitleRes = requestSubtitleRes;
        this.removeTitleRes = R.string.remove_auth_title;
        this.removeSubtitleRes = removeSubtitleRes;
        this.analyticsTag = analyticsTag;
        this.authType = authType;

        allModules = new ArrayList<SimpleGdprModule>();
        necessaryModules = new ArrayList<SimpleGdprModule>();

        // Builds two parallel lists with one entry per module. allModules holds every data id.
        // necessaryModules holds only the ids not flagged unnecessary. For example, a module with
        // data a (necessary) and b (unnecessary) gives {a, b} and {a}.
        for (GdprModule module : this.dataWrapper.getModuleList()) {
            SimpleGdprModule allDataModule = SimpleGdprModule.getInstance().setModuleId(module.getModuleId());
            SimpleGdprModule necessaryDataModule = SimpleGdprModule.getInstance().setModuleId(module.getModuleId());
            for (GdprModule.ModuleData data : module.getDataList()) {
                allDataModule.addDataId(data.id);
                if (!data.unnecessary) {
                    necessaryDataModule.addDataId(data.id);
                }
            }
            allModules.add(allDataModule);
            necessaryModules.add(necessaryDataModule);
        }
        // descriptions feeds RequestAuthDialog. authType 256 leaves it empty, 128 keeps only the
        // descriptions of necessary data, and any other type keeps every description in module
        // order.
        descriptions = new ArrayList<String>();
        if (this.authType != 256) {
            for (GdprModule module : this.dataWrapper.getModuleList()) {
                for (GdprModule.ModuleData data : module.getDataList()) {
                    if (this.authType == 128) {
                        if (!data.unnecessary) {
                            descriptions.add(data.desc);
                        }
                    } else {
                        descriptions.add(data.desc);
                    }
                }
            }
        }
    }

    /**
     * When CoreUtils.isGdprRequired is false, every feature counts as granted. Otherwise a -1 icon
     * checks only necessaryModules, so optional data need not be granted, and any other icon
     * requires every data id in allModules.
     */
    public final boolean isGranted() {
        return CoreUtils.isGdprRequired(ApusBrowserApplication.appContext)
                ? requestIconRes == -1 ? GdprManager.checkPermission(context, necessaryModules)
                : GdprManager.checkPermission(context, allModules) : true;
    }


    /**
     * Grants through the CustomResult supplied by GdprManager's custom flow. A null result, as the
     * -1 path produces, changes nothing.
     */
    public final void applyResult(CustomResult customResult) {
        if (customResult != null) {
            customResult.agree(allModules);
        }
    }

    /**
     * Removes every data id in allModules, including optional ones, whichever list isGranted
     * checked.
     */
    public final void revoke() {
        GdprManager.removePermission(context, allModules);
    }

    /**
     * 向用户请求该功能的授权。
     */
    public final void requestPermission(Activity hostActivity, final AuthResultCallback callback) {
        // The fields are copied into final locals that the anonymous callbacks capture, which
        // fixes their values at request time.
        final int requestIcon = requestIconRes;
        final int requestSubtitle = requestSubtitleRes;
        final int authType = this.authType;
        if (requestIcon == -1) {
            // In this branch GdprManager's own result decides the outcome: agree reports success
            // with a null CustomResult, and reject only logs.
            GdprManager.requestFeaturesPermission(hostActivity, dataWrapper, new GdprResult() {
                @Override
                protected void agree() {
                    if (callback != null) {
                        callback.onResult(authType, true, null);
                    }
                    StatsReporter.logClick("click_agree_request_auth_dialog", analyticsTag);
                }

                @Override
                protected void reject() {
                    StatsReporter.logClick("click_cancel_request_auth_dialog", analyticsTag);
                }
            });
        } else {
            final boolean confirm = requireConfirm;
            final Activity activity = hostActivity;
            // Here agree and reject stay empty. The outcome comes from introduceCustom, which
            // returns true in both of its branches, after either showing RequestAuthDialog or
            // applying the result directly.
            GdprManager.requestFeaturesPermission(hostActivity, dataWrapper, new GdprResult() {
                @Override
                protected void agree() {
                }

                @Override
                protected void reject() {
                }

                @Override
                protected boolean introduceCustom(CustomResult customResult) {
                    if (confirm) {
                        final CustomResult result = customResult;
                        new RequestAuthDialog(activity, requestIcon, requestSubtitle,
                                dataWrapper.getFeatureId(), descriptions, new RequestAuthDialog.RequestAuthListener() {
                            @Override
                            public void onAgree() {
                                // The callback is notified first, then the CustomResult is applied
                                // to allModules and the click is logged.
                                if (callback != null) {
                                    callback.onResult(authType, true, result);
                                }
                                applyResult(result);
                                StatsReporter.logClick("click_agree_request_auth_dialog", analyticsTag);
                            }

                            @Override
                            public void onClose() {
                                StatsReporter.logClick("click_cancel_request_auth_dialog", analyticsTag);
                            }
                        }).show();
                    } else {
                        if (callback != null) {
                            callback.onResult(authType, true, customResult);
                        }
                        applyResult(customResult);
                        StatsReporter.logClick("click_agree_request_auth_dialog", analyticsTag);
                    }

                    return true;
                }
            });
        }
        // Logged once per request as soon as the flow starts, whichever branch ran and before the
        // user answers.
        StatsReporter.logShow("show_event_display_request_auth_dialog", analyticsTag);
    }

    /**
     * 弹出请求用户授权框；如果用户已授权则弹出解除授权框
     */
    public final void toggle(Activity hostActivity, final AuthResultCallback callback) {
        // The grant is read again on each call, so the branch follows the stored state, not any
        // checkbox.
        if (isGranted()) {
            if (requireConfirm) {
                int removeTitle = removeTitleRes;
                int removeSubtitle = removeSubtitleRes;
                final int authType = this.authType;
                new RemoveAuthDialog(hostActivity, removeTitle, removeSubtitle,
                        dataWrapper.getFeatureId(), new RemoveAuthDialog.RemoveAuthListener() {
                    @Override
                    public void onConfirm() {
                        if (callback != null) {
                            // The callback fires before revoke, and only when the user confirms;
                            // declining keeps the grant and logs a cancel click.
                            callback.onResult(authType, false, null);
                        }
                        revoke();
                        StatsReporter.logClick("click_confirm_remove_auth_dialog", analyticsTag);
                    }

                    @Override
                    public void onDecline() {
                        StatsReporter.logClick("click_cancel_remove_auth_dialog", analyticsTag);
                    }
                }).show();
            } else {
                if (callback != null) {
                    callback.onResult(authType, false, null);
                }
                revoke();
                StatsReporter.logClick("click_confirm_remove_auth_dialog", analyticsTag);
            }
            // This show event is logged in both branches, including the immediate-revoke one where
            // no dialog appears.
            StatsReporter.logShow("show_event_display_remove_auth_dialog", analyticsTag);
        } else {
            requestPermission(hostActivity, callback);
        }
    }
}
