/*
 * Shows the privacy policy screen at startup and, once consent is given or not needed, starts the
 * guide activity and finishes. onCreate first runs the GDPR checks and a show-status check; only
 * when all of them pass does it set up the policy view, with its buttons hidden and disabled. A
 * message sent two seconds later then either launches at once, when consent is not needed or is
 * already stored, or reveals the buttons. The terms open in a PolicyWebView inflated from a stub
 * on first use, and back presses walk its history before closing it.
 */
package com.selvivo.browser.userpolicy;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ProcessBaseActivity;
import com.lanvavik.browser.stats.StatsReporter;
import com.lanvavik.browser.utils.UiUtils;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.guide.activity.FantasyGuideActivity;
import com.zalrelin.manager.GDPRActivityHook;

import org.homeplanet.sharedpref.SharedPref;
import org.obvabex.common.prefs.PrefUtils;

/**
 * 隐私政策页面
 *
 */

public class BrowserUserPolicyActivity extends ProcessBaseActivity implements PrivacyPolicyView.PolicyActionListener {

    private ViewStub termsViewStub; // 条款网页容器
    private PolicyWebView policyWebView;
    private PrivacyPolicyView policyView; // 隐私条款
    /**
     * Set by completeAndLaunch so the guide starts at most once, even if the delayed message and a
     * button tap both reach it.
     */
    private boolean agreed = false;

    /**
     * Handles only message 100, which onCreate sends. If consent is not needed or is already
     * stored, it goes straight to the guide; otherwise the buttons hidden in onCreate become
     * visible and enabled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    //无需展示隐私条款时直接跳转
                    if (!CoreUtils.needsPolicyConsent()) {
                        completeAndLaunch(null);
                        break;
                    }
                    // Reads the flag that completeAndLaunch writes, so a user who agreed on an
                    // earlier start skips the buttons.
                    boolean hasAgree = SharedPref.getBoolean(context, "service_process_sp", "sp_key_has_agree_policy_and_agreement");
                    //如果已同意隐私政策，直接跳转
                    if (hasAgree) {
                        completeAndLaunch(null);
                        break;
                    } else {
                        policyView.setButtonsEnabled(true);
                        policyView.setButtonsVisible(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private PolicyReceiver closeReceiver = null;

    private Context context;

    private boolean gdprBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When a check fails, the activity returns right after super.onCreate, which Android
        // requires before returning, and no views are inflated.
        boolean isRestricted = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        boolean gdprGlobalCheck = GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), isRestricted, this.getClass().getName());
        if (!gdprGlobalCheck) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        boolean gdprLocalCheck = GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), isRestricted, this.getClass().getName());
        if (!gdprLocalCheck) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any non-zero status also finishes the activity at once.
        int showStatus = CoreUtils.getShowStatus(this);
        if (showStatus != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏

        setContentView(R.layout.activity_user_policy);
        context = this;

        policyView = (PrivacyPolicyView) findViewById(R.id.privacy_policy);
        termsViewStub = (ViewStub) findViewById(R.id.search_in_page_viewstub);

        policyView.setUserPolicyActionCallBack(this);
        policyView.setButtonsVisible(false);
        policyView.setButtonsEnabled(false);

        // The buttons stay hidden for the 2000 ms delay; the message then decides whether to
        // launch or to show them.
        handler.sendEmptyMessageDelayed(100, 2000); //延迟显示guide

    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "user_privacy_view");
        StatsReporter.logEvent(67240565, bundle);
        // Registration and removal are wrapped so that an exception from either does not escape
        // the lifecycle callback.
        try {
            if (closeReceiver == null) {
                closeReceiver = new PolicyReceiver();
            }
            // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when, for example, the home key is pressed;
            // the receiver only logs it.
            IntentFilter closeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(closeReceiver, closeFilter);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume, so the receiver is active
        // only while the screen is in front.
        try {
            if (closeReceiver != null) {
                context.unregisterReceiver(closeReceiver);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the terms page history; once there is none left, it frees
        // the web view's memory.
        if (policyWebView != null) {
            if (policyWebView.webView != null && policyWebView.webView.canGoBack()) {
                policyWebView.webView.goBack();
                return;
            }
            if (policyWebView.webView != null) {
                policyWebView.webView.freeMemory();
            }
        }
        // With the terms page showing, back hides it and tells the policy view. Otherwise the
        // pending launch message is removed, so it cannot start the guide after the user leaves.
        if (policyWebView != null && policyWebView.getVisibility() == View.VISIBLE) {
            policyWebView.setVisibility(View.GONE);
            policyView.onTermsPageClosed();
        } else {
            handler.removeMessages(100);
            finish();
            StatsReporter.logOperation("user_privacy_policy_on_back_press");
        }
    }

    /**
     * 用户同意或拒绝隐私条款
     */
    @Override
    public final void onPolicyAgreed(boolean agreed) {
        // Forwards the original request. An extra_url becomes an ACTION_VIEW limited to this
        // package. Otherwise a WEB_SEARCH action is re-sent with its voice flag and query. Any other entry
        // gives null, and the guide starts without a forwarded intent.
        if (agreed) {
            String url = getIntent().getStringExtra("extra_url");
            Intent intent = null;
            if (!TextUtils.isEmpty(url)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(getPackageName());
                intent.setData(Uri.parse(url));
            } else {
                String action = getIntent().getAction();
                if (TextUtils.equals(action, "com.apus.web.browser.pro.action.WEB_SEARCH")
                        || TextUtils.equals(action, Intent.ACTION_WEB_SEARCH)) {
                    intent = new Intent(action);
                    intent.putExtra("hasClickVoiceBtn", getIntent().getBooleanExtra("hasClickVoiceBtn", false));
                    intent.putExtra(SearchManager.QUERY, getIntent().getStringExtra(SearchManager.QUERY));
                    intent.setPackage(getPackageName());
                }
            }
            completeAndLaunch(intent);
            // The show_already flag is set after the launch; the consent flag itself is written
            // inside completeAndLaunch.
            PrefUtils.setBoolean(context, "show_already", true);
        } else {
            // Declining keeps the screen open and shows a toast of the message followed by the
            // user agreement and privacy policy titles, joined with " & ".
            UiUtils.showToast(context, context.getString(R.string.toast_agree_privacy_and_user_agreement) + " "
                    + context.getString(R.string.user_agreement) + " & " + context.getString(R.string.privacy_policy));
        }
    }

    /**
     * 进入用户协议或隐私条款界面
     */
    @Override
    public final void showTermsPage(String url) {
        StatsReporter.logOperation("user_privacy_policy_terms_and_privacy");

        // The stub is inflated only once; later calls reuse the same view.
        if (termsViewStub != null && policyWebView == null) {
            policyWebView = (PolicyWebView) termsViewStub.inflate();
        }
        // Loading happens only while the view is hidden, so a second call while it is showing does
        // nothing.
        if (policyWebView.getVisibility() == View.GONE) {
            policyWebView.setVisibility(View.VISIBLE);
            // If earlier pages are in its history, memory is freed now and freed again after the
            // next history update, through pageLoadPending.
            if (policyWebView.webView != null && policyWebView.webView.getBackForwardList().getSize() > 0) {
                policyWebView.webView.freeMemory();
                policyWebView.pageLoadPending = true;
            }
            policyWebView.progressBar.setVisibility(View.VISIBLE);
            policyWebView.progressBar.setProgressBarVisible(true);
            policyWebView.webView.loadUrl(url);
        }
    }

    /**
     * 记录同意状态，启动引导页并结束当前页面
     */
    private void completeAndLaunch(Intent intent) {
        // The order matters: the consent flag is stored before the guide starts, and agreed is set
        // before finish, so any later call does nothing.
        if (!agreed) {
            SharedPref.setBoolean(context, "service_process_sp", "sp_key_has_agree_policy_and_agreement", true);
            if (intent != null) {
                // A forwarded intent travels wrapped under intent_key; with none, the guide starts
                // with a null intent.
                Intent launchIntent = new Intent();
                launchIntent.putExtra("intent_key", intent);
                FantasyGuideActivity.start(context, launchIntent);
            } else {
                FantasyGuideActivity.start(context, null);
            }
            // Passing 0, 0 turns off the transition animation between this screen and the guide.
            overridePendingTransition(0, 0);
            agreed = true;
            finish();
        }
    }


    private final class PolicyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                StatsReporter.logOperation("user_privacy_policy_on_home_press");
            }
        }
    }
}
