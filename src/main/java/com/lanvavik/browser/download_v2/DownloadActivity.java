/*
 * Shows the download list in two pager tabs and lets the user open, retry, move and delete
 * downloads. One DownloadManager cursor, queried with includeAll, is read by loadDownloads into
 * per-category lists for tab 0 (tasks with status 8, flattened with header rows) and into a flat
 * list for tab 1 (all other statuses). These lists are handed to CompletedFragment and
 * DownloadingFragment. A content change on the cursor triggers a requery; the data-set observer
 * then posts a refresh message, and the handler reloads only outside edit mode. The mode field
 * picks which tab's list and fragment every edit, selection and delete action works on, while
 * removals and file deletions run on ThreadPool workers.
 */
package com.lanvavik.browser.download_v2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import calrabex.lanvavik.com.calrabex.CookieManager;

import com.apollo.downloadlibrary.DownloadManager;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.dialogs.ConfirmDialog;
import com.lanvavik.browser.sp.BrowserSettings;
import com.lanvavik.browser.sp.SharedPrefUtils;
import com.lanvavik.browser.stats.StatsReporter;
import com.lanvavik.browser.utils.BrowserUtils;
import com.lanvavik.browser.utils.DownloadUtils;
import com.lanvavik.browser.utils.FileNameUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.lanvavik.browser.widgets.ViewPagerDisableScroll;
import com.lanvavik.common.view.ViewPagerCompact;
import com.lanvavik.plus.widget.PagerSlidingTabStrip;

import org.obvabex.common.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;

public class DownloadActivity extends ThemeBaseActivity implements View.OnClickListener, DownloadListActions {
    private final String tag = "DownloadActivity";
    private ViewPagerDisableScroll viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TextView deleteFileView;
    private TextView deleteTaskView;
    private Cursor cursor;
    /**
     * Maps a category index from MediaCategoryHelper to the status-8 tasks in that category.
     * onCreate puts one empty list under each of six indexes, and loadDownloads only clears and
     * refills them, so these keys must exist before the first load.
     */
    private SparseArray<ArrayList<DownloadTask>> groupedItems = null;
    /**
     * Holds every task whose status is not 8 after the control adjustment in loadDownloads. This
     * is the list shown on tab 1, and the one that edit and delete actions use when mode is 1.
     */
    private ArrayList<DownloadTask> finishedItems = null;
    /**
     * Tab 0's flattened rows: for each non-empty category, a header task followed by that
     * category's tasks. loadDownloads rebuilds it only while mode is 0.
     */
    private ArrayList<DownloadTask> allItems = new ArrayList<DownloadTask>();
    /**
     * Both observers are registered on the cursor in onCreate and removed in onDestroy. The
     * content observer asks for a requery, and the data-set observer reacts once the requeried
     * data is ready.
     */
    private ContentObserver contentObserver = new DownloadContentObserver();
    private DataSetObserver dataObserver = new DownloadDataObserver();
    private final int tabAll = 0;
    private final int tabDownloading = 1;
    private int mode = tabAll;  // 0:已下载 1:下载中
    private ImageView selectCheckbox;
    private LinearLayout deleteLayout;
    private LinearLayout editBar;
    private TitleBar titleBar;
    private DownloadManager downloadManager;
    private MediaCategoryHelper categoryHelper;
    /**
     * Set by requeryCursor and cleared by DownloadDataObserver.onChanged or by a failed requery.
     * While it is true, further requery requests are ignored.
     */
    private boolean requerying = false;
    private final int refreshWhat = 1;
    /**
     * Built when the activity is constructed, so messages are handled on that thread. Refresh
     * messages are ignored in edit mode, because loadDownloads creates new task objects and would
     * drop the user's selected flags. They are also ignored once the activity is finishing.
     */
    private final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == refreshWhat) {
                if (!editMode && !isFinishing()) {
                    loadDownloads();
                    refreshRightImage();
                }
            }
        }
    };

    /**
     * 当前的编辑模式
     */
    private boolean editMode;

    /**
     * 是否全选
     */
    private boolean allSelected;

    private ImageView rightImage;
    private boolean deleting = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right title image starts edit mode. It hides the title bar and tabs, and locks
        // paging so the tab (and therefore mode) cannot change while editing. It then pushes
        // editMode into the current tab's fragment and its adapter, and redraws the list through
        // inner.refresh.
        if (id == R.id.right_image) {
            allSelected = false;
            selectCheckbox.setImageResource(R.drawable.checkbox_uncheck_bg_white);
            editMode = true;
            editBar.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.GONE);
            viewPager.setDisableScroll(true);
            updateDeleteButtons();
            titleBar.setVisibility(View.GONE);

            if (mode == 0) {
                completedFragment.allSelected = false;
                completedFragment.editMode = true;
                if (completedFragment.adapter != null) {
                    completedFragment.adapter.editMode = completedFragment.editMode;
                    completedFragment.adapter.inner.refresh();
                }
            } else {
                downloadingFragment.allSelected = false;
                downloadingFragment.editMode = true;
                if (downloadingFragment.adapter != null) {
                    downloadingFragment.adapter.editMode = downloadingFragment.editMode;
                    downloadingFragment.adapter.inner.refresh();
                }
            }
        } else if (id == R.id.select_checkbox) {
            // Select-all flips the bar checkbox and copies the flag into the current fragment.
            // setSelected and the redraw are skipped when that fragment has no items, but the
            // delete buttons are re-evaluated either way.
            allSelected = !allSelected;
            if (allSelected) {
                selectCheckbox.setImageResource(R.drawable.checkbox_on);
            } else {
                selectCheckbox.setImageResource(R.drawable.checkbox_uncheck_bg_white);
            }

            if (mode == 0) {
                completedFragment.allSelected = allSelected;
                if (!completedFragment.isEmpty()) {
                    completedFragment.setSelected(completedFragment.allSelected);
                    if (completedFragment.adapter != null) {
                        completedFragment.adapter.inner.refresh();
                    }
                }
            } else {
                downloadingFragment.allSelected = allSelected;
                if (downloadingFragment.items != null && !downloadingFragment.items.isEmpty()) {
                    downloadingFragment.setSelected(downloadingFragment.allSelected);
                    if (downloadingFragment.adapter != null) {
                        downloadingFragment.adapter.inner.refresh();
                    }
                }
            }
            updateDeleteButtons();
        } else if (id == R.id.tv_delete_task) {
            // On tab 1 the task button also deletes the file (argument true); on tab 0 it keeps
            // the file. The delete-file button always deletes files, and updateDeleteButtons hides
            // it on tab 1.
            deleteSelected(mode == 1);
        } else if (id == R.id.tv_delete_file) {
            deleteSelected(true);
        } else if (id == R.id.cancel_edit) {
            // Cancel leaves edit mode and requeries, so the list picks up any refresh that
            // DownloadDataObserver skipped while editing.
            exitEditMode(true);
        } else if (id == R.id.back_icon) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first leaves edit mode, and only outside edit mode does it close the
                // screen. Returning true consumes the key in both cases.
                if (editMode) {
                    exitEditMode(true);
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The same object as this activity, assigned first in onCreate. Anonymous listeners and worker
     * runnables use it for resources, toasts and the content resolver.
     */
    Context context;

    /**
     * Rebuilds both tab lists from the current cursor rows, and does nothing if the cursor is
     * missing or closed. Each row becomes a new DownloadTask, so selected flags set on earlier
     * objects are lost.
     */
    private void loadDownloads() {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        // Clears the lists stored under keys 0 to size()-1 in place rather than replacing them, so
        // the list objects put in onCreate stay registered.
        int grouppedCount = groupedItems.size();
        for (int i = 0; i < grouppedCount; i++) {
            ArrayList<DownloadTask> groups = groupedItems.get(i);
            if (groups != null && !groups.isEmpty()) {
                groups.clear();
            }
        }
        finishedItems.clear();
        // moveToFirst is called only when count is positive, so the do-while never reads from an
        // empty cursor.
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            do {
                DownloadTask task = new DownloadTask();
                int id = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                if (id < 0) {
                    return;
                }
                task.id = cursor.getLong(id);
                task.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                task.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                task.reason = cursor.getInt(cursor.getColumnIndexOrThrow("reason"));
                task.bytesSoFar = cursor
                        .getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
                task.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                task.mediaType = cursor.getString(cursor.getColumnIndexOrThrow("media_type"));
                task.lastModified = cursor.getLong(cursor
                        .getColumnIndexOrThrow("last_modified_timestamp"));
                task.localUri = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
                task.localFileName = cursor.getString(cursor
                        .getColumnIndexOrThrow("local_filename"));
                task.allowedNetworkTypes = cursor.getInt(cursor
                        .getColumnIndexOrThrow("allowed_network_types"));
                task.mediaProviderUri = cursor.getString(cursor
                        .getColumnIndexOrThrow("mediaprovider_uri"));
                // 控制状态为1时，把以下几种下载状态统一改为4
                if (cursor.getInt(cursor.getColumnIndexOrThrow("control")) == 1) {
                    if (task.status == 1 || task.status == 2 || task.status == 32 || task.status == 64
                            || task.status == 1012) {
                        task.status = 4;
                    }
                }
                // Splits the rows: status 8 goes to the category groups for tab 0. Every other
                // status, including rows rewritten to 4 just above, goes to finishedItems for tab
                // 1.
                if (task.status != 8) {
                    finishedItems.add(task);
                } else {
                    // Counts whole days since the last modification, truncated by integer
                    // division. A task modified 36 hours ago gives 129600000 / 86400000 = 1, so
                    // days is 1; one modified 3.5 days ago gives 3.
                    int days = (int) ((System.currentTimeMillis() - task.lastModified) / (1000 * 60 * 60 * 24));
                    // Tasks from the last two days are flagged recent and placed in the group at
                    // musicIndex instead of their media-type group. Older tasks go to the index
                    // that getCategoryIndex returns. That index must be one of the six keys put in
                    // onCreate, otherwise SparseArray.get returns null.
                    if (days <= 2) {
                        task.recent = true;
                        groupedItems.get(categoryHelper.musicIndex).add(task);
                    } else {
                        int categoryIndex = categoryHelper.getCategoryIndex(task.mediaType);
                        groupedItems.get(categoryIndex).add(task);
                    }
                }
            } while (cursor.moveToNext());
        }
        // Only the current mode's list is pushed to its fragment. The other tab keeps its previous
        // items until a page change sets mode and the resulting requery reloads it.
        if (mode == 0) {
            allItems.clear();
            // Empty categories get no header. For example, two non-empty categories yield header,
            // tasks, header, tasks, and each header title comes from getCategoryTitle with the
            // same index.
            for (int i = 0; i < groupedItems.size(); i++) {
                String title = categoryHelper.getCategoryTitle(i);
                ArrayList<DownloadTask> groups = groupedItems.get(i);
                if (groups == null || groups.size() == 0) {
                    continue;
                }
                DownloadTask headerTask = new DownloadTask();
                headerTask.header = true;
                headerTask.headerTitle = title;
                allItems.add(headerTask);
                for (DownloadTask task : groups) {
                    allItems.add(task);
                }
            }
            completedFragment.setItems(allItems);
        } else {
            downloadingFragment.setItems(finishedItems);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        context = this;
        // An extra of 2 opens the downloading tab. Any other value, including the -1 default when
        // the extra is absent, opens tab 0 for now.
        int extraDownloadStatus = getIntent().getIntExtra("extra_download_status", -1);
        if (extraDownloadStatus == 2) {
            mode = 1;
        } else {
            mode = 0;
        }
        viewPager = (ViewPagerDisableScroll) findViewById(R.id.vp_download);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        deleteTaskView = (TextView) findViewById(R.id.tv_delete_task);
        deleteFileView = (TextView) findViewById(R.id.tv_delete_file);
        deleteTaskView.setOnClickListener(this);
        deleteFileView.setOnClickListener(this);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        editBar = (LinearLayout) findViewById(R.id.edit_bar);

        selectCheckbox = (ImageView) findViewById(R.id.select_checkbox);
        selectCheckbox.setOnClickListener(this);
        findViewById(R.id.cancel_edit).setOnClickListener(this);
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        ImageView backIcon = (ImageView) findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.right_image);
        rightImage.setOnClickListener(this);

        // Fragments that the fragment manager re-creates during super.onCreate are reported first
        // through onAttachFragment, so these checks reuse them instead of making duplicates. Each
        // fragment gets this activity as its callback.
        if (completedFragment == null) {
            completedFragment = new CompletedFragment();
        }
        completedFragment.activity = this;

        if (downloadingFragment == null) {
            downloadingFragment = new DownloadingFragment();
        }
        downloadingFragment.activity = this;
        // Page 0 is always completedFragment and page 1 is downloadingFragment, matching mode
        // values 0 and 1. This is why setCurrentItem(mode) selects the right tab.
        viewPager.setAdapter(new android.support.v13.app.FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public final Fragment getItem(int position) {
                return position == 0 ? completedFragment : downloadingFragment;
            }

            @Override
            public final int getCount() {
                return 2;
            }

            @Override
            public final CharSequence getPageTitle(int position) {
                return position == 0 ? context.getString(R.string.downloaded)
                        : context.getString(R.string.download_status_downloading);
            }
        });
        ViewPagerCompact pager = viewPager;
        PageChangeListener pageChangeListener = new PageChangeListener();
        // The pager's listener list is created on demand before adding. The listener keeps mode in
        // step with the visible page.
        if (pager.onPageChangeListeners == null) {
            pager.onPageChangeListeners = new ArrayList<>();
        }
        pager.onPageChangeListeners.add(pageChangeListener);
        viewPager.setCurrentItem(mode);
        tabStrip.setViewPager(viewPager);

        downloadManager = DownloadManager.getInstance(context);
        // includeAll asks the manager for every download. The same cursor is kept for the
        // activity's life and is refreshed only by requery.
        DownloadManager.Query f = new DownloadManager.Query();
        f.includeAll = true;
        cursor = downloadManager.query(f);
        categoryHelper = new MediaCategoryHelper(context);
        finishedItems = new ArrayList<DownloadTask>();
        groupedItems = new SparseArray<ArrayList<DownloadTask>>();
        // All six category lists must exist before loadDownloads runs, because it adds to
        // groupedItems.get(index) without a null check.
        groupedItems.put(categoryHelper.musicIndex, new ArrayList<DownloadTask>());
        groupedItems.put(categoryHelper.videoIndex, new ArrayList<DownloadTask>());
        groupedItems.put(categoryHelper.docIndex, new ArrayList<DownloadTask>());
        groupedItems.put(categoryHelper.apkIndex, new ArrayList<DownloadTask>());
        groupedItems.put(categoryHelper.imageIndex, new ArrayList<DownloadTask>());
        groupedItems.put(categoryHelper.otherIndex, new ArrayList<DownloadTask>());
        if (hasCursor()) {
            startManagingCursor(cursor);
            loadDownloads();
            // When no tab was requested and there are tasks with a status other than 8, the screen
            // switches to tab 1 and fills it. This is needed because loadDownloads only pushed tab
            // 0's list while mode was 0.
            if (extraDownloadStatus == -1 && finishedItems.size() != 0) {
                mode = 1;
                downloadingFragment.setItems(finishedItems);
                viewPager.setCurrentItem(mode);
            }
            refreshRightImage();
            // Observers are attached after the first synchronous load, so later changes arrive
            // only through requeryCursor and the handler.
            cursor.registerContentObserver(contentObserver);
            cursor.registerDataSetObserver(dataObserver);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs when the system attaches restored fragments. It keeps completedFragment and
        // downloadingFragment pointing at the live instances that onCreate then reuses.
        super.onAttachFragment(fragment);
        if (fragment != null) {
            if (fragment instanceof CompletedFragment) {
                completedFragment = (CompletedFragment) fragment;
            } else if (fragment instanceof DownloadingFragment) {
                downloadingFragment = (DownloadingFragment) fragment;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters both cursor observers and drops pending refresh messages, so no reload is
        // attempted after the activity is gone.
        super.onDestroy();
        if (hasCursor()) {
            cursor.unregisterContentObserver(contentObserver);
            cursor.unregisterDataSetObserver(dataObserver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    CompletedFragment completedFragment;
    DownloadingFragment downloadingFragment;

    /**
     * 退出编辑模式
     */
    private void exitEditMode(boolean requery) {
        // Restores the normal UI, clears the selected flag on the current mode's tasks, and resets
        // the matching fragment and adapter. When requery is true the cursor is requeried, and the
        // observers then reload the lists.
        editMode = false;
        editBar.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        allSelected = false;
        // selectStatus is always false here, because allSelected was reset on the line above.
        boolean selectStatus = allSelected;
        // Only the current mode's tasks are cleared. For tab 0 this walks groupedItems keys 0 to
        // size()-1, which hold the task lists without header rows.
        switch (mode) {
            case tabAll:
                int grouppedCount = groupedItems.size();
                for (int i = 0; i < grouppedCount; i++) {
                    ArrayList<DownloadTask> groups = groupedItems.get(i);
                    if (groups != null) {
                        for (DownloadTask task : groups) {
                            task.selected = selectStatus;
                        }
                    }
                }
                break;
            case tabDownloading:
                for (DownloadTask task : finishedItems) {
                    task.selected = selectStatus;
                }
                break;
        }
        // Paging is unlocked here, matching the lock set when edit mode starts from the right
        // image.
        tabStrip.setVisibility(View.VISIBLE);
        viewPager.setDisableScroll(false);
        if (mode == 0) {
            completedFragment.editMode = false;
            completedFragment.allSelected = false;
            completedFragment.setSelected(completedFragment.allSelected);
            if (completedFragment.adapter != null) {
                completedFragment.adapter.editMode = completedFragment.editMode;
                completedFragment.adapter.inner.refresh();
            }
        } else {
            downloadingFragment.editMode = false;
            downloadingFragment.allSelected = false;
            downloadingFragment.setSelected(downloadingFragment.allSelected);
            if (downloadingFragment.adapter != null) {
                downloadingFragment.adapter.editMode = downloadingFragment.editMode;
                downloadingFragment.adapter.inner.refresh();
            }
        }
        if (requery) {
            requeryCursor();
        }
    }

    @Override
    public final void toggleSelectAll() {
        // Flips only the activity flag and the checkbox image. Unlike the select_checkbox click,
        // it leaves the fragments and the delete buttons untouched.
        allSelected = !allSelected;
        if (allSelected) {
            selectCheckbox.setImageResource(R.drawable.checkbox_on);
        } else {
            selectCheckbox.setImageResource(R.drawable.checkbox_uncheck_bg_white);
        }
    }

    @Override
    public final void deleteSelected(boolean clearFile) {
        if ((mode == tabAll && isGroupsEmpty()) || (mode == tabDownloading && isFinishedEmpty())) {
            return;
        }
        // Selected tasks are collected first and removed in a second loop, because removing inside
        // the for-each would throw ConcurrentModificationException. For tab 0 the loop walks
        // allItems, which also contains header rows.
        ArrayList<DownloadTask> items = mode == tabAll ? allItems : finishedItems;
        final ArrayList<DownloadTask> selected = new ArrayList<DownloadTask>();
        for (DownloadTask item : items) {
            if (item.selected) {
                selected.add(item);
            }
        }
        for (DownloadTask task : selected) {
            items.remove(task);
        }
        // Manager removal and media-store deletions run on a worker. A media-store failure is
        // ignored for that task, so one bad URI does not stop the rest.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                deleting = true;
                long[] ids = new long[selected.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = selected.get(i).id;
                }
                downloadManager.remove(ids);
                deleting = false;
                for (DownloadTask task : selected) {
                    String mediaProviderUri = task.mediaProviderUri;
                    if (!TextUtils.isEmpty(mediaProviderUri)) {
                        try {
                            context.getContentResolver().delete(Uri.parse(mediaProviderUri), null, null);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
        // File deletion is submitted as a separate worker task with no ordering against the record
        // removal. Paths that are empty or no longer exist are skipped, and errors are ignored per
        // file.
        if (clearFile) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (DownloadTask task : selected) {
                        String filePath = task.localFileName;
                        try {
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
        // Leaves edit mode without forcing a requery, so refreshed data arrives only through the
        // cursor observers.
        exitEditMode(false);
    }


    /**
     * Dims the edit button to alpha 0.2 and disables it when the current mode's list is empty, so
     * edit mode cannot start on an empty tab.
     */
    private void refreshRightImage() {
        if (mode == 0) {
            setRightImageEnabled(allItems);
        } else {
            setRightImageEnabled(finishedItems);
        }
    }

    private void setRightImageEnabled(ArrayList<DownloadTask> items) {
        if (items == null || items.isEmpty()) {
            rightImage.setAlpha(0.2f);
            rightImage.setEnabled(false);
        } else {
            rightImage.setAlpha(1.0f);
            rightImage.setEnabled(true);
        }
    }

    private boolean isGroupsEmpty() {
        return groupedItems == null || groupedItems.size() <= 0;
    }

    private boolean isFinishedEmpty() {
        return finishedItems == null || finishedItems.isEmpty();
    }

    /**
     * The requerying flag stays set until DownloadDataObserver clears it or requery throws. Further content changes
     * are dropped until the requeried data arrives.
     */
    private void requeryCursor() {
        if (requerying) {
            return;
        }
        requerying = true;

        if (cursor == null || cursor.isClosed()) {
            return;
        }
        try {
            cursor.requery();
        } catch (Exception ignored) {
            requerying = false;
        }
    }

    @Override
    public final void updateDeleteButtons() {
        // The delete buttons are enabled when at least one item in the current tab's fragment is
        // selected, with header rows skipped on tab 0. The delete-file button is hidden on tab 1,
        // where the task button already deletes files.
        boolean enablePendingDel = false;
        if (mode == 0) {
            for (DownloadTask item : completedFragment.items) {
                if (!item.header && item.selected) {
                    enablePendingDel = true;
                    break;
                }
            }
        }
        if (!enablePendingDel && mode == 1) {
            for (DownloadTask item : downloadingFragment.items) {
                if (item.selected) {
                    enablePendingDel = true;
                    break;
                }
            }
        }
        if (enablePendingDel) {
            deleteLayout.setAlpha(1.0f);
            deleteTaskView.setEnabled(true);
            deleteFileView.setEnabled(true);
        } else {
            deleteLayout.setAlpha(0.4f);
            deleteTaskView.setEnabled(false);
            deleteFileView.setEnabled(false);
        }
        if (mode == 1) {
            deleteFileView.setVisibility(View.GONE);
        } else {
            deleteFileView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean isAllSelected() {
        return allSelected;
    }

    @Override
    public final void openDownloadedFile(DownloadTask mDownloadBean) {
        // A null task, a null file name, or a file that no longer exists all show the missing-file
        // dialog with pendingDelete false, which gives it Cancel and Delete buttons.
        if (mDownloadBean == null || mDownloadBean.localFileName == null) {
            showFileMissingDialog(mDownloadBean, getString(R.string.dialog_file_missing_body), false);
            return;
        }
        Uri path = null;

        File f = new File(mDownloadBean.localFileName);
        if (!f.exists()) {
            showFileMissingDialog(mDownloadBean, getString(R.string.dialog_file_missing_body), false);
            return;
        }
        try {
            // The existence check uses localFileName, but the viewer receives localUri. With no
            // media type, only the data is set. Any failure, such as no activity handling the
            // intent, shows the no-application message instead of crashing.
            path = Uri.parse(mDownloadBean.localUri);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (mDownloadBean.mediaType == null) {
                intent.setData(path);
            } else {
                intent.setDataAndType(path, mDownloadBean.mediaType);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            BrowserUtils.showMessage(context, context.getString(R.string.download_no_application_title));
        }
    }

    /**
     * Restarts the download at a path built from its title.
     */
    @Override
    public final void moveDownloadFile(DownloadTask mDownloadBean) {
        // The new path is the download directory plus the title, and it stays null when the title
        // is empty. When reason is 1007 and StorageHelper reports storage unavailable, the default
        // download directory is used instead. The same id is then restarted at that path.
        if (mDownloadBean == null) {
            return;
        }
        String path = null;
        if (!TextUtils.isEmpty(mDownloadBean.title)) {
            path = FileNameUtils.getDownloadDir(context) + File.separator + mDownloadBean.title;
        }
        if (mDownloadBean.reason == 1007 && !StorageHelper.isStorageAvailable(context)) {
            path = FileNameUtils.getDefaultDownloadDir() + File.separator + mDownloadBean.title;
        }
        downloadManager.restartDownload(path, new long[]{mDownloadBean.id});
    }

    @Override
    public final void showFileMissingDialog(DownloadTask mDownloadBean, String message, final boolean pendingDelete) {
        // The negative button is Retry when pendingDelete is true, and it calls moveDownloadFile
        // with errors swallowed; otherwise it is a plain Cancel. Both choices dismiss the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(context, false);
        dialog.setNegativeButton(pendingDelete ? R.string.retry_download : R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingDelete) {
                    StatsReporter.report(context, 11511, 1);
                    try {
                        moveDownloadFile(mDownloadBean);
                    } catch (Exception ignore) {
                    }
                }
                BrowserUtils.dismissDialog(dialog);
            }
        });
        dialog.setButtonTextColor(-12303292);
        dialog.setPositiveButton(R.string.delete_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete removes the manager record, the media-store entry and the local file on
                // the calling thread. Each step is guarded, so a missing URI or file does not stop
                // the rest; a null task only dismisses.
                if (mDownloadBean != null) {
                    downloadManager.remove(new long[]{mDownloadBean.id});
                    String mediaProviderUri = mDownloadBean.mediaProviderUri;
                    if (!TextUtils.isEmpty(mediaProviderUri)) {
                        try {
                            context.getContentResolver().delete(Uri.parse(mediaProviderUri), null, null);
                        } catch (Exception ignored) {
                        }
                    }
                    String filePath = mDownloadBean.localFileName;
                    try {
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                BrowserUtils.dismissDialog(dialog);
            }
        });
        dialog.setTitle(R.string.dialog_title_not_available);
        dialog.setMessage(message);
        BrowserUtils.showDialog(dialog);
    }

    private boolean hasCursor() {
        return cursor != null;
    }

    /**
     * Re-enqueues a task as a new download from the source URI stored in its manager row. It stops
     * with a cannot-download toast if the URI is missing or does not start with http, if the
     * request cannot be built, if DownloadUtils.canDownload fails, or if the destination cannot be
     * set. Only after these checks is the old record removed (when delete is true), and the
     * enqueue runs on a worker.
     */
    private void enqueueDownload(DownloadTask mDownloadBean, boolean isShowStartNotify, boolean delete) {
        String mUri = null;
        downloadManager = DownloadManager.getInstance(context);
        DownloadManager manager = downloadManager;
        long[] ids = {mDownloadBean.id};
        // Reads the uri column of this single id's row, and closes the cursor before continuing.
        Cursor uriCursor = manager.contentResolver.query(manager.baseUri, null,
                DownloadManager.getWhereClauseForIds(ids), DownloadManager.getWhereArgsForIds(ids), null);
        if (uriCursor != null) {
            if (uriCursor.moveToFirst()) {
                mUri = uriCursor.getString(uriCursor.getColumnIndex("uri"));
            }
            uriCursor.close();
        }
        DownloadManager.Request request = null;
        if (TextUtils.isEmpty(mUri) || !mUri.startsWith("http")) {
            BrowserUtils.showToast(context, context.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
            return;
        }
        Uri srcUri = Uri.parse(mUri);

        try {
            request = new DownloadManager.Request(srcUri);
        } catch (Exception ignored) {
            BrowserUtils.showToast(context, context.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
            return;
        }

        if (!DownloadUtils.canDownload(context)) {
            BrowserUtils.showToast(context, context.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
            StatsReporter.report(context, 11378, 1);
            return;
        }
        try {
            if (FileNameUtils.isValidPath(mDownloadBean.localFileName)) {
                request.destinationUri = Uri.parse("file://" + mDownloadBean.localFileName);
            } else {
                request.setDestination(FileNameUtils.getDefaultDownloadDir(), mDownloadBean.title);
            }
            request.title = mDownloadBean.title;
        } catch (Exception e) {
            BrowserUtils.showToast(context, context.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
            return;
        }
        if (isShowStartNotify) {
            BrowserUtils.showToast(context, context.getText(R.string.download_started), Toast.LENGTH_SHORT);
        }
        // removeDownload with false drops the old record and media entry but leaves the local
        // file, whose path the new request may reuse.
        if (delete) {
            removeDownload(mDownloadBean, false);
        }
        request.scannable = true;
        request.host = srcUri.getHost();
        String cookies = CookieManager.getInstance().getCookie(mUri);
        String mimeType = mDownloadBean.mediaType;
        if (mimeType != null) {
            request.mimeType = mimeType;
        }
        if (!TextUtils.isEmpty(cookies)) {
            request.addRequestHeader("cookie", cookies);
        }
        // Reads the notification preference, which defaults to true, and maps it to visibility 1
        // when shown and 2 when not.
        if (SharedPrefUtils.getBoolean(context, "sp_key_is_show_download_notification",
                "service_process_sp", true)) {
            request.notificationVisibility = 1;
        } else {
            request.notificationVisibility = 2;
        }
        request.visibleInDownloadsUi = true;
        // The network restriction is copied from the task. retryDownload sets it to -1 when the
        // user accepts the mobile-data prompt.
        request.allowedNetworkTypes = mDownloadBean.allowedNetworkTypes;
        request.roamingAllowed = true;
        request.totalBytes = mDownloadBean.totalSize;
        final DownloadManager.Request finalRequest = request;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                downloadManager.enqueue(finalRequest);
            }
        });
    }

    @Override
    public final void removeDownload(DownloadTask mDownloadBean, boolean deleteLocal) {
        // Removes one task from the current mode's in-memory list at once. A worker then deletes
        // the manager record and media-store entry, and a separate worker task deletes the local
        // file, only when deleteLocal is true.
        if ((mode == tabAll && isGroupsEmpty()) || (mode == tabDownloading && isFinishedEmpty())) {
            return;
        }
        if (mode == 0) {
            allItems.remove(mDownloadBean);
        } else {
            finishedItems.remove(mDownloadBean);
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                deleting = true;
                downloadManager.remove(new long[]{mDownloadBean.id});
                deleting = false;
                String mediaProviderUri = mDownloadBean.mediaProviderUri;
                if (!TextUtils.isEmpty(mediaProviderUri)) {
                    try {
                        context.getContentResolver().delete(Uri.parse(mediaProviderUri), null, null);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        if (deleteLocal) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String filePath = mDownloadBean.localFileName;
                    try {
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    @Override
    public final void retryDownload(final DownloadTask mDownloadBean, final boolean delete) {
        // No active network shows a toast. A task with allowedNetworkTypes other than -1 on a
        // mobile connection asks before continuing. Every other case, including Wi-Fi, enqueues
        // directly, while a restricted task on another non-Wi-Fi type does nothing.
        if (mDownloadBean == null) {
            return;
        }
        NetworkInfo info = MediaCategoryHelper.getActiveNetworkInfo(context);
        if (info == null) {
            BrowserUtils.showToast(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
        } else if (mDownloadBean.allowedNetworkTypes != -1 && info.getType() != ConnectivityManager.TYPE_WIFI) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                final ConfirmDialog dialog = new ConfirmDialog(context, false);
                dialog.setTitle(R.string.menu_download);
                // The button text color follows the browser's night-mode setting.
                if (BrowserSettings.getInstance(context).nightMode) {
                    dialog.setButtonTextColor(-7233879);
                } else {
                    dialog.setButtonTextColor(-12303292);
                }
                dialog.setMessageRes(R.string.download_wifi_not_available_msg);
                dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserUtils.dismissDialog(dialog);
                    }
                });
                dialog.setPositiveButton(R.string.continue_download, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting sets allowedNetworkTypes to -1, the value that skips this
                        // prompt, and enqueueDownload copies it into the new request.
                        mDownloadBean.allowedNetworkTypes = -1;
                        enqueueDownload(mDownloadBean, true, delete);
                        BrowserUtils.dismissDialog(dialog);
                    }
                });
                BrowserUtils.showDialog(dialog);
            }
        } else {
            enqueueDownload(mDownloadBean, true, delete);
        }
    }

    /**
     * Keeps mode equal to the selected page. mode is assigned before exitEditMode because that
     * method clears selection and fragment state for whichever tab mode names. Its requery then
     * reloads the newly shown tab's list.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public final void onPageSelected(int position) {
            switch (position) {
                case 0:
                    if (mode != tabAll) {
                        mode = tabAll;
                        exitEditMode(true);
                        allSelected = false;
                    }
                    break;
                case 1:
                    if (mode != tabDownloading) {
                        mode = tabDownloading;
                        exitEditMode(true);
                        allSelected = false;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {

        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    /**
     * Any change to the download content calls requeryCursor, which ignores the call while a
     * requery is pending. The Handler is built during activity construction, so onChange runs on
     * that thread's looper.
     */
    private final class DownloadContentObserver extends ContentObserver {

        public DownloadContentObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            requeryCursor();
        }

    }

    /**
     * Runs after a requery produces new data. It posts a refresh unless edit mode is on, and
     * always clears requerying so the next content change can requery. A refresh skipped during
     * edit mode is made up by exitEditMode(true) on cancel, back or page change.
     */
    private final class DownloadDataObserver extends DataSetObserver {
        @Override
        public final void onChanged() {
            if (!editMode) {
                handler.sendEmptyMessage(refreshWhat);
            }
            requerying = false;
        }
    }
}
