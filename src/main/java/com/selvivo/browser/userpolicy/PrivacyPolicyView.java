package com.selvivo.browser.userpolicy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.apus.web.browser.pro.R;

import org.welmero.RemoteConfigStrings;

/**
 * The first-run policy screen's body: what the user agrees to, links to the user agreement and the
 * privacy policy, and the agree and decline buttons.
 */
public class PrivacyPolicyView extends FrameLayout implements View.OnClickListener {
    private PolicyActionListener listener;
    private View content;
    private View buttons;
    private View agreeButton;
    private View declineButton;

    public PrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.privacy_policy_view, this);
        content = findViewById(R.id.policy_content);
        buttons = findViewById(R.id.policy_buttons);
        agreeButton = findViewById(R.id.policy_agree);
        declineButton = findViewById(R.id.policy_decline);
        agreeButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        findViewById(R.id.policy_user_agreement).setOnClickListener(this);
        findViewById(R.id.policy_privacy_link).setOnClickListener(this);
    }

    public void setUserPolicyActionCallBack(PolicyActionListener listener) {
        this.listener = listener;
    }

    public void setButtonsEnabled(boolean enabled) {
        agreeButton.setEnabled(enabled);
        declineButton.setEnabled(enabled);
    }

    public void setButtonsVisible(boolean visible) {
        buttons.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * A terms page covered the policy text; it shows again.
     */
    public void onTermsPageClosed() {
        content.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.policy_agree:
                listener.onPolicyAgreed(true);
                break;
            case R.id.policy_decline:
                listener.onPolicyAgreed(false);
                break;
            case R.id.policy_user_agreement:
                content.setVisibility(INVISIBLE);
                listener.showTermsPage(RemoteConfigStrings.getString("jHgvIyC",
                        "http://privacy.browser.example/policy/com_example_web_browser_pro/ALL/en/543/user_privacy.html"));
                break;
            case R.id.policy_privacy_link:
                content.setVisibility(INVISIBLE);
                listener.showTermsPage(RemoteConfigStrings.getString("jHURjkf",
                        "http://privacy.browser.example/policy/com_example_web_browser_pro/ALL/en/542/privacy.html"));
                break;
            default:
                break;
        }
    }

    /**
     * The policy screen's answers: agree or decline, and which terms page to show.
     */
    public interface PolicyActionListener {
        void onPolicyAgreed(boolean agreed);

        void showTermsPage(String url);
    }
}
