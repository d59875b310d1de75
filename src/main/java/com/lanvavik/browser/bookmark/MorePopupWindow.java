/*
 * Shows a popup menu of up to five action rows for a bookmark or site entry and routes a tapped
 * row to a BookmarkActionListener. createContentView inflates the layout and keeps its root, which
 * bindContent then uses to label, recolor and hide rows according to the menu type passed to the
 * constructor. Which rows show depends on that type, on the bookmarked flag and on whether
 * BrowserSettings holds a saved pattern. Each click that gets past the null checks calls at most
 * one listener method and then closes the popup.
 */
package com.lanvavik.browser.bookmark;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.prefs.BrowserSettings;
import com.lanvavik.launcher.search.BasePopupMenu;

public final class MorePopupWindow extends BasePopupMenu implements View.OnClickListener {
    /**
     * Set only by createContentView; bindContent and bindItem dereference it, so the content must
     * be created before binding.
     */
    private View rootView;
    private boolean nightMode = false;
    /**
     * The constructor replaces this initial value; it selects a branch in bindContent.
     */
    private int menuType = 502;
    /**
     * Read only by type 249 during bindContent, so it must be set before show to pick the add or
     * remove label.
     */
    boolean bookmarked = false;
    /**
     * May be null, in which case clicks do nothing and the popup stays open.
     */
    private BookmarkActionListener menuListener;

    public MorePopupWindow(Context ctx, boolean isNightMode, int type, BookmarkActionListener menuListener) {
        super(ctx, 3);
        nightMode = isNightMode;
        menuType = type;
        this.menuListener = menuListener;
    }

    @Override
    public final View createContentView() {
        View v = LayoutInflater.from(context).inflate(R.layout.item_popupwindow, null);
        rootView = v;
        return v;
    }

    @Override
    public final void bindContent() {
        // 根据不同入口，来显示不同内容
        switch (menuType) {
            // Types 81 and 502 share the delete and edit rows; only type 502 can also show the
            // privacy-site row.
            case 81: {
                setupDefaultItems(menuType);
                break;
            }

            case 502: {
                setupDefaultItems(menuType);
                break;
            }

            // Shows the delete and add-to-homescreen rows and hides the other three.
            case 82: {
                bindItem(R.id.more_1, R.string.download_file_delete_btn);
                bindItem(R.id.more_2, R.string.add_to_homescreen);

                rootView.findViewById(R.id.more_3).setVisibility(View.GONE);
                rootView.findViewById(R.id.more_4).setVisibility(View.GONE);
                rootView.findViewById(R.id.more_5).setVisibility(View.GONE);
                break;
            }

            // Delete is the only visible row.
            case 83: {
                bindItem(R.id.more_1, R.string.download_file_delete_btn);

                rootView.findViewById(R.id.more_2).setVisibility(View.GONE);
                rootView.findViewById(R.id.more_3).setVisibility(View.GONE);
                rootView.findViewById(R.id.more_4).setVisibility(View.GONE);
                rootView.findViewById(R.id.more_5).setVisibility(View.GONE);
                break;
            }

            case 249: {
                bindItem(R.id.more_1, R.string.download_file_delete_btn);
                // 收藏 / 取消收藏
                bindItem(R.id.more_2, bookmarked ? R.string.remove_from_bookmark : R.string.add_to_bookmark);

                // The privacy-site row appears only when BrowserSettings holds a non-empty saved
                // pattern, the same rule that type 502 follows.
                BrowserSettings browserSettings = BrowserSettings.getInstance(context);
                if (!TextUtils.isEmpty(browserSettings.savedPattern)) {
                    bindItem(R.id.more_5, R.string.add_to_privacy_sites);
                } else {
                    rootView.findViewById(R.id.more_5).setVisibility(View.GONE);
                }

                rootView.findViewById(R.id.more_3).setVisibility(View.GONE);
                rootView.findViewById(R.id.more_4).setVisibility(View.GONE);
                break;
            }

            // Other types bind no row, so no row gets this class as its click listener and the
            // layout shows as inflated.
            default:
                break;
        }
    }

    private void setupDefaultItems(int type) {
        bindItem(R.id.more_1, R.string.download_file_delete_btn);

        bindItem(R.id.more_2, R.string.edit);

        // Privacy-site entry only for type 502 with a saved pattern
        if (type == 502) {
            BrowserSettings browserSettings = BrowserSettings.getInstance(context);
            if (!TextUtils.isEmpty(browserSettings.savedPattern)) {
                bindItem(R.id.more_5, R.string.add_to_privacy_sites);
            } else {
                rootView.findViewById(R.id.more_5).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.more_5).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.more_3).setVisibility(View.GONE);
        rootView.findViewById(R.id.more_4).setVisibility(View.GONE);
    }

    /**
     * Casts to TextView, so every id passed here must be a TextView in item_popupwindow. Each call
     * also repaints the root background for the current mode, so the result is the same however
     * many rows are bound.
     */
    private void bindItem(int viewId, int stringId) {
        TextView tv = (TextView) rootView.findViewById(viewId);
        tv.setOnClickListener(this);
        tv.setText(stringId);

        // Day mode uses the white rounded background with dark gray text; night mode uses the
        // black one with light gray-blue text.
        if (!nightMode) {
            rootView.setBackgroundResource(R.drawable.circle_corner_bg_white);
            tv.setTextColor(0xff444444);
            tv.setBackgroundResource(R.drawable.selector_bg);
        } else {
            rootView.setBackgroundResource(R.drawable.circle_corner_bg_black);
            tv.setTextColor(0xff919ea9);
            tv.setBackgroundResource(R.drawable.selector_bg_white);
        }
    }

    @Override
    public final void onClick(View v) {
        // Returning here skips dismissAll, so the popup stays open.
        if (v == null || menuListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.more_1: {
                // 删除
                menuListener.onDelete();
                break;
            }

            case R.id.more_2: {
                menuListener.onEdit();
                break;
            }

            case R.id.more_3: {
                menuListener.onCreateShortcut();
                break;
            }

            case R.id.more_4: {
                menuListener.onAddToHomepage();
                break;
            }

            case R.id.more_5: {
                // 加入 "隐私网站"
                menuListener.onAddBookmark();
                break;
            }

            default:
                break;
        }

        // Runs after every click that reaches the switch, including ids that match no case.
        dismissAll();
    }
}
