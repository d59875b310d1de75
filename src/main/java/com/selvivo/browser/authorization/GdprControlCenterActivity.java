/*
 * Screen where the user grants or withdraws each optional data permission: offline pages, ad
 * blocking, bookmarks (below Android M only), personal content, the alex switch and crash upload.
 * The first three rows use GdprPermissionController instances taken from AuthorizationManager;
 * those controllers show the dialogs and report back through onResult. The last three rows are
 * handled inline with RequestAuthDialog and RemoveAuthDialog. onCreate can stop before building
 * the layout, and contentSkipped then keeps the later lifecycle methods away from the unset views.
 * onResume refreshes the checkboxes from live settings, except on the first resume after
 * recreation, when the values saved by onSaveInstanceState win.
 */
package com.selvivo.browser.authorization;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.stats.StatsReporter;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.ApusPreference;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.CustomResult;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.ArrayList;
import java.util.List;

import org.hera.crash.CrashUploadSwitch;
import org.obvabex.common.consent.ConsentHelper;

import analytics.config.AlexSwitch;
import crash.config.CrashUploadSettings;

public class GdprControlCenterActivity extends ThemeBaseActivity implements View.OnClickListener, AuthResultCallback {

    private ApusPreference adBlockPref;
    private ApusPreference bookmarkPref;
    private ApusPreference offlineDataPref;
    private GdprPermissionController offlineDataController;
    private GdprPermissionController adBlockController;
    private GdprPermissionController bookmarkController;
    private Activity hostActivity;
    /**
     * Starts empty so the first onResume falls back to live state. After recreation it is replaced
     * by the restored bundle, and it is reset after each resume.
     */
    private Bundle savedState = new Bundle();
    /**
     * Set when onCreate returns before setContentView. The preference fields and controllers then
     * stay null, so onResume and onSaveInstanceState must return early.
     */
    private boolean contentSkipped;
    ApusPreference personalContentPref, alexPref, crashUploadPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same restriction flag goes to both GDPR hooks. If either hook returns false, or the
        // status check below fails, the activity still calls super.onCreate, which Android
        // requires, but builds no content.
        boolean restrict = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), restrict,
                this.getClass().getName())) {
            contentSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), restrict,
                this.getClass().getName())) {
            contentSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (CoreUtils.getStatus(this) != 0) {
            contentSkipped = true;
            super.onCreate(savedInstanceState);
            // Only this path calls finish here; the two hook paths return without doing so.
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr_center);
        hostActivity = this;
        TitleBar titlebar = (TitleBar) findViewById(R.id.titelbar);
        titlebar.findViewById(R.id.back_icon).setOnClickListener(this);
        offlineDataPref = (ApusPreference) findViewById(R.id.setting_save_offline_data);
        adBlockPref = (ApusPreference) findViewById(R.id.setting_auth_ad_block);
        bookmarkPref = (ApusPreference) findViewById(R.id.settings_book_mark);
        personalContentPref = (ApusPreference) findViewById(R.id.personal_content);

        // The bookmark row is shown only on API levels below 23. On newer devices it is hidden,
        // but it still gets a click listener below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bookmarkPref.setVisibility(View.VISIBLE);
        } else {
            bookmarkPref.setVisibility(View.GONE);
        }

        alexPref = (ApusPreference) findViewById(R.id.func_alex);
        crashUploadPref = (ApusPreference) findViewById(R.id.crash_upload);
        // The three controllers are read from the AuthorizationManager instance rather than
        // created here, so this screen acts on the same objects as other users of that instance.
        offlineDataController = AuthorizationManager.getInstance().offlinePageAuth;
        adBlockController = AuthorizationManager.getInstance().adBlockAuth;
        bookmarkController = AuthorizationManager.getInstance().bookmarkAuth;

        offlineDataPref.setOnClickListener(this);
        adBlockPref.setOnClickListener(this);
        bookmarkPref.setOnClickListener(this);
        personalContentPref.setOnClickListener(this);
        crashUploadPref.setOnClickListener(this);
        alexPref.setOnClickListener(this);
        findViewById(R.id.manager_data_feedback).setOnClickListener(this);
        findViewById(R.id.feedback_dpo).setOnClickListener(this);
        if (AppSettings.getInstance(context).nightMode) {
            findViewById(R.id.container).setBackgroundColor(0xff000000);
            findViewById(R.id.divider).setBackgroundColor(0x1affffff);
        } else {
            findViewById(R.id.container).setBackgroundColor(0xffffffff);
            findViewById(R.id.divider).setBackgroundColor(0x1a000000);
        }
    }

    /**
     * A controller calls this after its dialog resolves. authType 1, 8 and 64 select the
     * offline-data, ad-block and bookmark row; any other value is ignored. On agree the result is
     * applied and the row checked; on refusal the grant is revoked and the row unchecked. A
     * controller that reports agreement with a null result, as its -1 icon path does, gives
     * applyResult nothing to apply, so only the checkbox changes.
     */
    @Override
    public final void onResult(int authType, boolean agree, CustomResult customResult) {
        if (agree) {
            switch (authType) {
                case 1:
                    offlineDataController.applyResult(customResult);
                    offlineDataPref.setChecked(true);
                    break;
                case 8:
                    adBlockController.applyResult(customResult);
                    adBlockPref.setChecked(true);
                    break;
                case 64:
                    bookmarkController.applyResult(customResult);
                    bookmarkPref.setChecked(true);
                    break;
            }
        } else {
            switch (authType) {
                case 1:
                    offlineDataController.revoke();
                    offlineDataPref.setChecked(false);
                    break;
                case 8:
                    adBlockController.revoke();
                    adBlockPref.setChecked(false);
                    break;
                case 64:
                    bookmarkController.revoke();
                    bookmarkPref.setChecked(false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three controller rows call toggle, which uses the current grant to decide whether to
        // ask for or withdraw permission. This screen's checkboxes are updated later through
        // onResult, not here.
        switch (v.getId()) {
            case R.id.setting_save_offline_data:
                offlineDataController.toggle(hostActivity, this);
                break;
            case R.id.setting_auth_ad_block:
                adBlockController.toggle(hostActivity, this);
                break;
            case R.id.settings_book_mark:
                bookmarkController.toggle(hostActivity, this);
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.personal_content:
                // For the inline rows the current setting, not the checkbox, picks the dialog:
                // enabled leads to the remove dialog, disabled to the request dialog. The setting
                // and the checkbox change only inside the dialog listeners, so dismissing or
                // declining leaves both as they were.
                if (ConsentHelper.isPersonalContentEnabled(context)) {
                    new RemoveAuthDialog(this, R.string.remove_auth_title,
                            R.string.remove_personal_content_sub_title, "personal_content",
                            new RemoveAuthDialog.RemoveAuthListener() {
                                @Override
                                public void onConfirm() {
                                    personalContentPref.setChecked(false);
                                    ConsentHelper.setPersonalContentEnabled(context, false);
                                }

                                @Override
                                public void onDecline() {
                                }
                            }).show();
                } else {
                    // Unlike the alex and crash-upload rows, no description list is passed here.
                    new RequestAuthDialog(this, R.drawable.personal_content,
                            R.string.personal_content_request_auth_title, "personal content", null,
                            new RequestAuthDialog.RequestAuthListener() {
                                @Override
                                public void onAgree() {
                                    personalContentPref.setChecked(true);
                                    ConsentHelper.setPersonalContentEnabled(context, true);
                                }


                                @Override
                                public void onClose() {
                                }
                            }).show();
                }
                break;

            case R.id.func_alex:

                if (AlexSwitch.isEnabled()) {
                    new RemoveAuthDialog(this, R.string.remove_auth_title,
                            R.string.alex_remove_auth_subtitle, "alex", new RemoveAuthDialog.RemoveAuthListener() {
                        @Override
                        public void onConfirm() {
                            AlexSwitch.setEnabled(false);
                            alexPref.setChecked(false);
                            StatsReporter.logClick("click_confirm_remove_auth_dialog", "alex");
                        }

                        @Override
                        public void onDecline() {
                            StatsReporter.logClick("click_cancel_remove_auth_dialog", "alex");
                        }
                    }).show();
                    // The show event is logged right after show() returns, whatever the user later
                    // answers. The click events are logged from the listeners.
                    StatsReporter.logShow("show_event_display_remove_auth_dialog", "alex");
                } else {
                    // Four localized strings describe the data involved, and they are passed to
                    // the dialog in this order.
                    List<String> list = new ArrayList<String>();
                    list.add(this.context.getString(R.string.alex_auth_config_app_info));
                    list.add(this.context.getString(R.string.alex_auth_config_system_info));
                    list.add(this.context.getString(R.string.alex_auth_config_device_info));
                    list.add(this.context.getString(R.string.alex_auth_config_behavior));
                    new RequestAuthDialog(this, R.drawable.user_experience,
                            R.string.alex_request_auth_subtitle, "打点授权", list
                            , new RequestAuthDialog.RequestAuthListener() {
                        @Override
                        public void onAgree() {
                            AlexSwitch.setEnabled(true);
                           alexPref.setChecked(true);
                           StatsReporter.logClick("click_agree_request_auth_dialog", "alex");
                        }

                        @Override
                        public void onClose() {
                            StatsReporter.logClick("click_cancel_request_auth_dialog", "alex");
                        }
                    }).show();
                    StatsReporter.logShow("show_event_display_request_auth_dialog", "alex");
                }
                break;
            case R.id.crash_upload:
                // Same pattern as the other inline rows: the checkbox and CrashUploadSwitch change
                // together, and only after the user confirms or agrees.
                if (CrashUploadSettings.isEnabled(context)) {
                    new RemoveAuthDialog(this, R.string.remove_auth_title,
                            R.string.remove_crash_upload_sub_title, "alex", new RemoveAuthDialog.RemoveAuthListener() {
                        @Override
                        public void onConfirm() {
                            crashUploadPref.setChecked(false);
                            CrashUploadSwitch.setEnabled(context, false);
                        }

                        @Override
                        public void onDecline() {
                        }
                    }).show();
                } else {
                    List<String> list = new ArrayList<String>();
                    list.add(this.context.getString(R.string.crash_upload_auth_config_app_info));
                    list.add(this.context.getString(R.string.crash_upload_auth_config_system_info));
                    list.add(this.context.getString(R.string.crash_upload_auth_config_device_info));
                    list.add(this.context.getString(R.string.crash_upload_auth_config_crash_info));
                    new RequestAuthDialog(this, R.drawable.crash_upload,
                            R.string.crash_upload_request_auth_title, "crash upload", list
                            , new RequestAuthDialog.RequestAuthListener() {
                        @Override
                        public void onAgree() {
                            crashUploadPref.setChecked(true);
                            CrashUploadSwitch.setEnabled(context, true);
                        }

                        @Override
                        public void onClose() {
                        }
                    }).show();
                }
                break;
            case R.id.manager_data_feedback:
                // Both feedback rows show the same dialog type with a different title, description
                // and address. The boolean passed to showEmail is the only other difference.
                EmailConfirmDialog dialog = new EmailConfirmDialog(this, R.string.manager_data_feedback_title, R.string.manager_data_feedback_desc);
                dialog.showEmail("privacy@browser.example", false);
                UiUtils.showDialogSafely(dialog);
                break;
            case R.id.feedback_dpo:
                // dialog was declared in the previous case. All cases of a Java switch share one
                // scope, so it is reassigned here rather than declared again.
                dialog = new EmailConfirmDialog(this, R.string.feedback_dpo_title, R.string.feedback_dpo_desc);
                dialog.showEmail("dpo@browser.example", true);
                UiUtils.showDialogSafely(dialog);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentSkipped) {
            return;
        }
        // Each row prefers the value in savedState and falls back to live state. After recreation
        // the system calls onRestoreInstanceState before onResume, so the first resume shows the
        // states captured at save time. For example, if ad blocking was granted when the state was
        // saved, the row appears checked even if the grant has changed since.
        adBlockPref.setChecked(savedState.getBoolean("adblock", adBlockController.isGranted()));
        bookmarkPref.setChecked(savedState.getBoolean("bookmark", bookmarkController.isGranted()));
        offlineDataPref.setChecked(savedState.getBoolean("offlinePage", offlineDataController.isGranted()));
        personalContentPref.setChecked(savedState.getBoolean("personal_content", ConsentHelper.isPersonalContentEnabled(context)));
        alexPref.setChecked(savedState.getBoolean("alex", AlexSwitch.isEnabled()));
        crashUploadPref.setChecked(savedState.getBoolean("crash_upload", CrashUploadSettings.isEnabled(context)));
        // After this reset, later resumes, such as returning from another screen, read live state
        // again.
        savedState = new Bundle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (contentSkipped) {
            return;
        }
        // These keys must match the ones onResume reads; a missing key makes onResume use live
        // state instead.
        outState.putBoolean("adblock", adBlockController.isGranted());
        outState.putBoolean("alex", AlexSwitch.isEnabled());
        outState.putBoolean("bookmark", bookmarkController.isGranted());
        outState.putBoolean("offlinePage", offlineDataController.isGranted());

        List<ConsentHelper.ConsentState> checkResults = ConsentHelper.getConsentStates(this.context);
        boolean hasPersonalAd = false;
        boolean found = false;
        // An MDS_2003 entry alone decides the personal_ad flag, whatever its status. Only when
        // there is no MDS_2003 entry can an MDS_2001 entry with status 1 set the flag. For states
        // [MDS_2001 status 1, MDS_2003 status 0] the result is false; for [MDS_2001 status 1]
        // alone it is true.
        for (ConsentHelper.ConsentState state : checkResults) {
            // 优先以 MDS_2003 的状态为准
            if (state.id.equals("MDS_2003")) {
                hasPersonalAd = state.status == 1;
                found = true;
                break;
            }
        }
        if (!found) {
            for (ConsentHelper.ConsentState state : checkResults) {
                if (state.id.equals("MDS_2001") && state.status == 1) {
                    hasPersonalAd = true;
                    break;
                }
            }
        }
        outState.putBoolean("personal_ad", hasPersonalAd);
        outState.putBoolean("personal_content", ConsentHelper.isPersonalContentEnabled(context));
        outState.putBoolean("crash_upload", CrashUploadSettings.isEnabled(context));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The bundle is kept so the next onResume can apply it. It is only read, never written
        // back.
        savedState = savedInstanceState;
    }

}
