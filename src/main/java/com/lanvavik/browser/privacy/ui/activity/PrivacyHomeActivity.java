/*
 * Shows the privacy site list, loaded asynchronously through BrowserDataManager, and lets the user
 * open a site in an incognito browser, add sites, or delete selected ones. onCreate first runs
 * GDPR and status checks and returns early if any fails; otherwise it binds the views and calls
 * loadSites, whose callback posts message 1 so the handler installs the list in a new
 * PrivacyAdapter. Edit mode starts on a long press or from the more menu and ends on cancel, back
 * or delete. It works through editMode, each item's selected flag and the adapter's editMode.
 * onResume may post message 2 to show a prompt to set a security question.
 */
package com.lanvavik.browser.privacy.ui.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkHost;
import com.lanvavik.browser.bookmark.BookmarkItem;
import com.lanvavik.browser.bookmark.BookmarkListFragment;
import com.lanvavik.browser.dialog.GuideDialog;
import com.lanvavik.browser.main.ApusBrowserActivity;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.BrowserSettings;
import com.lanvavik.browser.privacy.adapter.PrivacyAdapter;
import com.lanvavik.browser.privacy.common.PrivacyPrefs;
import com.lanvavik.browser.privacy.ui.widget.PrivacyPopupWindow;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.EditListTitleView;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.ArrayList;

/**
 * Acts as the BookmarkHost and as the click listener for the back icon, the more icon and the
 * add/delete button. Clicks are routed by view id in onClick.
 */
public class PrivacyHomeActivity extends PrivacyBaseActivity implements
        View.OnClickListener, BookmarkHost {
    /**
     * Stays null until the first load callback arrives, which is why every reader checks for null.
     * The same list object is passed to the adapter, and deletions remove entries from it in
     * place.
     */
    ArrayList<BookmarkItem> bookmarks = null;
    PrivacyAdapter adapter;
    /**
     * While true, a row click toggles selection instead of opening the site, the add button
     * deletes, and back leaves edit mode.
     */
    boolean editMode = false;

    EditListTitleView editBar;
    TitleBar titleBar;
    TextView addButton;
    private TextView emptyView;
    private ListView listView;
    private boolean nightMode = false;
    private PrivacyPopupWindow morePopup;
    private Drawable darkEmptyIcon;
    private Drawable lightEmptyIcon;
    private GuideDialog guideDialog;
    /**
     * Set when onCreate returns before binding any views, so onDestroy skips the handler cleanup.
     */
    private boolean gdprBlocked;
    private EditListTitleView.EditListListener titleBarListener =
            new EditListTitleView.EditListListener() {

                // Sets every item's flag to match the select-all state, then recounts, so the
                // count shown is either zero or the list size.
                @Override
                public final void onSelectAllChanged(boolean isSelectAll) {
                    if (bookmarks != null) {
                        for (BookmarkItem bookmarkItem : bookmarks) {
                            bookmarkItem.selected = isSelectAll;
                        }
                    }

                    updateSelectedCount(countSelected());

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public final void onCancel() {
                    exitEditMode();
                }
            };

    /**
     * Messages are handled on the looper of the thread that built this activity. Message 1 carries
     * a loaded list, and message 2 shows the question-setup prompt.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A new adapter is built for each load, so a reload drops any adapter edit state;
                // updateEmptyView then picks the list or the empty view from the new count.
                case 1:
                    bookmarks = (ArrayList<BookmarkItem>) msg.obj;
                    adapter = new PrivacyAdapter(PrivacyHomeActivity.this, bookmarks);
                    listView.setAdapter(adapter);
                    updateEmptyView();
                    break;
                // Runs 500 ms after onResume, and only when this is the first privacy open and a
                // pattern is saved.
                case 2:
                    guideDialog = new GuideDialog(PrivacyHomeActivity.this,
                            AppSettings.getInstance(context).nightMode);
                    guideDialog.headerImage.setImageResource(R.drawable.set_privacy_question);
                    guideDialog.headerImage.setVisibility(View.VISIBLE);
                    guideDialog.rootClickable = true;
                    guideDialog.titleView.setText(getString(R.string.privacy_set_privacy_question));
                    guideDialog.contentView.setText(
                            getString(R.string.privacy_set_privacy_question_remind_content));
                    String okText = getString(R.string.ok);
                    // Dismisses the prompt and opens question setup with the same key_open_type
                    // extra that the more menu uses.
                    View.OnClickListener okBtnListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiUtils.dismissDialogSafely(guideDialog);
                            Intent questionActivity = new Intent(PrivacyHomeActivity.this,
                                    PrivacyQuestionSetActivity.class);
                            questionActivity.putExtra("key_open_type", 1);
                            PrivacyHomeActivity.this.startActivity(questionActivity);
                        }
                    };
                    guideDialog.confirmButton.setText(okText);
                    guideDialog.confirmButton.setOnClickListener(okBtnListener);
                    // the whole dialog area acts as the positive button when enabled
                    if (guideDialog.rootClickable) {
                        guideDialog.mainLayout.setOnClickListener(okBtnListener);
                    }
                    UiUtils.showDialogSafely(guideDialog);
                    // Clearing the first-open flag once the prompt is shown keeps later resumes
                    // from posting message 2 again.
                    PrivacyPrefs.getInstance().markNotFirstOpen();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The restriction result is passed to both checks below. Each failure path still calls
        // super.onCreate, since an Activity must call it before returning.
        boolean result = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), result,
                getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), result,
                getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // Any non-zero status closes the screen straight away. Only this branch calls finish
        // itself.
        if (CoreUtils.getStatus(this) != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_home_layout);
        AppSettings settings = AppSettings.getInstance(context);
        nightMode = settings.nightMode;
        emptyView = (TextView) findViewById(R.id.empty_view);
        editBar = (EditListTitleView) findViewById(R.id.edit_bar);
        editBar.setViewClickListener(titleBarListener);
        listView = (ListView) findViewById(R.id.privacy_sites_list);
        titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.setRightImageSrc(R.drawable.address_more);
        findViewById(R.id.back_icon).setOnClickListener(this);
        findViewById(R.id.right_image).setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.add_privacy_sites_btn);
        addButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks do nothing until the list has loaded, and do nothing while the privacy
                // lock is active.
                if (null == bookmarks || PrivacyPrefs.getInstance().isShouldLock()) {
                    return;
                }
                BookmarkItem item = bookmarks.get(position);
                // Example: with three items and two already selected, selecting the third gives a
                // count of 3, which equals the size, so select-all is turned on.
                if (editMode && adapter != null) {
                    item.selected = !item.selected;
                    adapter.notifyDataSetChanged();
                    int count = countSelected();
                    if (count != bookmarks.size()) {
                        // 单选移出某个收藏, 判断是不是全部了
                        editBar.setIsSelectedAll(false);
                    } else {
                        editBar.setIsSelectedAll(true);
                    }

                    updateSelectedCount(count);
                } else {
                    // Opens the site in the browser activity, flagged for incognito and not the
                    // current tab, then finishes this screen.
                    Intent intent = new Intent(PrivacyHomeActivity.this,
                            ApusBrowserActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.url));
                    intent.putExtra("load_in_current", false);
                    intent.putExtra("load_in_incognito", true);
                    intent.putExtra(SearchManager.QUERY, item.url);
                    PrivacyHomeActivity.this.startActivity(intent);
                    PrivacyHomeActivity.this.finish();
                }
            }
        });
        // Only the first long press sets up edit mode; later long presses change nothing. Its
        // setup matches the more menu's onEnterEditMode.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (!editMode) {
                    editMode = true;
                    addButton.setText(R.string.delete_download);
                    if (adapter != null) {
                        adapter.editMode = true;
                        adapter.notifyDataSetChanged();
                    }
                    updateSelectedCount(0);
                    editBar.setIsSelectedAll(false);
                    editBar.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Two drawables with separate colour filters are created, so each can be tinted on its
        // own. Night mode uses the light-tinted one and the light theme uses the dark one.
        darkEmptyIcon = context.getResources().getDrawable(R.drawable.empty_list_icon);
        darkEmptyIcon.setColorFilter(0xff444444, PorterDuff.Mode.MULTIPLY);
        lightEmptyIcon = context.getResources().getDrawable(R.drawable.empty_list_icon);
        lightEmptyIcon.setColorFilter(0xff919ea9, PorterDuff.Mode.MULTIPLY);
        if (nightMode) {
            listView.setSelector(R.drawable.selector_bg_white);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, lightEmptyIcon, null, null);
        } else {
            listView.setSelector(R.drawable.selector_bg);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, darkEmptyIcon, null, null);
        }
        loadSites();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The prompt needs both conditions: first open, and a non-empty saved pattern.
        boolean isFirstOpenPrivacy = PrivacyPrefs.getInstance().isFirstOpenPrivacy();
        boolean hasSavedPatternCode = !TextUtils.isEmpty(
                BrowserSettings.getInstance(context).savedPattern);
        if (isFirstOpenPrivacy
                && hasSavedPatternCode) {
            handler.sendEmptyMessageDelayed(2, 500);
        }
    }

    /**
     * The BookmarkHost callbacks below have empty bodies, so calls to them have no effect on this
     * screen.
     */
    @Override
    public final void setBookmarked(String url, boolean bookmarked) {

    }

    @Override
    public final void loadUrl(String url) {

    }

    @Override
    public final void onFullscreenChanged(boolean fullscreen) {

    }

    @Override
    public final void onListUpdated() {

    }

    @Override
    public final void onDataChanged() {

    }

    @Override
    public final void onListEmpty() {

    }

    @Override
    public final void addToHomepage(String title, String url) {

    }

    @Override
    public final void onSelectedCountChanged(int count) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_image:
                // A new popup is created on each tap and kept in morePopup, so the back key can
                // close whichever one is open.
                morePopup = new PrivacyPopupWindow(this);
                morePopup.show(titleBar);
                morePopup.actionListener = moreMenuListener;
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.add_privacy_sites_btn:
                if (editMode) {
                    if (bookmarks != null) {
                        // Walks backwards so removals never shift items that are still to be
                        // visited. Example: [A,B,C] with B and C selected: i=2 removes C, i=1
                        // removes B, and i=0 keeps A.
                        for (int i = bookmarks.size() - 1;
                                i >= 0; i--) {
                            BookmarkItem b = bookmarks.get(i);
                            if (b != null) {
                                if (b.selected) {
                                    BrowserDataManager.getInstance().deletePrivacyDataS(b.url);
                                    bookmarks.remove(b);
                                }
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Leaving edit mode also refreshes the empty view, so deleting every item
                    // shows the empty message.
                    exitEditMode();
                } else {
                    Intent intent = new Intent(PrivacyHomeActivity.this,
                            PrivacyAddSitesActivity.class);
                    // Request code 1 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empties the current list in place first, so the old rows disappear while the new load is in
     * flight.
     */
    private void loadSites() {
        if (bookmarks != null) {
            bookmarks.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        BrowserDataManager.getInstance().getPrivacyData(bookmarkCallback);
    }

    /**
     * Posts the result as message 1 rather than touching views directly, so the list is swapped in
     * on the handler's thread whatever thread calls this.
     */
    private BookmarkListFragment.BookmarkSelectionListener bookmarkCallback = new BookmarkListFragment.BookmarkSelectionListener() {
        @Override
        public void onBookmarksChanged(ArrayList<BookmarkItem> bookmarks) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1, bookmarks));
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the guide prompt when the screen leaves the foreground.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return from the add-sites screen, whatever the result code.
        if (requestCode == 1) {
            loadSites();
        }
    }

    @Override
    protected void onDestroy() {
        if (gdprBlocked) {
            super.onDestroy();
            return;
        }
        // Drops pending load and prompt messages so they cannot run against a destroyed activity.
        if (handler != null) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
        }
        super.onDestroy();
    }

    /**
     * Skips null entries, so the result is never more than the list size. It returns 0 before the
     * first load.
     */
    final int countSelected() {
        int selectedBookmarkCount = 0;
        if (bookmarks != null) {
            for (BookmarkItem b : bookmarks) {
                if (b != null && b.selected) {
                    selectedBookmarkCount++;
                }
            }
        }
        return selectedBookmarkCount;
    }

    final void updateSelectedCount(int selectedCount) {
        // Puts the count into the pager_select_title format string shown in the edit bar.
        editBar.setSelectedCountText(String.format(
                context.getString(R.string.pager_select_title), selectedCount));
    }

    /**
     * Clears every selection before resetting the adapter, so the next time edit mode starts, no
     * row is pre-selected.
     */
    private void exitEditMode() {
        if (bookmarks != null) {
            for (BookmarkItem b : bookmarks) {
                b.selected = false;
            }
        }
        editMode = false;
        addButton.setText(R.string.add_privacy_sites);
        if (adapter != null) {
            adapter.editMode = false;
            adapter.notifyDataSetChanged();
        }
        editBar.setVisibility(View.GONE);
        updateSelectedCount(0);
        editBar.setIsSelectedAll(false);
        titleBar.setVisibility(View.VISIBLE);
        updateEmptyView();
    }

    /**
     * Attached to each new popup in onClick. Entering edit mode from here resets the count and
     * select-all state in the same way a long press does.
     */
    private MoreMenuListener moreMenuListener = new MoreMenuListener() {
        @Override
        public void onEnterEditMode() {
            editMode = true;
            addButton.setText(R.string.delete_download);
            if (adapter != null) {
                adapter.editMode = true;
                adapter.notifyDataSetChanged();
            }
            updateSelectedCount(0);
            editBar.setIsSelectedAll(false);
            editBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }

        @Override
        public void onOpenPatternSettings() {
            Intent intent = new Intent(PrivacyHomeActivity.this, PatternActivity.class);
            intent.putExtra("key_pattern_set_type", 2);
            PrivacyHomeActivity.this.startActivity(intent);
        }

        @Override
        public void onOpenQuestionSettings() {
            Intent questionActivity = new Intent(PrivacyHomeActivity.this,
                    PrivacyQuestionSetActivity.class);
            questionActivity.putExtra("key_open_type", 1);
            PrivacyHomeActivity.this.startActivity(questionActivity);
        }
    };

    /**
     * A missing adapter counts as empty, so the empty view shows until the first load arrives.
     */
    private void updateEmptyView() {
        if (adapter == null || adapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasConsumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the popup first, then leaves edit mode, and only then falls through
                // to the default behaviour.
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismissAll();
                } else if (editMode) {
                    exitEditMode();
                } else {
                    hasConsumed = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                hasConsumed = super.onKeyDown(keyCode, event);
                break;
        }
        return hasConsumed;
    }

    /**
     * Actions offered by the more popup: edit mode, pattern settings (opened with
     * key_pattern_set_type 2), and question settings.
     */
    public interface MoreMenuListener {
        void onEnterEditMode();

        void onOpenPatternSettings();

        void onOpenQuestionSettings();
    }

}
