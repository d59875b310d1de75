/*
 * Builds the privacy home page's overflow menu of three items, styles each for the night-mode
 * setting read at construction and forwards clicks to actionListener. createContentView inflates
 * and keeps the layout that bindContent and setupMenuItem then search. bindContent hides the
 * security question item whenever PrivacyPrefs holds a non-empty answer, and any click closes the
 * menu afterwards.
 */
package com.lanvavik.browser.privacy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.privacy.common.PrivacyPrefs;
import com.lanvavik.browser.privacy.ui.activity.PrivacyHomeActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.launcher.search.BasePopupMenu;

/**
 * Menu of the Privacy home page.
 */
public final class PrivacyPopupWindow extends BasePopupMenu
        implements View.OnClickListener {
    /**
     * Optional; onClick checks it for null, so items still close the menu when it is unset.
     */
    public PrivacyHomeActivity.MoreMenuListener actionListener;

    private boolean darkMode;

    public PrivacyPopupWindow(Context context) {
        super(context, 2);
        // Read once here, so a night-mode change after construction does not restyle this
        // instance.
        darkMode = AppSettings.getInstance(context).nightMode;
    }

    private View popupView;

    @Override
    public final View createContentView() {
        // Kept so bindContent and setupMenuItem can find the items. createContentView must run
        // first.
        popupView = LayoutInflater.from(context).inflate(R.layout.privacy_popupwindow, null);
        return popupView;
    }

    @Override
    public final void bindContent() {
        // 根据样式赋值
        setupMenuItem(R.id.change_password);
        setupMenuItem(R.id.delete);
        setupMenuItem(R.id.set_security_question);

        // 已设置安全问题时隐藏该项
        final PrivacyPrefs privacyPrefs = PrivacyPrefs.getInstance();
        final String privacyQuestionAnswer = privacyPrefs.getAnswer();
        if (!TextUtils.isEmpty(privacyQuestionAnswer)) {
            popupView.findViewById(R.id.set_security_question).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.change_password:
                if (actionListener != null) actionListener.onOpenPatternSettings();
                break;
            case R.id.set_security_question:
                if (actionListener != null) actionListener.onOpenQuestionSettings();
                break;
            case R.id.delete:
                if (actionListener != null) actionListener.onEnterEditMode();
                break;
            default:
                break;
        }
        // Runs after every click, including ids outside the switch.
        dismissAll();
    }

    /**
     * Registers this popup as the item's click listener and applies the theme; the popup
     * background is set again on each call, always to the same drawable for a given darkMode. The
     * view must be a TextView or the cast throws.
     */
    private void setupMenuItem(int viewId) {
        TextView menuItem = (TextView) popupView.findViewById(viewId);
        menuItem.setOnClickListener(this);
        if (!darkMode) {
            popupView.setBackgroundResource(R.drawable.circle_corner_bg_white);
            menuItem.setTextColor(Color.DKGRAY);
            menuItem.setBackgroundResource(R.drawable.selector_bg);
        } else {
            popupView.setBackgroundResource(R.drawable.circle_corner_bg_black);
            menuItem.setTextColor(0xff919ea9);
            menuItem.setBackgroundResource(R.drawable.selector_bg_white);

        }

    }
}
