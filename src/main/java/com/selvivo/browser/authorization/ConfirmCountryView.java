/*
 * Shows a banner naming the country the app detected and lets the user either accept it or open
 * the country settings screen. Construction turns the detected code into a display name, caches
 * names in a static map shared by all instances, and applies night or day colours. Accepting
 * stores the confirmation in shared preferences and hides the view. Changing only launches the
 * settings activity, so the view stays visible until the user accepts.
 */
package com.selvivo.browser.authorization;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.prefs.AppSettings;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.guide.activity.CountrySettingActivity;
import com.zalrelin.guide.activity.dialog.CountryDialog;

import java.util.HashMap;
import java.util.Locale;

import org.homeplanet.prefs.SharedPrefs;

/**
 * 支持用户手动更改国家
 */
public class ConfirmCountryView extends FrameLayout implements View.OnClickListener {

    private TextView messageView;
    private TextView confirmButton;
    private Context context;
    private TextView changeCountryButton;
    private LinearLayout contentBg;
    /**
     * Process-wide cache from upper-case country code to the name found in
     * CountryDialog.COUNTRIES. Only successful lookups are stored, so each new instance scans the
     * list again for a code with no match.
     */
    private static HashMap<String , String> countryNames = new HashMap<String , String>();

    public ConfirmCountryView(Context context) {
        super(context);
        init(context);
    }

    public ConfirmCountryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfirmCountryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends up here. The layout must be inflated into this frame before any
     * findViewById call, or those lookups return null.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.confirm_country_view, this, true);
        confirmButton = (TextView) findViewById(R.id.to_to_setting);
        messageView = (TextView) findViewById(R.id.desc);
        String countryName = null;
        String code = CoreUtils.getCountryCode(context);
        if (!TextUtils.isEmpty(code)) {
            // Upper-casing with Locale.US keeps the key the same whatever the device locale. For
            // example, "de" becomes "DE" both for the cache and for the comparison with
            // country.code.
            code = code.toUpperCase(Locale.US);
            if (countryNames.containsKey(code)) {
                countryName = countryNames.get(code);
            } else {
                for (CountryDialog.Country country : CountryDialog.COUNTRIES) {
                    if (code.equals(country.code)) {
                        countryName = country.name;
                        countryNames.put(code, countryName);
                        break;
                    }
                }
            }
        }
        // countryName stays null when the code is empty or has no entry in COUNTRIES; the
        // locale's display name for the code is shown instead.
        if (countryName == null) {
            countryName = TextUtils.isEmpty(code) ? "" : new Locale("", code).getDisplayCountry();
        }
        // The resolved name, which may be empty, fills the placeholder of dear_user_content.
        // setMessage can later replace the whole text.
        messageView.setText(context.getString(R.string.dear_user_content, countryName));
        contentBg = (LinearLayout) findViewById(R.id.content_bg);
        changeCountryButton = (TextView) findViewById(R.id.change_country_view);
        changeCountryButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Colours are chosen only once, here, so switching night mode after construction does not
        // repaint this view.
        if (AppSettings.getInstance(this.context).nightMode) {
            contentBg.setBackgroundColor(0xFF000000);
            messageView.setTextColor(0xFF919EA9);
        } else {
            contentBg.setBackgroundColor(0xFFF2F2F2);
            messageView.setTextColor(0xFF444444);
        }
    }

    public void setMessage(String text) {
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_country_view:
                Intent intent = new Intent(context, CountrySettingActivity.class);
                context.startActivity(intent);
                break;
            // The confirmation is stored as sp_key_has_confirm_country in service_process_sp, then
            // the view hides itself. Nothing in this class reads that flag back.
            case R.id.to_to_setting:
               //记录用户已确认国家
                SharedPrefs.putBoolean(context, "service_process_sp", "sp_key_has_confirm_country", true);
                setVisibility(GONE);
                return;
        }

    }
}
