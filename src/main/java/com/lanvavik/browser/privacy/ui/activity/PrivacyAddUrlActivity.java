/*
 * Form screen that saves one site, from a typed name and URL, as a privacy bookmark. It runs the
 * same consent and restriction gates as the sites picker before inflating its layout. On save it
 * checks the name for punctuation and both fields for emptiness, then adds the bookmark and
 * returns result 1, which PrivacyAddSitesActivity uses to close as well.
 */
package com.lanvavik.browser.privacy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.utils.DefaultBrowserUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyAddUrlActivity extends PrivacyBaseActivity implements View.OnClickListener {

    private boolean gdprBlocked;
    private EditText websiteNameInput;
    private EditText urlInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failed gate calls super.onCreate and returns with no layout, leaving both inputs null.
        boolean globalSwitchOn = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        boolean ret = GDPRActivityHook.GDPRGlobalCheckInActivity(
                this, getIntent(), globalSwitchOn, this.getClass().getName());

        if (!ret) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        ret = GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), globalSwitchOn, this.getClass().getName());

        if (!ret) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        int gdprCode = CoreUtils.getRestrictionState(this);
        if (gdprCode != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_add_url_layout);
        findViewById(R.id.back_icon).setOnClickListener(this);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setRightImageSrc(R.drawable.save_icon);
        findViewById(R.id.right_image).setOnClickListener(this);
        websiteNameInput = (EditText) findViewById(R.id.website_name);
        urlInput = (EditText) findViewById(R.id.url);
        DefaultBrowserUtils.showKeyboard(websiteNameInput);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.right_image:
                String webSiteName = websiteNameInput.getText().toString().trim();
                // Only the trimmed name is tested against this class of ASCII and full-width
                // punctuation. For example, "news.site" is rejected because '.' is in the class.
                // The URL is checked only for emptiness.
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
                // Every failure, whether a blank name, a punctuation hit or a blank URL, shows the
                // same toast and keeps the form open. A name of only spaces trims to empty.
                if (!TextUtils.isEmpty(webSiteName)) {
                    Matcher matcher = pattern.matcher(webSiteName);
                    if (matcher.find()) {
                        UiUtils.showToast(context, context.getString(R.string.enter_valid_url_prompt), 1);
                        break;
                    }
                    String urlDest = urlInput.getText().toString().trim();
                    if (TextUtils.isEmpty(urlDest)) {
                        UiUtils.showToast(context, context.getString(R.string.enter_valid_url_prompt), 1);
                    } else {
                        // The last argument is true here, while the picker passes false for the
                        // same call.
                        BrowserDataManager.getInstance().addBookmark(urlDest, webSiteName, null, true);
                        setResult(1);
                        finish();
                    }
                } else {
                    UiUtils.showToast(context, context.getString(R.string.enter_valid_url_prompt), 1);
                }
                break;
        }
    }
}
