/*
 * Builds the address bar's drop-down menu of five actions and forwards taps on them to the browser
 * controller. createContentView inflates the layout and keeps it in contentView, so it has to run
 * before bindContent. bindContent labels the bookmark entry from the inherited addressBar's
 * bookmarked flag and passes each button through styleButton for its day or dark look. onClick
 * dispatches on the tapped view's id to the controller, its tab manager or the offline-page
 * permission, then closes the menu with dismissAll. Whether saving is offered is fixed by the
 * saveEnabled flag given at construction.
 */
package com.lanvavik.browser.widgets.addressbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.MainBrowserController;
import com.lanvavik.browser.main.AuthResultHandler;
import com.lanvavik.browser.main.TabController;
import com.lanvavik.launcher.search.BasePopupMenu;
import com.selvivo.browser.authorization.AuthorizationManager;
import com.selvivo.browser.authorization.GdprPermissionController;

public final class AddressPopup extends BasePopupMenu implements View.OnClickListener {
    public String urlText;
    public String titleText;
    /**
     * Picked at construction: false gives the white rounded background and 0xFF787878 tinting,
     * true the black background and 0xFF919EA9 tinting.
     */
    private boolean darkStyle = false;
    private MainBrowserController browserController;
    private View contentView;
    /**
     * When false the save-page entry is disabled and drawn at 20% opacity, so taps on it never
     * reach onClick.
     */
    private boolean saveEnabled = false;

    public AddressPopup(final Context context, final boolean darkStyle,
                        final MainBrowserController controller,
                        boolean saveEnabled) {
        super(context, 2);
        this.darkStyle = darkStyle;
        this.browserController = controller;
        this.saveEnabled = saveEnabled;
    }

    @Override
    public final View createContentView() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is passed, so the root's own layout attributes are not applied; the view is
        // kept because bindContent and styleButton look up every button inside it.
        contentView = inflater.inflate(R.layout.address_popupwindow, null);

        return contentView;
    }

    @Override
    public final void bindContent() {
        TextView addBookmarkButton = (TextView) contentView.findViewById(
                R.id.add_bookmark_btn);
        // The label follows the address bar's bookmarked flag, which BrowserAddressBar refreshes
        // from the current tab, so a bookmarked page offers removal instead of adding.
        addBookmarkButton.setText(addressBar.bookmarked ? R.string.remove_from_bookmark
                : R.string.add_to_bookmark);
        styleButton(R.id.add_bookmark_btn, R.drawable.add_to_bookmark);
        styleButton(R.id.share_page_btn, R.drawable.share_page);
        styleButton(R.id.save_page_btn, R.drawable.save_page);
        styleButton(R.id.new_tab_btn, R.drawable.new_tab_icon);
        styleButton(R.id.new_incognito_tab_btn, R.drawable.incognito_btn_icon);
    }



    /**
     * Wires one entry: registers this popup as its click listener, tints its icon and text for the
     * chosen style and puts the icon at the text's start. It also resets the popup background and
     * the save button's state on every call, so the last call decides them.
     */
    private void styleButton(final int buttonId, final int icon) {
        final TextView button = (TextView) contentView.findViewById(buttonId);
        TextView savePageBtn = (TextView) contentView.findViewById(R.id.save_page_btn);
        if (saveEnabled) {
            savePageBtn.setEnabled(true);
            savePageBtn.setAlpha(1f);
        } else {
            savePageBtn.setEnabled(false);
            savePageBtn.setAlpha(0.2f);
        }
        button.setOnClickListener(this);
        // MULTIPLY scales each channel of the icon by the tint, so white areas take the tint color
        // and transparent areas stay transparent.
        final Drawable d = context.getResources().getDrawable(icon);
        if (!darkStyle) {
            contentView.setBackgroundResource(R.drawable.circle_corner_bg_white);
            d.setColorFilter(0xFF787878, PorterDuff.Mode.MULTIPLY);
            // From API 17 the relative setter puts the icon at the start edge, which is the right
            // side in right-to-left layouts; older releases only have the left-edge setter.
            if (Build.VERSION.SDK_INT >= 17) {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            }
            button.setTextColor(0xFF444444);
            button.setBackgroundResource(R.drawable.selector_bg);
        } else {
            contentView.setBackgroundResource(R.drawable.circle_corner_bg_black);
            d.setColorFilter(0xFF919EA9, PorterDuff.Mode.MULTIPLY);
            if (Build.VERSION.SDK_INT >= 17) {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            }
            button.setTextColor(0xFF919EA9);

            button.setBackgroundResource(R.drawable.selector_bg_white);
        }
    }

    @Override
    public final void onClick(final View v) {
        if (v == null) {
            return;
        }
        // Until both the inherited addressBar and the controller are set, taps do nothing, not
        // even closing the menu.
        if (addressBar != null && browserController != null) {
            switch (v.getId()) {
                case R.id.add_bookmark_btn: {
                    BrowserAddressBar bar = addressBar;
                    TabController tab = bar.uiController.getTabManager().currentTab;
                    // Toggles: a bookmarked page is unmarked by URL through the bar's
                    // uiController, otherwise the controller adds a bookmark from the current
                    // tab's URL, title and favicon.
                    if (bar.bookmarked) {
                        if (tab != null && bar.uiController != null) {
                            bar.uiController.setBookmarked(tab.getUrl(), false);
                        }
                    } else {
                        if (tab != null && bar.uiController != null) {
                            browserController.addBookmark(tab.getUrl(), tab.getTitle(),
                                    tab.getFavicon());
                        }
                    }
                    break;
                }
                case R.id.share_page_btn:
                    if (browserController.mainView != null) {
                        browserController.mainView.sharePage();
                    }
                    break;
                case R.id.new_tab_btn:
                    browserController.tabManager.openBlankTab(false);
                    break;
                case R.id.new_incognito_tab_btn:
                    browserController.tabManager.openBlankTab(true);
                    break;
                case R.id.save_page_btn: {
                    // saving a page needs the user's permission first
                    GdprPermissionController permission =
                            AuthorizationManager.getInstance().offlinePageAuth;
                    // With permission granted the page is saved at once. Otherwise permission is
                    // requested with an AuthResultHandler built on the controller.
                    if (permission.isGranted()) {
                        browserController.saveCurrentPage();
                        break;
                    }
                    permission.requestPermission(browserController.activity,
                            new AuthResultHandler(browserController));
                    break;
                }
            }
            // Runs after every branch of the switch, so any handled tap closes the menu.
            dismissAll();
        }
    }
}
