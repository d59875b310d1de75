/*
 * Hosts the saved-pages list fragment, an OfflineReader with listType 1, under a title bar that
 * swaps to an edit bar for selecting pages to delete. The right image enters edit mode, showing
 * the edit bar and delete button and putting the fragment in edit mode. Delete, cancel and back
 * all leave through exitEditMode, which restores the bars and clears selection. The activity also
 * acts as the fragment's BookmarkHost: it receives selection counts and list updates, and opens a
 * tapped page in OfflineReaderActivity. Edit results with request code 4100 are written back to
 * the adapter row at menuPosition and passed on through OfflinePageAdapter.updateSavedPage.
 */
package com.lanvavik.browser.offlinereader;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.bookmark.BookmarkHost;
import com.lanvavik.browser.homepage.manager.HomepageManager;
import com.lanvavik.browser.savedpage.SavedPage;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.widgets.EditListTitleView;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

public class OfflineReaderListActivity extends ThemeBaseActivity implements
        View.OnClickListener, BookmarkHost {
    private TitleBar titleBar;
    private EditListTitleView editTitleBar;
    private LinearLayout deleteButton;
    private ImageView rightImage;
    /**
     * Created in onCreate. onActivityResult and the back key read its adapter field to reach the
     * row and popup state.
     */
    private OfflineReader listFragment;
    /**
     * While true, the back key leaves edit mode instead of closing the activity.
     */
    private boolean inEditMode;
    private boolean skipInit;

    /**
     * Select-all shows the full item count (or 0 when cleared) before applying the change to the
     * fragment, so the label and rows agree.
     */
    private EditListTitleView.EditListListener titleBarListener = new EditListTitleView.EditListListener() {
        @Override
        public final void onSelectAllChanged(boolean isSelectAll) {
            final int count;
            if (isSelectAll) {
                count = listFragment.getItemCount();
                showSelectedCount(count);
            } else {
                count = 0;
                showSelectedCount(count);
            }
            listFragment.selectAll(isSelectAll);
        }

        @Override
        public final void onCancel() {
            exitEditMode();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设备区域判断
        boolean isEUUser = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        // 全局欧盟判断
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), isEUUser, getClass().getName())) {
            // Same early returns as the reader activity: a failed region check sets skipInit and
            // returns without building the UI.
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // 局部欧盟判断
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), isEUUser, getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A non-zero result also finishes the activity before any layout is set.
        if (CoreUtils.f(this) != 0) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);

        //初始化UI
        setContentView(R.layout.activity_offline_reader);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        ImageView leftButton = (ImageView) findViewById(R.id.back_icon);
        rightImage = (ImageView) findViewById(R.id.right_image);

        leftButton.setOnClickListener(this);
        rightImage.setOnClickListener(this);

        deleteButton = (LinearLayout) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        View deleteBarLine = findViewById(R.id.delete_line);
        // The divider above the delete bar uses a faint light line in night mode and a faint dark
        // line otherwise.
        deleteBarLine.setBackgroundColor(AppSettings.getInstance(context).nightMode ?
                0x1affffff : 0x1a000000);

        editTitleBar = (EditListTitleView) findViewById(R.id.edit_bar);
        editTitleBar.setViewClickListener(titleBarListener);

        listFragment = new OfflineReader();
        listFragment.listType = 1;
        // Night mode is passed before the fragment is added, so its first rows use the right
        // colours.
        listFragment.setNightMode(AppSettings.getInstance(context).nightMode);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, listFragment);
        transaction.commit();

        if (listFragment != null) {
            listFragment.loadData();
        }
    }

    private void showSelectedCount(int count) {
        // Fills the string resource's format argument with the count; for example, 3 selected
        // pages yields the resource text with 3 in place of its placeholder.
        editTitleBar.setSelectedCountText(String.format(
                context.getString(R.string.offline_reader_item_selected),
                count)
        );
    }

    private long lastResumeTime = 0L;

    @Override
    protected void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long now = System.currentTimeMillis();
        lastResumeTime = 0L;
    }

    @Override
    protected void onDestroy() {
        if (skipInit) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit or a result without data leaves the page unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            // Request code 4100 is the one the adapter's edit action starts the editor with.
            case 4100:
                if (listFragment != null) {
                    OfflinePageAdapter adapter = listFragment.adapter;
                    if (adapter != null) {
                        // 保存编辑后的名称与地址
                        String name = data.getStringExtra("com.lanvavik.browser.EDIT.name");
                        String url = data.getStringExtra("com.lanvavik.browser.EDIT.url");
                        // menuPosition still points at the row whose menu opened the editor. The
                        // page is updated in place, sent on keyed by its state value, and the list
                        // re-rendered.
                        SavedPage item = adapter.getPageItem(adapter.menuPosition);
                        item.url = url;
                        item.title = name;
                        OfflinePageAdapter.updateSavedPage(item.state, item.title, item.url);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.right_image:
                // Resets select-all and the count before switching the fragment to edit mode, so
                // no earlier selection shows as checked.
                editTitleBar.setIsSelectedAll(false);
                showSelectedCount(0);
                inEditMode = true;
                titleBar.setVisibility(View.GONE);
                editTitleBar.setVisibility(View.VISIBLE);
                showSelectedCount(0);
                deleteButton.setVisibility(View.VISIBLE);
                listFragment.setEditMode(true);
                break;
            case R.id.delete_btn:
                // After deleting, the right image is re-enabled or greyed out according to how
                // many pages remain, then edit mode ends.
                listFragment.deleteSelected();
                refreshDeleteButton();
                exitEditMode();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled in order: leave edit mode, else dismiss an open row popup, else
                // finish. Every back press returns true.
                if (inEditMode) {
                    exitEditMode();
                    break;
                }
                boolean handled = false;
                if (listFragment != null) {
                    // 先关闭正在显示的菜单
                    OfflinePageAdapter adapter = listFragment.adapter;
                    if (adapter != null && adapter.popupMenu != null && adapter.popupMenu.isShowing()) {
                        adapter.popupMenu.dismissAll();
                        handled = true;
                    }
                }
                if (!handled) {
                    finish();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        inEditMode = false;
        titleBar.setVisibility(View.VISIBLE);
        editTitleBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        editTitleBar.setIsSelectedAll(false);
        showSelectedCount(0);
        // The fragment leaves edit mode and its selection is cleared, so reopening edit mode
        // starts with nothing checked.
        listFragment.setEditMode(false);
        listFragment.selectAll(false);
    }

    /**
     * 刷新编辑按钮状态
     */
    private void refreshDeleteButton() {
        // The right image that enters edit mode is dimmed to 0.2 alpha and disabled when the list
        // is empty, since there would be nothing to select.
        int countId = listFragment.getItemCount();
        if (countId > 0) {
            rightImage.setAlpha(1f);
            rightImage.setEnabled(true);
        } else {
            rightImage.setAlpha(0.2f);
            rightImage.setEnabled(false);
        }
    }

    @Override
    public final void loadUrl(String url) {
        // Opens the page in the reader under the "url" extra, which OfflineReaderActivity.onCreate
        // reads.
        Intent intent = new Intent(context, OfflineReaderActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public final void setBookmarked(String url, boolean bookmarked) {
    }

    @Override
    public final void onFullscreenChanged(boolean isAllSelected) {
        // Despite the method name, the flag is whether every row is selected, and it keeps the
        // edit bar's select-all state in sync.
        editTitleBar.setIsSelectedAll(isAllSelected);
    }

    @Override
    public final void onListUpdated() {
        refreshDeleteButton();
    }

    @Override
    public final void onSelectedCountChanged(int count) {
        showSelectedCount(count);
    }

    @Override
    public final void onDataChanged() {
    }

    @Override
    public final void onListEmpty() {
    }

    @Override
    public final void addToHomepage(String name, String url) {
        // Adds the page as a homepage site, passing its url and name with empty strings and -1 for
        // the remaining arguments.
        HomepageManager.getInstance(context).addSite(url, name, "", -1, false, "", "");
    }
}
