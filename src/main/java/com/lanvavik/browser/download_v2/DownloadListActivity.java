/*
 * Shows the download manager's visible downloads in an expandable list with two groups, unfinished
 * and finished, and lets the user open, pause, resume, retry or delete them. onCreate runs GDPR
 * and state checks, queries the download manager into a cursor, and loadDownloads copies the
 * cursor rows into the shared groups lists that the adapter displays. While the activity is
 * resumed, the content observer requeries the cursor and the data-set observer rebuilds groups
 * from it, but both skip this in selection mode or while a delete is running. Selection mode
 * starts on a long-press or the right image and marks items for a batch delete that runs on the
 * thread pool. Icons for finished media items are loaded in the background, and the handler then
 * refreshes the list on the main thread.
 */
package com.lanvavik.browser.download_v2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apollo.downloadlibrary.DownloadManager;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.download_v2.Downloads.DownloadItem;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.EditListTitleView;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import org.obvabex.common.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Serves as its own listener for clicks, child clicks and long-presses, and as the adapter's
 * DownloadCallback, so item clicks from the adapter and from the list both end in handleItemClick.
 */
public class DownloadListActivity extends ThemeBaseActivity implements OnClickListener, OnItemClickListener,
        OnItemLongClickListener, ExpandableListView.OnChildClickListener, DownloadCallback {
    private ExpandableListView expandableListView;
    /**
     * Created only when onCreate gets a cursor, which is why every use outside onCreate checks it
     * for null.
     */
    DownloadListAdapter adapter;
    private FrameLayout emptyView;
    private TitleBar titleBar;
    private ImageView backIcon;
    private EditListTitleView editBar;
    private ImageView rightImage;
    private LinearLayout deleteLayout;

    DownloadManager downloadManager;
    /**
     * Both observers are registered on the cursor in onResume and unregistered in onPause, so the
     * list refreshes only while the activity is in front.
     */
    private ContentChangeObserver contentObserver = new ContentChangeObserver();
    private DataChangeObserver dataObserver = new DataChangeObserver();
    /**
     * Kept so that onResume can run the same visible-only query again if the cursor is null.
     */
    private DownloadManager.Query query;
    private Cursor cursor;
    private int idColumnIndex;
    /**
     * While true, child clicks toggle item selection instead of acting on the download, and both
     * observers skip reloading so the selection marks survive.
     */
    private boolean selectionMode;

    // group 0 holds unfinished downloads, group 1 finished downloads
    ArrayList<ArrayList<DownloadItem>> groups = null;
    /**
     * Within this class it is only written to and read from the saved instance state.
     */
    private boolean sortedBySize = false;
    /**
     * Guards requeryCursor so that only one requery is in flight until
     * DataChangeObserver.onChanged clears it.
     */
    private boolean refreshPending = false;
    /**
     * Set whenever onCreate returns before the views and cursor are set up, so that onDestroy
     * skips the cleanup that needs them.
     */
    private boolean finishing;

    /**
     * Handles the edit bar's select-all toggle and cancel button while selection mode is on.
     */
    private EditListTitleView.EditListListener editListListener = new EditListTitleView.EditListListener() {
        @Override
        public void onSelectAllChanged(boolean selected) {
            // Select-all does nothing when both groups are empty, so the count and select-all
            // state stay untouched.
            if (allGroupsEmpty()) {
                return;
            }
            // Look through the list of downloaded files and set the
            // appropriate flags
            setSelectAll(selected);
            updateSelectionCount();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel() {
            exitSelectionMode();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The GDPR hooks and the CoreUtils state can each stop the activity before any view is
        // built.
        boolean shouldBeRestrictedByGDPR = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        // Every early return still calls super.onCreate, because Android requires an activity's
        // onCreate to call through to its superclass.
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), shouldBeRestrictedByGDPR, getClass().getName())) {
            finishing = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), shouldBeRestrictedByGDPR, getClass().getName())) {
            finishing = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A nonzero CoreUtils state also closes the activity at once through super.finish.
        if (CoreUtils.getState(this) != 0) {
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);

        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(this);

        editBar = (EditListTitleView) findViewById(R.id.edit_bar);
        editBar.setViewClickListener(editListListener);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(context.getString(R.string.menu_download));

        backIcon = (ImageView) findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.right_image);
        rightImage.setOnClickListener(this);

        // create expandable list view
        expandableListView = (ExpandableListView) findViewById(R.id.date_ordered_list);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnItemLongClickListener(this);

        emptyView = (FrameLayout) findViewById(R.id.empty_view);
        TextView mEmptyTextView = (TextView) findViewById(R.id.empty_textview);
        // set empty view icon color filter
        Drawable emptyIcon = context.getResources().getDrawable(R.drawable.empty_list_icon);
        // Night mode and day mode use different multiply tints on the empty-list icon, and the
        // same pair of colors is used for the dialogs below.
        if (AppSettings.getInstance(context).nightMode) {
            emptyIcon.setColorFilter(-7233879, PorterDuff.Mode.MULTIPLY);
        } else {
            emptyIcon.setColorFilter(-12303292, PorterDuff.Mode.MULTIPLY);
        }
        mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
        downloadManager = DownloadManager.getInstance(context);

        // visibleOnly limits the cursor to downloads marked as visible.
        DownloadManager.Query listQuery = new DownloadManager.Query();
        listQuery.visibleOnly = true;
        query = listQuery;
        cursor = downloadManager.query(query);
        // initialize groups
        groups = new ArrayList<ArrayList<DownloadItem>>(2);
        groups.add(new ArrayList<DownloadItem>());
        groups.add(new ArrayList<DownloadItem>());

        // only set up the adapter if there's a cursor
        if (hasCursor()) {
            // Runs before the adapter exists, so its own notifyDataSetChanged is skipped and the
            // adapter starts from lists that are already filled.
            loadDownloads();
            idColumnIndex = cursor.getColumnIndexOrThrow("_id");
            adapter = new DownloadListAdapter(this, groups);
            // Lets the adapter send clicks on its item views back to handleItemClick through
            // onDownloadEvent.
            adapter.callback = this;
            expandableListView.setAdapter(adapter);

            // remove default group indicators
            expandableListView.setGroupIndicator(null);

            // expand all groups
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        }

        // Shows the empty view when there is no cursor or it has no rows.
        updateEmptyState();

        getIntent().getBooleanExtra("extra_from_download_animation_view", false);
    }

    @Override
    protected void onDestroy() {
        // After an early return from onCreate the cursor and handler were never used, so only the
        // superclass cleanup runs.
        if (finishing) {
            super.onDestroy();
            return;
        }

        super.onDestroy();

        // Drops pending refresh messages, so a background icon load that finished late cannot
        // refresh the adapter after destroy.
        if (handler != null) {
            handler.removeMessages(LOAD_DOWNLOADS);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reads the rows that follow the cursor's current position, builds a new DownloadItem for
     * each, and adds it to group 0 or group 1, so the old objects and their selected flags drop
     * out of the lists.
     */
    private void loadDownloads() {
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        // Probes for at least one more row and steps back, so the groups are cleared only when
        // there are rows to refill them; updateEmptyState clears them when the cursor is empty.
        if (cursor.moveToNext()) {
            groups.get(0).clear();
            groups.get(1).clear();
            cursor.moveToPrevious();
        }

        // add all items to two groups
        while (cursor.moveToNext()) {
            DownloadItem item = new DownloadItem();

            // Every column is looked up with getColumnIndexOrThrow except local_uri, which uses
            // getColumnIndex and so gives -1 instead of throwing when the column is missing.
            item.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            item.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            item.reason = cursor.getInt(cursor.getColumnIndexOrThrow("reason"));
            item.bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
            item.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
            item.mediaType = cursor.getString(cursor.getColumnIndexOrThrow("media_type"));
            item.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow("last_modified_timestamp"));
            item.localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
            item.localFilename = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
            item.allowedNetworkTypes = cursor.getInt(cursor.getColumnIndexOrThrow("allowed_network_types"));
            item.mediaproviderUri = cursor.getString(cursor.getColumnIndexOrThrow("mediaprovider_uri"));
            int control = cursor.getInt(cursor.getColumnIndexOrThrow("control"));

            // a paused control flag overrides a pending or running status
            if (control == 1 && (item.status == 1 || item.status == 2)) {
                item.status = 4;
            }

            // Only status 8 counts as finished; every other status, including the remapped 4, goes
            // to group 0.
            if (item.status != 8) {
                groups.get(0).add(item);
            } else {
                groups.get(1).add(item);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Icon loading runs off the main thread, and only for finished items whose media type maps
        // to a media extension and that have no cached icon yet. It reads a copy of groups and the
        // adapter's cache directly. It asks for a refresh through the handler because
        // notifyDataSetChanged must run on the main thread.
        final ArrayList<ArrayList<DownloadItem>> snapshot = new ArrayList<ArrayList<DownloadItem>>();
        for (ArrayList<DownloadItem> group : groups) {
            snapshot.add(new ArrayList<DownloadItem>(group));
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean notify = false;
                if (groups != null) {
                    for (int i = 0; i < snapshot.size(); i++) {
                        ArrayList<DownloadItem> l = snapshot.get(i);
                        if (l == null) {
                            continue;
                        }
                        for (int j = 0; j < l.size(); j++) {
                            DownloadItem item = l.get(j);
                            String mediaType = item.mediaType;
                            if (mediaType == null || item == null) {
                                continue;
                            }

                            // MimeTypeMap turns the media type into an extension, and only
                            // extensions that FileUtils accepts as media get an icon.
                            if (item.status == 8
                                    && FileUtils.isMediaType(MimeTypeMap.getSingleton().getExtensionFromMimeType(mediaType))) {
                                // 如果缓存中不存在该项，则加载之
                                if (adapter != null && !(adapter.iconCache != null
                                        && adapter.iconCache.containsKey(Long.valueOf(item.id)))) {
                                    // 获取完整的文件路径
                                    String filePath = null;
                                    if (item.localFilename != null) {
                                        filePath = item.localFilename;
                                    }

                                    if (filePath != null) {
                                        // 添加到缓存
                                        Drawable icon = FileUtils.getFileIcon(context, filePath);
                                        if (adapter.iconCache != null) {
                                            adapter.iconCache.put(item.id, icon);
                                        }
                                        notify = true;
                                    }
                                }
                            }
                        }
                    }
                }

                // Sends one refresh for the whole pass rather than one for each icon, and only if
                // at least one icon was added.
                if (notify) {
                    // 发送通知刷新界面
                    if (handler != null) {
                        handler.sendEmptyMessage(LOAD_DOWNLOADS);
                    }
                }
            }
        });
    }

    /**
     * True only when a cursor object exists; the cursor may still be closed.
     */
    private boolean hasCursor() {
        return cursor != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initiate a query on the downloads database
        if (!hasCursor()) {
            // Queries again if no cursor exists yet, so the observers below have a cursor to
            // attach to.
            cursor = downloadManager.query(query);
        }
        // Registering an observer that is already registered, or unregistering one that is not,
        // throws IllegalStateException; these catches swallow that case.
        try {
            cursor.registerContentObserver(contentObserver);
            cursor.registerDataSetObserver(dataObserver);
        } catch (Exception e) {
        }
        // The requery makes DataChangeObserver.onChanged reload the groups, so the list catches up
        // with changes made while the activity was paused.
        requeryCursor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stop observing the cursor while paused
        try {
            if (hasCursor()) {
                cursor.unregisterContentObserver(contentObserver);
                cursor.unregisterDataSetObserver(dataObserver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the sort flag is saved; the groups are rebuilt from the cursor on each load.
        outState.putBoolean("isSortedBySize", sortedBySize);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        sortedBySize = savedInstanceState.getBoolean("isSortedBySize");
        updateEmptyState();
    }

    /**
     * Toggles between the empty view and the list according to the cursor's row count, not the
     * group sizes.
     */
    private void updateEmptyState() {
        // A null or empty cursor shows the empty view and empties both groups.
        if (cursor == null || cursor.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            // The adapter shares the two group lists, so only their items are dropped.
            for (ArrayList<DownloadItem> group : groups) {
                group.clear();
            }
        } else {
            emptyView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            expandableListView.invalidateViews();
        }
    }

    /**
     * Handles a click on a download item according to its status.
     */
    private void handleItemClick(final DownloadItem item) {
        // Status 8 opens the file, 16 offers a retry, 1 shows a queued notice, 2 pauses, and 4,
        // 32, 64 and 1006 resume; any other status does nothing.
        switch (item.status) {
            case 8:
                // A finished item whose file name is null or whose file no longer exists gets the
                // missing-file dialog without the retry option, so it can only be cancelled or
                // deleted.
                if (item != null && item.localFilename != null) {
                    if (!new File(item.localFilename).exists()) {
                        // 文件丢失弹出框
                        showRetryDialog(item, getString(R.string.dialog_file_missing_body), false);
                    } else {
                        FileUtils.openFile(this, new File(item.localFilename));
                    }
                } else {
                    // 文件丢失弹出框
                    showRetryDialog(item, getString(R.string.dialog_file_missing_body), false);
                }
                break;
            case 16:
                // 弹出可重试窗口
                showRetryDialog(item, DownloadErrorHelper.getErrorMessage(context, item), true);
                break;
            case 1:
                UiUtils.showToast(context, context.getString(R.string.download_queued), Toast.LENGTH_SHORT);
                break;
            case 2:
                // Pauses by setting control to 1 on this id; on the next reload loadDownloads
                // shows the row with status 4.
                try {
                    DownloadManager manager = downloadManager;
                    long[] ids = {item.id};
                    DownloadManager.Query idQuery = new DownloadManager.Query();
                    idQuery.ids = ids;
                    Cursor c = manager.query(idQuery);
                    try {
                        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                            c.getInt(c.getColumnIndex("status"));
                        }
                    } finally {
                        c.close();
                    }

                    // pause the download
                    ContentValues values = new ContentValues();
                    values.put("control", 1);
                    // Updates by a where clause built from the id array, which here holds the
                    // single clicked id.
                    manager.resolver.update(manager.baseUri, values, DownloadManager.getWhereClauseForIds(ids),
                            DownloadManager.getWhereArgsForIds(ids));
                } catch (IllegalArgumentException ignored) {
                    // ignore
                }
                break;
            case 4:
            case 32:
            case 64:
            case 1006:
                // These statuses resume on click. When getNetworkInfo returns null, only a notice is shown.
                NetworkInfo info = new NetworkInfoFetcher(context).getNetworkInfo();
                if (info == null) {
                    UiUtils.showToast(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
                } else {
                    // A value of -1 in allowedNetworkTypes means no restriction; a restricted
                    // download on mobile data asks first, and on a non-Wi-Fi network other than
                    // mobile nothing happens.
                    if (item.allowedNetworkTypes != -1 && info.getType() != ConnectivityManager.TYPE_WIFI) {
                        // 如果下载时被设置为只允许WIFI下载，则弹出一个弹出对话框询问用户是否继续下载
                        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            final ConfirmDialog dialog = new ConfirmDialog(this,
                                    AppSettings.getInstance(context).nightMode);
                            dialog.setTitle(R.string.menu_download);

                            if (AppSettings.getInstance(context).nightMode) {
                                dialog.setThemeColor(-7233879);
                            } else {
                                dialog.setThemeColor(-12303292);
                            }
                            dialog.setMessage(R.string.download_wifi_not_available_msg);
                            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UiUtils.dismissDialogSafely(dialog);
                                }
                            });
                            dialog.setPositiveButton(R.string.continue_download, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clearing the restriction to -1 before resuming means later
                                    // clicks on this download no longer ask about mobile data.
                                    DownloadManager m = downloadManager;
                                    final long id = item.id;

                                    ContentValues values = new ContentValues();
                                    values.put("allowed_network_types", -1);
                                    m.resolver.update(m.baseUri, values,
                                            DownloadManager.getWhereClauseForIds(new long[]{id}),
                                            DownloadManager.getWhereArgsForIds(new long[]{id}));
                                    // 继续下载
                                    resumeDownload(item);
                                    UiUtils.dismissDialogSafely(dialog);
                                }
                            });
                            UiUtils.showDialogSafely(dialog);
                        }
                    } else {
                        // 继续下载
                        resumeDownload(item);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the download's current status again from a new query by id, so the decision uses the
     * stored status rather than the status remapped by loadDownloads.
     */
    private void resumeDownload(DownloadItem item) {
        // tell the manager to resume a single download
        try {
            DownloadManager manager = downloadManager;
            long id = item.id;

            DownloadManager.Query idQuery = new DownloadManager.Query();
            idQuery.ids = new long[]{id};
            Cursor c = manager.query(idQuery);
            // Stays true when the query returns no rows, or when every row has one of the four
            // resumable statuses.
            boolean mShouldRestart = true;
            try {
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    int status = c.getInt(c.getColumnIndex("status"));
                    // For example, an item shown as 4 only because of control 1 still has status 2
                    // in the database, so the status is not rewritten and only control is cleared.
                    if (status != 4 && status != 32
                            && status != 64
                            && status != 1006) {
                        mShouldRestart = false;
                    }
                }
            } finally {
                c.close();
            }

            ContentValues values = new ContentValues();
            if (mShouldRestart) {
                values.put("status", 190);
            }
            values.put("control", 0);
            // Updates through the id appended to the base URI instead of a where clause, so only
            // this one row is targeted.
            manager.resolver.update(ContentUris.withAppendedId(manager.baseUri, id), values, null, null);
        } catch (IllegalArgumentException ignored) {
            // ignore
        }
    }

    /**
     * The negative button is Retry when retry is true and Cancel otherwise, and the positive
     * button always deletes the download and its local data.
     */
    private void showRetryDialog(final DownloadItem item, String message, final boolean retry) {
        final ConfirmDialog dialog = new ConfirmDialog(this,
                AppSettings.getInstance(context).nightMode);
        dialog.setNegativeButton(retry ? R.string.retry_download : R.string
                .cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retry) {
                    try {
                        if (item != null) {
                            String destPath = null;
                            if (!TextUtils.isEmpty(item.title)) {
                                // The restart destination is the download directory joined with
                                // the item title; an empty title leaves destPath null.
                                destPath = FileUtils.getDownloadDirectory(context) + File.separator + item.title;
                            }

                            // Any exception from the restart is swallowed, and the dialog still
                            // closes.
                            downloadManager.restartDownload(destPath, new long[]{item.id});
                        }
                    } catch (Exception e) {

                    }
                }

                UiUtils.dismissDialogSafely(dialog);
            }
        });
        if (AppSettings.getInstance(context).nightMode) {
            dialog.setThemeColor(-7233879);
        } else {
            dialog.setThemeColor(-12303292);
        }
        dialog.setPositiveButton(R.string.delete_download, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    // Removes the manager entry first; the media provider row and the file are
                    // then deleted separately, each in its own try.
                    downloadManager.remove(new long[]{item.id});

                    // 删除mediaprovider
                    String mediaproviderUri = item.mediaproviderUri;
                    if (!TextUtils.isEmpty(mediaproviderUri)) {
                        try {
                            context
                                    .getContentResolver()
                                    .delete(Uri.parse(mediaproviderUri), null, null);
                        } catch (Exception e) {
                        }
                    }

                    // 删除文件
                    try {
                        if (!TextUtils.isEmpty(item.localFilename)) {
                            new File(item.localFilename).delete();
                        }
                    } catch (Exception e) {

                    }
                }

                UiUtils.dismissDialogSafely(dialog);
            }
        });
        dialog.setTitle(R.string.dialog_title_not_available);
        dialog.setMessage(message);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * In selection mode the checkbox view is updated in place instead of through the adapter, so
     * the list keeps its scroll position and row views.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,
                                final int childPosition, long id) {
        if (selectionMode) {
            boolean isSelected = groups.get(groupPosition).get(childPosition).selected;
            groups.get(groupPosition).get(childPosition).selected = !isSelected;

            View view = v.findViewById(R.id.select);
            if (view instanceof ImageView) {
                if (!isSelected) {
                    ((ImageView) view).setImageResource(R.drawable.checkbox_on);
                    ((ImageView) view).setColorFilter(context.getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.checkbox_uncheck_bg_dark);
                    ((ImageView) view).clearColorFilter();
                }
            }
            updateSelectionCount();
        } else {
            handleItemClick(groups.get(groupPosition).get(childPosition));
        }
        return true;
    }

    /**
     * 检查所有分组中选中的项目个数和是否全选
     *
     * @return int 返回所有分组中选中的项目个数
     */
    private int updateSelectionCount() {
        // Update the number selected in the title bar
        int totalSelected = 0;
        boolean hasUnselected = false;
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            ArrayList<DownloadItem> group = groups.get(i);
            for (DownloadItem item : group) {
                if (null != item && item.selected) {
                    totalSelected++;
                } else {
                    hasUnselected = true;
                }
            }
        }

        if (!hasUnselected) {
            editBar.setIsSelectedAll(true);
        } else {
            editBar.setIsSelectedAll(false);
        }
        showSelectedCount(totalSelected);
        return totalSelected;
    }

    /**
     * 进入多选删除模式，修改相关UI控件显示状态，刷新列表样式为多选<br>
     * 实现在{@link OnItemLongClickListener#onItemLongClick(AdapterView, View, int, long)}
     * 和其他多选操作时，调用此方法。
     */
    private void enterSelectionMode() {
        editBar.setIsSelectedAll(false);
        selectionMode = true;
        editBar.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);
        showSelectedCount(0);
        titleBar.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.selectionMode = this.selectionMode;
            adapter.notifyDataSetChanged();
        }
    }

    private void showSelectedCount(int totalSelected) {
        String title = context.getString(R.string.pager_select_title);
        // pager_select_title is used as a format string that takes the selected count.
        editBar.setSelectedCountText(String.format(title, totalSelected));
    }

    /**
     * 退出多选删除模式，恢复相关UI控件显示状态，刷新列表样式为普通样式。
     * 多选后点击返回键或者编辑页面的取消按钮时，调用此方法
     */
    final void exitSelectionMode() {
        // Requeries after clearing the selection, so the list reflects changes that were ignored
        // while selection mode was on.
        loadDownloads();
        selectionMode = false;
        requeryCursor();
        editBar.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        // Update all selection to false
        setSelectAll(false);
        showSelectedCount(0);
        if (adapter != null) {
            adapter.selectionMode = this.selectionMode;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the flag on every item in both groups; callers refresh the adapter themselves.
     */
    private void setSelectAll(boolean select) {
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            ArrayList<DownloadItem> group = groups.get(i);
            for (DownloadItem item : group) {
                item.selected = select;
            }
        }
    }

    /**
     * A null or empty outer list counts as empty, as do two empty groups.
     */
    private boolean allGroupsEmpty() {
        if (groups == null || groups.isEmpty()) {
            return true;
        }

        int count = groups.size();

        for (int i = 0; i < count; i++) {
            if (groups.get(i).size() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_image:
                enterSelectionMode();
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.delete_layout:
                // clicked the delete button
                if (updateSelectionCount() == 0) {
                    exitSelectionMode();
                    break;
                }
                if (allGroupsEmpty()) {
                    break;
                }
                final ConfirmDialog dialog = new ConfirmDialog(this,
                        AppSettings.getInstance(context).nightMode);
                dialog.setTitle(context.getString(R.string.delete_tasks_msg));
                dialog.enableDeleteFilesOption();
                dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.dismissDialogSafely(dialog);
                    }
                });
                dialog.setPositiveButton(R.string.delete_download, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Walks each group from the end so that removing an item does not shift
                        // the indexes still to be visited.
                        final ArrayList<DownloadItem> list = new ArrayList<DownloadItem>();
                        int count = groups.size();
                        for (int i = 0; i < count; i++) {
                            ArrayList<DownloadItem> group = groups.get(i);
                            for (int j = group.size() - 1; j >= 0; j--) {
                                DownloadItem item = group.get(j);
                                if (item.selected) {
                                    list.add(item);
                                    groups.get(i).remove(item);
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        UiUtils.dismissDialogSafely(dialog);
                        // Set before exitSelectionMode, whose requery would otherwise reload the
                        // groups and bring back the removed rows before the manager has deleted
                        // them.
                        deleting = true;
                        exitSelectionMode();

                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared once the manager has removed the ids, so later content
                                // changes refresh the list again.
                                deleting = true;
                                long[] ids = new long[list.size()];
                                for (int i = 0; i < ids.length; i++) {
                                    ids[i] = list.get(i).id;
                                }
                                downloadManager.remove(ids);
                                deleting = false;
                                // deleteFiles reflects the delete-files option that
                                // enableDeleteFilesOption adds to the dialog; media provider rows
                                // and files are deleted only when it is set.
                                if (dialog.deleteFiles) {
                                    // 删除mediaprovider
                                    for (DownloadItem item : list) {
                                        if (item == null) {
                                            continue;
                                        }

                                        String mediaproviderUri = item.mediaproviderUri;
                                        if (!TextUtils.isEmpty(mediaproviderUri)) {
                                            try {
                                                context
                                                        .getContentResolver()
                                                        .delete(Uri.parse(mediaproviderUri), null, null);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                        });

                        if (dialog.deleteFiles) {
                            // File deletion runs as a separate pool task, so it can run alongside
                            // the removal of the manager entries.
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (DownloadItem item : list) {
                                        // 删除文件
                                        try {
                                            if (!TextUtils.isEmpty(item.localFilename)) {
                                                new File(item.localFilename).delete();
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                UiUtils.showDialogSafely(dialog);
                break;
            default:
                break;
        }
    }

    /**
     * Written on the main thread and on the pool thread, and read by both observers to suppress
     * reloads during a batch delete.
     */
    boolean deleting = false;

    /**
     * Receives the cursor's data-change notice after a requery, rebuilds the groups, updates the
     * empty view, and enables the select button only when some group has items.
     */
    private class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            if (!selectionMode && !deleting) {
                loadDownloads();
                updateEmptyState();

                rightImage.setColorFilter(0xFFFFFFFF);
                // check if there are any items available
                boolean activeItemsAvailable = false;
                if (!(null == groups || groups.isEmpty())) {
                    int count = groups.size();
                    for (int i = 0; i < count; i++) {
                        if (groups.get(i).size() > 0) {
                            activeItemsAvailable = true;
                            break;
                        }
                    }
                }
                // The select button is dimmed to 0.2 alpha and disabled when both groups are
                // empty, so selection mode cannot start on an empty list.
                rightImage.setAlpha(activeItemsAvailable ? 1f : 0.2f);
                rightImage.setEnabled(activeItemsAvailable);
            }
            // Cleared even when the reload was skipped, so the next content change can requery
            // again.
            refreshPending = false;
        }
    }

    /**
     * The Handler is created when the activity's fields are initialized, so onChange is delivered
     * on that thread's looper.
     */
    private class ContentChangeObserver extends ContentObserver {

        public ContentChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            if (!selectionMode && !deleting) {
                requeryCursor();
            }
        }
    }

    private void requeryCursor() {
        // refreshPending is cleared at the end of DataChangeObserver.onChanged, so further
        // requery requests are dropped until the cursor has reported the requery.
        if (!refreshPending) {
            refreshPending = true;
            // A closed cursor leaves refreshPending set, since no data-change notice will arrive
            // to clear it.
            if (cursor != null && !cursor.isClosed()) {
                cursor.requery();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back first leaves selection mode, and only a second press finishes the activity.
            case KeyEvent.KEYCODE_BACK:
                if (selectionMode) {
                    exitSelectionMode();
                    return true;
                }
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // find the index for the item the user clicked and select that item
        long packedPosition = expandableListView.getExpandableListPosition(pos);
        int itemType = ExpandableListView.getPackedPositionType(packedPosition);
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

        // Check to see if the child is a group or an item
        if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            // The pressed child is selected before entering selection mode, so the count shown
            // right after starts at 1.
            groups.get(groupPosition).get(childPosition).selected = true;
            adapter.notifyDataSetChanged();
            enterSelectionMode();
            updateSelectionCount();
        }

        return true;
    }

    /**
     * Called by the adapter through the callback set in onCreate, and handled like a click outside
     * selection mode.
     */
    @Override
    public void onDownloadEvent(DownloadItem item) {
        // click事件
        handleItemClick(item);
    }

    /**
     * The only message the handler handles; it asks for an adapter refresh after background icon
     * loading.
     */
    private static final int LOAD_DOWNLOADS = 1;

    /**
     * Runs on the thread that built the activity, so adapter refreshes requested by pool threads
     * run on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DOWNLOADS:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
