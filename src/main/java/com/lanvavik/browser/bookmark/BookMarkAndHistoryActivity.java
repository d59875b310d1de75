/*
 * Shows bookmarks and history as swipeable tabbed pages and switches between a browsing mode and a
 * multi-select edit mode; edit mode hides the title bar and tabs and locks swiping. onCreate first
 * runs the gate checks, then builds the pages, opens the page named in the intent, and works out
 * whether bookmarks can be imported. That import state comes either from intent extras or from a
 * pool thread, and reaches the bookmark page through uiHandler. The fragments call back through
 * the BookmarkHost methods to report selection counts, list changes and data edits. Any edit sets
 * hasChanges, which makes finish return RESULT_OK.
 */
package com.lanvavik.browser.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.homepage.manager.HomepageManager;
import com.lanvavik.browser.main.ApusBrowserActivity;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.widgets.EditListTitleView;
import com.lanvavik.browser.widgets.TitleBar;
import com.lanvavik.browser.widgets.ViewPagerDisableScroll;
import com.lanvavik.plus.widget.PagerSlidingTabStrip;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import org.obvabex.common.thread.ThreadPool;

import java.util.ArrayList;

public class BookMarkAndHistoryActivity extends ThemeBaseActivity implements View.OnClickListener,
        BookmarkHost {

    /**
     * Index 0 is the bookmark page and index 1 the history page; BookMarkPagerAdapter reads this
     * list directly, so its order fixes tab positions, and every pages.get(getCurrentPageIndex())
     * relies on the pager index staying within its size.
     */
    ArrayList<SuggestionTabFragment> pages;
    /**
     * Supplies tab labels by position through the adapter's getPageTitle.
     */
    ArrayList<String> tabTitles;
    private ViewPagerDisableScroll pager;
    /**
     * Set by setBookmarked and onDataChanged and never cleared, so a single change anywhere makes
     * finish report RESULT_OK.
     */
    private boolean hasChanges;
    private TitleBar titleBar;
    private ImageView backIcon;
    private ImageView rightImage;
    private LinearLayout deleteLayout;
    private LinearLayout tabTitleLayout;
    private EditListTitleView editBar;
    /**
     * True from the right_image click until exitEditMode; onKeyDown reads it to make back leave
     * edit mode instead of closing.
     */
    private boolean editMode;
    private BookmarkListFragment bookmarkPage;
    private HistoryFragment historyPage;
    /**
     * True when the launching intent already carried the import flags, which skips the background
     * probe in onCreate.
     */
    private boolean browserInstalledChecked = false;
    /**
     * Holds the result of BookmarkImporter.hasBookmarks, that is whether the system provider has
     * bookmarks to import.
     */
    private boolean androidBrowserInstalled;
    private boolean chromeInstalled;

    private PagerSlidingTabStrip tabStrip;
    /**
     * Set when onCreate returned at a gate before any view was set up.
     */
    private boolean gdprBlocked;
    /**
     * Select-all sets the counter to the current page's full item count or to 0, then checks or
     * unchecks every item on that same page.
     */
    private EditListTitleView.EditListListener editBarListener =
            new EditListTitleView.EditListListener() {
                @Override
                public final void onSelectAllChanged(boolean all) {
                    if (all) {
                        updateSelectedCount(pages.get(getCurrentPageIndex()).getItemCount());
                    } else {
                        updateSelectedCount(0);
                    }
                    pages.get(getCurrentPageIndex()).setChecked(all);
                }

                @Override
                public final void onCancel() {
                    exitEditMode();
                }
            };
    /**
     * Created on the main thread, so messages run there; message 1 hands the import flags to the
     * bookmark page from either path in onCreate.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    if (null != bookmarkPage) {
                        bookmarkPage.setImportAvailability(
                                chromeInstalled,
                                androidBrowserInstalled);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Current time in milliseconds while resumed, 0 while paused.
     */
    private long resumeTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // If either gate check returns false, or the activity state is nonzero, super.onCreate
        // still runs but no views or pages are built, so gdprBlocked marks the instance as empty
        // for later callbacks.
        boolean isGDPRCountry = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(),
                isGDPRCountry, getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(),
                isGDPRCountry, getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (CoreUtils.getActivityState(this) != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_bookmark_history);
        pager = (ViewPagerDisableScroll) findViewById(R.id.view_pager);

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);

        backIcon = (ImageView) findViewById(R.id.back_icon);
        rightImage = (ImageView) findViewById(R.id.right_image);
        backIcon.setOnClickListener(this);
        rightImage.setOnClickListener(this);

        deleteLayout = (LinearLayout) findViewById(R.id.delete_btn);
        deleteLayout.setOnClickListener(this);
        final View lineView = findViewById(R.id.delete_line);
        // The divider under the delete button takes one of two translucent colors depending on
        // night mode.
        lineView.setBackgroundColor(
                AppSettings.getInstance(context).nightMode ? 0x1affffff : 0x1a000000);

        editBar = (EditListTitleView) findViewById(R.id.edit_bar);
        editBar.setViewClickListener(editBarListener);
        tabTitleLayout = (LinearLayout) findViewById(R.id.tab_title_layout);


        pages = new ArrayList<SuggestionTabFragment>(3);
        tabTitles = new ArrayList<String>(3);

        bookmarkPage = new BookmarkListFragment();
        // viewMode 1 is set on both fragments before they are attached; the history adapter also
        // gets it if it already exists.
        bookmarkPage.viewMode = 1;
        bookmarkPage.applyTheme(AppSettings.getInstance(context).nightMode);
        historyPage = new HistoryFragment();
        historyPage.viewMode = 1;
        if (null != historyPage.adapter) {
            historyPage.adapter.viewMode = 1;
        }
        historyPage.applyTheme(AppSettings.getInstance(context).nightMode);

        // Positions set here are the ones loadUrl and onListEmpty test by number.
        pages.add(0, bookmarkPage);
        pages.add(1, historyPage);

        tabTitles.add(0, context.getString(R.string.titlebar_bookmarks));
        tabTitles.add(1, context.getString(R.string.history_label));
        tabTitles.add(2, context.getString(R.string.saved_page_title));

        BookMarkPagerAdapter pagerAdapter = new BookMarkPagerAdapter(this, getFragmentManager());

        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        // On every page change the selected count is reset and the newly shown page loads its
        // data.
        tabStrip.setOnPageChangeListener(new PageChangeListener(this));

        final Intent startIntent = getIntent();
        // Defaults to page 0; for example an extra pageIndex of 1 opens on history.
        int startPage = 0;
        if (null != startIntent) {
            startPage = startIntent.getIntExtra("pageIndex", 0);
            //检查Android系统浏览器是否有书签可以导入
            browserInstalledChecked = startIntent.getBooleanExtra("browser_installed_check", false);
            if (browserInstalledChecked) {
                androidBrowserInstalled = startIntent.getBooleanExtra("android_browser_installed", false);
                chromeInstalled = startIntent.getBooleanExtra("chrome_installed", false);
            }
        }
        //切换到起始页面
        pager.setCurrentItem(startPage);

        if (!browserInstalledChecked) {
            // The provider query and package check run off the main thread; the fields are written
            // before the message is sent, so the handler reads the fresh values on the UI thread.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final boolean hasBookmarks = BookmarkImporter.hasBookmarks(context.getContentResolver());
                    final boolean chromeInstalled = BookmarkImporter.isChromeInstalled(context);
                    //更新UI
                    androidBrowserInstalled = hasBookmarks;
                    BookMarkAndHistoryActivity.this.chromeInstalled = chromeInstalled;
                    if (null != uiHandler) {
                        uiHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            // Flags taken from the intent go through the same message, so the bookmark page is
            // updated the same way on both paths.
            if (null != uiHandler) {
                uiHandler.sendEmptyMessage(1);
            }
        }

        // Loads the start page's data explicitly, since selecting the start item does not go
        // through this activity's loading path.
        refreshCurrentPage();
    }

    /**
     * Fills the selected_count format string with the number, for example 3 for three checked
     * rows.
     */
    final void updateSelectedCount(int selected) {
        editBar.setSelectedCountText(String.format(context
                .getString(R.string.selected_count), selected));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.currentTimeMillis();
        resumeTime = 0;
    }

    @Override
    protected void onDestroy() {
        if (gdprBlocked) {
            super.onDestroy();
        } else {
            super.onDestroy();
            // Drops a pending import-flag message so it is not delivered after destruction.
            if (null != uiHandler) {
                uiHandler.removeMessages(1);
            }
        }
    }

    final void refreshCurrentPage() {
        // pager is null only when onCreate stopped at a gate, so nothing is loaded then.
        if (null != pager) {
            pages.get(getCurrentPageIndex()).loadData();
        }
    }

    @Override
    public void finish() {
        // Without changes, no result is set and the caller gets Android's default canceled result.
        if (hasChanges) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with data count, so leaving the editor without saving changes nothing;
        // request 4098 hands the returned data to the bookmark page's saveEditedBookmark.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 4098: {
                    if (null != bookmarkPage) {
                        bookmarkPage.saveEditedBookmark(data);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.right_image:
                editBar.setIsSelectedAll(false);
                updateSelectedCount(0);

                // Swipe is locked while editing so the current index, and with it the page every
                // edit call targets, stays fixed until exitEditMode.
                editMode = true;
                titleBar.setVisibility(View.GONE);
                editBar.setVisibility(View.VISIBLE);
                updateSelectedCount(0);
                deleteLayout.setVisibility(View.VISIBLE);

                tabTitleLayout.setVisibility(View.GONE);
                pager.setDisableScroll(true);
                pages.get(getCurrentPageIndex()).setEditMode(true);
                break;
            case R.id.delete_btn:
                // The edit icon is updated from the remaining item count before edit mode is left,
                // so an emptied page leaves it dimmed.
                pages.get(getCurrentPageIndex()).onReset();
                updateDeleteButton();
                exitEditMode();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it leaves edit mode first, otherwise closes a showing popup on
        // the bookmark page and then the history page, and finishes only when neither had one
        // open.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (editMode) {
                    exitEditMode();
                } else {
                    if (null == bookmarkPage || !bookmarkPage.hidePopupIfShowing()) {
                        if (null == historyPage || !historyPage.hidePopupIfShowing()) {
                            finish();
                        }
                    }
                }
                break;
            }

            default: {
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return result;
    }



    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Reverses every step of entering edit mode, then clears edit mode and all checks on the
        // page shown now.
        editMode = false;
        titleBar.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        editBar.setIsSelectedAll(false);
        updateSelectedCount(0);
        tabTitleLayout.setVisibility(View.VISIBLE);
        pager.setDisableScroll(false);
        int currentTab = getCurrentPageIndex();
        pages.get(currentTab).setEditMode(false);
        pages.get(currentTab).setChecked(false);
    }

    /**
     * 更新删除按钮的状态
     */
    private void updateDeleteButton() {
        // The edit icon is fully opaque and enabled when the page has items, and dimmed to alpha
        // 0.2 and disabled when it has none.
        if (pages.get(getCurrentPageIndex()).getItemCount() > 0) {
            rightImage.setAlpha(1.0f);
            rightImage.setEnabled(true);
        } else {
            rightImage.setAlpha(0.2f);
            rightImage.setEnabled(false);
        }
    }

    /**
     * 获取当前页面index
     */
    private int getCurrentPageIndex() {
        // Falls back to 0 when no pager exists, so the bookmark page is assumed.
        return (pager != null) ? pager.getCurrentItem() : 0;
    }


    /* ============ Begin of implemented methods in BookmarkHost ============*/

    @Override
    public final void loadUrl(String url) {
        // Opens the URL in the browser activity in the current tab and closes this screen.
        Intent intent = new Intent(this, ApusBrowserActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.putExtra("load_in_current", true);

        // On page index 2 the same string is also sent as the saved-page file name.
        if (getCurrentPageIndex() == 2) {
            intent.putExtra("extra_saved_page_file_name", url);
        }

        startActivity(intent);
        finish();
    }

    @Override
    public final void setBookmarked(String url, boolean bookmarked) {
        BrowserDataManager.getInstance().setBookmarked(url, bookmarked);
        // Marks a change so finish reports RESULT_OK.
        hasChanges = true;
    }

    @Override
    public final void onFullscreenChanged(boolean allSelected) {
        // Keeps the edit bar's select-all state in step with the fragment's own selection.
        editBar.setIsSelectedAll(allSelected);
    }

    @Override
    public final void onListUpdated() {
        updateDeleteButton();
    }

    @Override
    public final void onDataChanged() {
        hasChanges = true;
    }

    @Override
    public final void onListEmpty() {
        // Disable delete button if current page is empty.
        if (getCurrentPageIndex() == 1 && rightImage != null) {
            rightImage.setAlpha(0.2f);
            rightImage.setEnabled(false);
        }
    }

    @Override
    public final void onSelectedCountChanged(int count) {
        updateSelectedCount(count);
    }

    @Override
    public final void addToHomepage(String name, String url) {
        // Adds the site with fixed defaults for the remaining arguments.
        HomepageManager.getInstance(context).addSite(url, name, "", -1, false, "", "");
    }
    /* ============ End ============*/
}
