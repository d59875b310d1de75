/*
 * Lets the user choose the download folder. A storage overview (internal root, external root,
 * current download path) and a folder list take turns on screen, switched by setStorageVisible.
 * Picking a root or the download path opens a folder listing, and openDirectory refills the shared
 * items list that the adapter draws. The chosen path is written to preferences as an absolute
 * path, a relative path and an internal/external flag. On KitKat and later, when the external root
 * is not writable, the external card offers only the app's own download folder from
 * getDownloadDirectory. A media mount/eject receiver refreshes the roots and returns to the
 * overview.
 */
package com.lanvavik.browser.download_v2.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.download_v2.StoragePathUtils;
import com.lanvavik.browser.download_v2.widgets.FilePathIndicator;
import com.lanvavik.browser.download_v2.widgets.StorageMainView;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileExplorerActivity extends ThemeBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter; openDirectory changes it in place and then notifies
     * the adapter.
     */
    private ArrayList<FileItem> items = new ArrayList<>();
    private TitleBar titleBar;
    private ImageView backIcon;
    private LinearLayout defaultPathLayout;
    private FileListAdapter adapter;
    private TextView saveButton;
    private ListView listView;
    private FilePathIndicator pathIndicator;
    /**
     * Absolute path of the folder now listed; null until the first openDirectory call, and what
     * the save button stores.
     */
    private String currentPath;
    Context appContext;
    String internalStoragePath;
    String externalStoragePath;
    StorageMainView mStorageMainView;
    private LinearLayout fileExplorerView;
    private LinearLayout pathIndicatorLayout;
    /**
     * Set when a gate check stops onCreate early; onDestroy then skips unregistering the receiver
     * that was never registered.
     */
    private boolean gdprBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        boolean shouldBeRestrictedByGDPR = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, this.getIntent(), shouldBeRestrictedByGDPR, this.getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
        } else if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, this.getIntent(), shouldBeRestrictedByGDPR, this.getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
        } else if (CoreUtils.getRestrictionState(this) != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
            appContext = this.getApplicationContext();
            setContentView(R.layout.activity_file_explorer);

            titleBar = (TitleBar) findViewById(R.id.title_bar);
            backIcon = (ImageView) findViewById(R.id.back_icon);
            backIcon.setOnClickListener(this);
            mStorageMainView = (StorageMainView) findViewById(R.id.storage_main_view);
            fileExplorerView = (LinearLayout) findViewById(R.id.file_explorer_view);
            mStorageMainView.setItemClickListener(new StorageMainView.StorageListener() {
                @Override
                public void onStorageClick(final boolean external) {
                    if (external) {
                        // On KitKat and later, when the external root is not writable, browsing it
                        // is replaced by a confirm dialog that offers the app-specific download
                        // folder instead.
                        if (Build.VERSION.SDK_INT >= 19 && !externalPathOnly) {
                            // if external storage is mounted
                            if ( StoragePathUtils.isStorageMounted(appContext)) {
                                final ConfirmDialog dialog = new ConfirmDialog(FileExplorerActivity.this, AppSettings.getInstance(appContext).nightMode);
                                dialog.setMessage(appContext.getString(R.string.external_storage_fixed_path_dialog_msg));
                                dialog.setTitle(null);
                                dialog.setNegativeButton(R.string.cancel,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }

                                        });
                                dialog.setPositiveButton(R.string.ok,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // getDownloadDirectory may return null, for instance
                                                // below KitKat or with no matching external files
                                                // dir; the dialog then just closes without saving.
                                                String path = getDownloadDirectory();
                                                if (path != null) {
                                                    File file = new File(path);
                                                    if (!file.exists()) {
                                                        file.mkdirs();
                                                    }
                                                    // saveDownloadPath also finishes the activity, so
                                                    // accepting here closes the chooser.
                                                    saveDownloadPath(path);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.showBothButtons();
                                dialog.show();
                            } else {
                                final ConfirmDialog dialog = new ConfirmDialog(FileExplorerActivity.this, AppSettings.getInstance(appContext).nightMode);
                                dialog.setMessage(appContext.getString(R.string.external_storage_unmount_dialog_msg));
                                dialog.setTitle(null);
                                dialog.hideNegativeButton();
                                dialog.setPositiveButton(R.string.ok,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }

                                        });
                                dialog.show();
                            }
                        } else {
                            if (externalStoragePath != null) {
                                openDirectory(new File(externalStoragePath));
                            }
                            setStorageVisible(false);
                        }
                    } else {
                        if (internalStoragePath != null) {
                            openDirectory(new File(internalStoragePath));
                        }
                        setStorageVisible(false);
                    }

                }

                @Override
                public void onDownloadPathClick() {
                    File file = new File(FileUtils.getDownloadPath(appContext));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The stored download path points at external storage that is no longer
                    // mounted, so instead of opening it the dialog's only button resets the choice
                    // to the default internal path.
                    if (DefaultPrefs.getBoolean(appContext, "sp_key_is_download_path_external", false)
                            && !StoragePathUtils.isStorageMounted(appContext)) {
                        final ConfirmDialog dialog = new ConfirmDialog(FileExplorerActivity.this,AppSettings.getInstance(appContext).nightMode);
                        dialog.setMessage(appContext.getString(R.string.sdcard_error_no_sdcard));
                        dialog.setTitle("");
                        dialog.setNegativeButton(R.string.ok,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // set default paths
                                        DefaultPrefs.setString(appContext, "sp_key_download_file_path", FileUtils.getDefaultDownloadPath());
                                        DefaultPrefs.setBoolean(appContext, "sp_key_is_download_path_external", false);
                                        if (!TextUtils.isEmpty(internalStoragePath)) {
                                            // Assumes the default path starts with the internal
                                            // root; e.g. a root of "/storage/emulated/0" and a
                                            // default of "/storage/emulated/0/Download" give
                                            // "/Download".
                                            String relativePath = FileUtils.getDefaultDownloadPath().substring(internalStoragePath.length());
                                            DefaultPrefs.setString(appContext, "sp_key_download_relative_path", relativePath);
                                            mStorageMainView
                                                    .refreshSelectedPath(appContext);
                                        }
                                        dialog.dismiss();
                                    }

                                });
                        dialog.hidePositiveButton();
                        dialog.show();
                    } else {
                        openDirectory(file);
                        setStorageVisible(false);
                    }
                }
            });

            defaultPathLayout = (LinearLayout) findViewById(R.id.default_path_layout);
            defaultPathLayout.setOnClickListener(this);

            pathIndicator = (FilePathIndicator) findViewById(R.id.indicator);
            pathIndicator.setPathClickListener(new FilePathIndicator.PathClickListener() {
                @Override
                public void onPathClick(String path) {
                    // An empty path or the root tag from the indicator means the top level, which
                    // is shown as the storage overview.
                    if (!TextUtils.isEmpty(path) && !path.equals("root_path_tag")) {
                        openDirectory(new File(path));
                    } else {
                        setStorageVisible(true);
                    }
                }
            });
            pathIndicatorLayout = (LinearLayout) findViewById(R.id.path_indicator_layout);

            //listview
            listView = (ListView) findViewById(R.id.listview);
            adapter = new FileListAdapter(appContext, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            //save button
            saveButton = (TextView) findViewById(R.id.save_path_btn);
            saveButton.setOnClickListener(this);
            // Roots are read only once the storage view exists; the listeners above use these
            // fields when clicked, not when registered.
            internalStoragePath = mStorageMainView.getInternalStoragePath();
            externalStoragePath = mStorageMainView.getExternalStoragePath();
            if (!TextUtils.isEmpty(externalStoragePath)) {
                // A writable external root allows normal browsing; otherwise the flag stays false
                // and the KitKat-and-later branches redirect to the app-specific folder.
                externalPathOnly = FileUtils.isWritable(externalStoragePath);
            }
            pathIndicator.setStoragePaths(internalStoragePath, externalStoragePath);

            if (mStorageMainView != null) {
                mStorageMainView.setCurrentSelectedPath(appContext);

            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            // Media mount and eject broadcasts carry a file: data URI, so without this scheme the
            // filter would match none of them.
            filter.addDataScheme("file");
            registerReceiver(storageReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        if (gdprBlocked) {
            super.onDestroy();
        } else {
            super.onDestroy();
            // Registration happened only in the non-blocked branch of onCreate, so only that
            // branch unregisters.
            unregisterReceiver(storageReceiver);
        }
    }

    /**
     * True when the external root is writable; it is computed once in onCreate and the media
     * receiver does not recompute it.
     */
    boolean externalPathOnly = false;

    BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals(Intent.ACTION_MEDIA_EJECT) || action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                        // refresh the storage list and go back to it
                        if (mStorageMainView != null && !isFinishing()) {
                            mStorageMainView.refreshStorage(appContext);
                            internalStoragePath = mStorageMainView.getInternalStoragePath();
                            externalStoragePath = mStorageMainView.getExternalStoragePath();
                            // Any folder listing may sit on removed storage, so the user is sent
                            // back to the refreshed overview.
                            setStorageVisible(true);
                        }
                    }
                }

            }
        }

    };

    /**
     * Shows the path segments of the given directory.
     */
    private void updatePathIndicator(File dir) {
        String dirPath = dir.getAbsolutePath();
        pathIndicator.setPath(dirPath);
    }

    public void openDirectory(File dir) {
        // A missing or plain-file target leaves the current listing, path and list untouched.
        if (dir == null || !dir.isDirectory()) {
            return;
        }

        this.currentPath = dir.getAbsolutePath();

        boolean isInDownloadDir = isInDownloadDirectory();

        // select view
        if (pathIndicatorLayout != null) {
            if (isInDownloadDir) {
                // Inside the app-specific download folder the breadcrumb is hidden, since its
                // segments lie outside the user-browsable tree.
                pathIndicatorLayout.setVisibility(View.GONE);
            } else {
                pathIndicatorLayout.setVisibility(View.VISIBLE);
            }
        }

        // path indicator
        updatePathIndicator(dir);

        // empty list
        items.clear();
        // The list is emptied and shown empty first, so any early return below leaves a blank
        // listing and not stale folders.
        adapter.notifyDataSetChanged();// clear listview

        // default path layout
        if (TextUtils.isEmpty(internalStoragePath) ? false : internalStoragePath
                .equals(currentPath)) {
            // The shortcut to the default download path appears only at the internal storage root.
            defaultPathLayout.setVisibility(View.VISIBLE);
        } else {
            defaultPathLayout.setVisibility(View.GONE);
        }
        if ("".equals(currentPath) || !dir.exists()) {
            return;
        }

        File[] dirList = dir.listFiles();
        if (dirList == null) {
            return;
        }

        // add new File
        for (File temp : dirList) {
            if (temp == null || !temp.exists()) {
                continue;
            }
            // Hidden entries and plain files are skipped; only visible subfolders can be picked as
            // a download target.
            if (temp.getName().startsWith(".")) {
                continue;
            }
            if (temp.isDirectory()) {
                FileItem item = new FileItem(temp);
                items.add(item);
            }
        }
        // Sorted case-insensitively by name, e.g. "alpha", "Beta", "camera".
        Collections.sort(items, new Comparator<FileItem>() {
            public int compare(FileItem item1, FileItem item2) {
                return item1.file.getName().compareToIgnoreCase
                        (item2.file.getName());
            }
        });
        adapter.notifyDataSetChanged();
    }

    /*
     * File list item
     */
    final class FileItem {
        File file;
        boolean selected;

        public FileItem(File file) {
            this.file = file;
            this.selected = false;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        FileItem item = (FileItem) adapter.getItem(position);
        // The list holds only folders, so this test guards against one having been deleted since
        // the listing was built.
        if (item.file.isDirectory()) {
            openDirectory(item.file);
        }
    }

    private void saveDownloadPath(String path) {

        // An empty path, as when save is pressed before any folder was opened, writes nothing and
        // keeps the activity open.
        if (!TextUtils.isEmpty(path)) {
            FileUtils.getDownloadPath(appContext);
            DefaultPrefs.setString(appContext, "sp_key_download_file_path", path);

            // if select extra storage
            if (!TextUtils.isEmpty(externalStoragePath)
                    && path.startsWith(externalStoragePath)) {
                DefaultPrefs.setBoolean(appContext, "sp_key_is_download_path_external", true);
                String relativePath = path.substring(externalStoragePath.length());
                DefaultPrefs.setString(appContext, "sp_key_download_relative_path", relativePath);
            } else {
                // With no known internal root the absolute path is still stored, but the flag and
                // relative path keep their old values.
                if (!TextUtils.isEmpty(internalStoragePath)) {
                    DefaultPrefs.setBoolean(appContext, "sp_key_is_download_path_external", false);
                    String relativePath = path.substring(internalStoragePath.length());
                    DefaultPrefs.setString(appContext, "sp_key_download_relative_path", relativePath);
                }
            }
            // Finishing here means a successful save always closes the chooser.
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_path_btn:
                saveDownloadPath(currentPath);
                break;

            case R.id.default_path_layout:
                openDirectory(new File(FileUtils.getDefaultDownloadPath()));
                break;

            case R.id.back_icon:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // when down the back btn
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back on the overview, or with no overview at all, leaves the activity.
            if (mStorageMainView == null || mStorageMainView.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                // determine if the location is on the internal or external storage
                if (currentPath == null) {
                    finish();
                } else if (currentPath.equals(internalStoragePath)
                        || currentPath.equals(externalStoragePath) ||
                        isInDownloadDirectory()) {
                    // show the download type view
                    setStorageVisible(true);
                } else {
                    // it is not on the root path, so backward to the parent directory
                    File file = new File(currentPath);

                    // At the file system root the parent is null and back does nothing but is
                    // still consumed.
                    File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        // update current directory
                        currentPath = parentFile.getAbsolutePath();

                        // path indicator
                        updatePathIndicator(parentFile);

                        // update the folder list view
                        openDirectory(parentFile);
                    }
                }
            }
        }
        // Back is always consumed, for both the down and up events; only the down event acts.
        return true;
    }

    private void setStorageVisible(boolean atStorage) {
        if (atStorage) {
            if (mStorageMainView != null) {
                mStorageMainView.setVisibility(View.VISIBLE);
            }
            if (fileExplorerView != null) {
                fileExplorerView.setVisibility(View.GONE);
            }
        } else {
            if (mStorageMainView != null) {
                mStorageMainView.setVisibility(View.GONE);
            }
            if (fileExplorerView != null) {
                fileExplorerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isInDownloadDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !externalPathOnly) {
            String downloadDirectory = getDownloadDirectory();
            // The prefix test also matches nested folders; callers set or null-check currentPath
            // before calling.
            if (downloadDirectory != null && (downloadDirectory.equals(currentPath) || currentPath.startsWith(downloadDirectory))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only written by getDownloadDirectory; a null result is not cached in effect, so lookups
     * repeat until a folder is found.
     */
    private String downloadDirectoryCache = null;

    final String getDownloadDirectory() {
        if (downloadDirectoryCache == null) {
            // Uses the application context so the lookup does not depend on this activity
            // instance.
            Context context = ApusBrowserApplication.appContext;
            String path = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String rootPath = StoragePathUtils.getExternalStorageRoot(context);
                if (!TextUtils.isEmpty(rootPath)) {
                    File[] files = context.getExternalFilesDirs(null);
                    if (files != null) {
                        for (File file : files) {
                            if (file == null) {
                                continue;
                            }
                            String temp = file.getAbsolutePath();
                            // Takes the first per-app external files folder whose path contains
                            // the external storage root, i.e. the one on removable storage.
                            if (temp.contains(rootPath)) {
                                path = temp;
                                break;
                            }
                        }
                    }
                }
            }
            // The result is a "download" subfolder of that app folder; it may not exist yet, which
            // is why callers create it with mkdirs.
            downloadDirectoryCache = path == null ? null : new File(path, "download").getAbsolutePath();
        }
        return downloadDirectoryCache;
    }
}
