/*
 * Shows saved bookmarks in a tab and lets the user open them, select and delete them in edit mode,
 * and import them from another browser. Data arrives asynchronously: BrowserDataManager calls
 * loadListener or importListener, and each posts a message to handler, so list updates, import
 * results and dialog changes all run in handleMessage. Message 1 installs a loaded list, 2 handles
 * an import result, 3 re-enables importing after 600 ms, and 4 closes the progress dialog late.
 * The hosting activity must implement BookmarkHost, which receives list, selection and url-load
 * events.
 */
package com.lanvavik.browser.bookmark;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.dialog.ImportDialog;
import com.lanvavik.browser.dialog.LoadingDialog;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.statistics.StatisticsHelper;
import com.lanvavik.browser.utils.UiUtils;
import com.zalrelin.manager.CustomResult;
import com.selvivo.browser.authorization.AuthResultCallback;
import com.selvivo.browser.authorization.AuthorizationManager;
import com.selvivo.browser.authorization.GdprPermissionController;

import java.util.ArrayList;

/**
 * Fragment for bookmark list.
 */
public final class BookmarkListFragment extends SuggestionTabFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Blocks repeated import taps. It is cleared when an import starts and set back by message 3
     * 600 ms later.
     */
    boolean importEnabled = true;
    int tabIndex = 2;
    ImportDialog importDialog;
    /**
     * The importer calls this with the row count and source code. Both are packed into arg1 and
     * arg2 of message 2, so the result is handled on the handler's thread.
     */
    ImportResultListener importListener = new ImportResultListener() {
        @Override
        public void onImportResult(int count, int importSource) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2, count, importSource));
            }
        }
    };
    private ArrayList<BookmarkEntry> items;
    private BookmarkAdapter bookmarkAdapter;
    private Context appContext;
    private ListView listView;
    private TextView emptyView;
    private TextView importButton;
    private View divider;
    private BookmarkHost host;
    private Drawable lightEmptyIcon;
    private Drawable darkEmptyIcon;
    /**
     * These record which import sources exist. They are written only by setImportAvailability and
     * decide the button text and the import path.
     */
    private boolean chromeFound;
    private boolean browserFound;
    /**
     * Records when showImportProgress last showed the dialog. Message 2 measures from it to keep
     * the dialog visible for at least one second.
     */
    private long lastImportTime = 0;
    private LoadingDialog progressDialog;

    public BookmarkListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.bookmark_list_view, container, false);
        // The application context is kept for resources, toasts and statistics used later in
        // handler callbacks.
        appContext = getActivity().getApplicationContext();
        listView = (ListView) root.findViewById(R.id.listview);
        emptyView = (TextView) root.findViewById(R.id.empty_view);
        emptyView.setText(getString(R.string.bookmark_empty));
        listView.setEmptyView(emptyView);
        bookmarkAdapter = new BookmarkAdapter(getActivity());
        // The cast requires the hosting activity to implement BookmarkHost; otherwise it throws
        // ClassCastException.
        host = (BookmarkHost) getActivity();
        bookmarkAdapter.listener = host;
        listView.setAdapter(bookmarkAdapter);
        listView.setOnItemClickListener(this);
        importButton = (TextView) root.findViewById(R.id.import_btn);
        importButton.setOnClickListener(this);
        divider = root.findViewById(R.id.divider);
        // Two drawables are loaded, each with its own color filter, for day and night mode.
        lightEmptyIcon = appContext.getResources().getDrawable(R.drawable.empty_list_icon);
        lightEmptyIcon.setColorFilter(-12303292, PorterDuff.Mode.MULTIPLY);
        darkEmptyIcon = appContext.getResources().getDrawable(R.drawable.empty_list_icon);
        darkEmptyIcon.setColorFilter(-7233879, PorterDuff.Mode.MULTIPLY);
        // These three calls come after every view field is assigned, because applyTheme and
        // setImportAvailability skip their view work while importButton is null.
        applyTheme(nightMode);
        loadData();
        // This replays availability that may have been recorded before the view existed.
        setImportAvailability(chromeFound, browserFound);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bookmarkAdapter != null) {
            BookmarkAdapter adapter = bookmarkAdapter;
            // Closes the adapter's popup menu if it is showing when the fragment pauses.
            if (adapter.popupMenu != null && adapter.popupMenu.isShowing()) {
                adapter.popupMenu.dismissAll();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pending messages of all four kinds are dropped, including a delayed 3 (600 ms) or 4 (up
        // to one second).
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
        }
        super.onDestroy();
    }

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The loaded list replaces items and goes to the adapter. The host is told
                    // only after the adapter has been refreshed.
                    items = (ArrayList<BookmarkEntry>) msg.obj;
                    if (bookmarkAdapter != null) {
                        bookmarkAdapter.setItems(items);
                        bookmarkAdapter.notifyDataSetChanged();
                    }
                    if (host != null) {
                        host.onListUpdated();
                    }
                    break;

                case 2:
                    // A positive count reloads the list. It also reports the count under one of
                    // two statistics keys, chosen by arg2 (1 for browser, otherwise the
                    // importFromChrome path).
                    if (msg.arg1 > 0) {
                        loadData();
                        if (msg.arg2 == 1) {
                            StatisticsHelper.sendValue(appContext, 11117, msg.arg1);
                        } else {
                            StatisticsHelper.sendValue(appContext, 11118, msg.arg1);
                        }
                    }

                    // keep the progress dialog visible for at least one second
                    int delta = (int) (System.currentTimeMillis() - lastImportTime);
                    // Example: the result arrives 300 ms after showImportProgress, so delta is 300
                    // and message 4 carries the count with a 700 ms delay. A delta of 0 or less,
                    // or 1000 or more, dismisses the dialog at once.
                    if (delta > 0 && delta < 1000) {
                        if (handler != null) {
                            handler.sendMessageDelayed(handler.obtainMessage(4,
                                    msg.arg1, 0), 1000 - delta);
                        } else {
                            UiUtils.dismissDialogSafely(progressDialog);
                            showImportResult(msg.arg1);
                        }
                    } else {
                        UiUtils.dismissDialogSafely(progressDialog);
                        showImportResult(msg.arg1);
                    }
                    break;

                case 3:
                    importEnabled = true;
                    break;

                case 4:
                    UiUtils.dismissDialogSafely(progressDialog);
                    showImportResult(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (bookmarkAdapter != null) {
            BookmarkEntry item = bookmarkAdapter.getBookmark(position);
            if (item != null) {
                if (editMode) {
                    // Edit mode flips the item's flag and reports the new selected count. It
                    // redraws only the tapped row's check icon, without notifying the adapter.
                    item.selected = !item.selected;
                    host.onSelectedCountChanged(bookmarkAdapter.getSelectedCount());
                    View checkView = view.findViewById(R.id.select);
                    if (checkView instanceof ImageView) {
                        if (item.selected) {
                            ((ImageView) checkView).setImageResource(R.drawable.selected);
                            ((ImageView) checkView).setColorFilter(
                                    appContext.getResources().getColor(R.color.color_blue_app),
                                    PorterDuff.Mode.MULTIPLY);
                        } else {
                            ((ImageView) checkView).setImageResource(R.drawable.unselected);
                            ((ImageView) checkView).clearColorFilter();
                        }
                    }

                    // The host gets true only when the tapped item became selected and every entry
                    // in items is selected. Deselecting, or an empty or null list, sends false.
                    if (item.selected) {
                        if (items != null && !items.isEmpty()) {
                            boolean allSelected = true;
                            for (BookmarkItem entry : items) {
                                if (!entry.selected) {
                                    allSelected = false;
                                    break;
                                }
                            }
                            host.onFullscreenChanged(allSelected);
                        } else {
                            host.onFullscreenChanged(false);
                        }
                    } else {
                        host.onFullscreenChanged(false);
                    }
                } else {
                    // Outside edit mode the url is loaded, falling back to the title when url is
                    // null. Nothing happens if both are null or host is null.
                    String url = null;
                    if (item != null) {
                        url = item.url != null ? item.url : item.title;
                    }
                    if (host != null && url != null) {
                        host.loadUrl(url);
                    }
                }
            }
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (bookmarkAdapter != null) {
            bookmarkAdapter.notifyModeChanged(editMode);
        }
        // Leaving edit mode restores the import button under the same rules as
        // setImportAvailability: it is shown only below API level 23 and only when a source was
        // found.
        if (editMode) {
            if (importButton != null) {
                importButton.setVisibility(View.GONE);
            }
        } else {
            if (chromeFound || browserFound) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (importButton != null) {
                        importButton.setVisibility(View.GONE);
                    }
                } else {
                    showImportButton();
                }
            } else {
                if (importButton != null) {
                    importButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (bookmarkAdapter != null) {
            bookmarkAdapter.setSelected(checked);
        }
    }

    @Override
    public void onReset() {
        if (bookmarkAdapter != null) {
            // Deletes whatever the adapter currently has marked as selected.
            bookmarkAdapter.removeSelectedBookmarks();
        }
    }

    /**
     * Specify the availability of import bookmarks from either Chrome or browser.
     *
     * @param chrome  available if true, otherwise not.
     * @param browser available if true, otherwise not.
     */
    public void setImportAvailability(boolean chrome, boolean browser) {
        // The flags are stored even before the view exists, so onCreateView can reapply them. On
        // API level 23 and later the button stays hidden even when a source is available.
        chromeFound = chrome;
        browserFound = browser;
        if (chrome || browser) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (importButton != null) {
                    importButton.setVisibility(View.GONE);
                }
            } else {
                showImportButton();
            }
        } else {
            if (importButton != null) {
                importButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.import_btn:
                    // Taps are ignored while an import is starting. The bookmark permission must
                    // be granted first, and a denied request leaves the import unstarted with
                    // importEnabled still true.
                    if (importEnabled) {
                        final GdprPermissionController permissionController =
                                AuthorizationManager.getInstance().bookmarkAuth;
                        if (permissionController.isGranted()) {
                            startImport();
                        } else {
                            permissionController.requestPermission(getActivity(),
                                    new AuthResultCallback() {
                                        @Override
                                        public void onResult(int type, boolean success, CustomResult params) {
                                            if (success) {
                                                startImport();
                                            }
                                        }
                                    });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Disables further taps, then shows a chooser dialog when both sources exist, or otherwise
     * imports directly; with neither found, the browser import runs. Message 3 re-enables taps
     * after 600 ms in every case. The dialog buttons recheck importEnabled, so they ignore taps
     * made within that window.
     */
    private void startImport() {
        importEnabled = false;
        if (chromeFound && browserFound) {
            // The dialog and its listeners are built once and reused, so nightMode is passed only
            // at first creation.
            if (importDialog == null) {
                importDialog = new ImportDialog(getActivity(), nightMode);
                importDialog.browserButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each dialog button starts its import, shows progress, closes the dialog
                        // and posts its own message 3.
                        if (importEnabled) {
                            importEnabled = false;
                            BrowserDataManager.getInstance().importFromBrowser(importListener);
                            showImportProgress();
                            UiUtils.dismissDialogSafely(importDialog);
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(3, 600L);
                            }
                        }
                    }
                });

                importDialog.chromeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (importEnabled) {
                            importEnabled = false;
                            BrowserDataManager.getInstance().importFromChrome(importListener);
                            showImportProgress();
                            UiUtils.dismissDialogSafely(importDialog);
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(3, 600L);
                            }

                        }
                    }
                });
            }
            UiUtils.showDialogSafely(importDialog);
        } else {
            if (chromeFound) {
                BrowserDataManager.getInstance().importFromChrome(importListener);
                showImportProgress();
            } else {
                BrowserDataManager.getInstance().importFromBrowser(importListener);
                showImportProgress();
            }
        }

        if (handler != null) {
            handler.sendEmptyMessageDelayed(3, 600L);
        }
    }

    private void showImportButton() {
        if (importButton != null) {
            importButton.setVisibility(View.VISIBLE);
            // The text names the source: a general label when both exist, otherwise the one that
            // was found.
            if (chromeFound && browserFound) {
                importButton.setText(R.string.import_bookmark_btn);
            } else if (chromeFound) {
                importButton.setText(R.string.import_bookmark_from_chrome);
            } else {
                importButton.setText(R.string.import_bookmark_from_browser);
            }
        }
    }

    void showImportProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        UiUtils.showDialogSafely(progressDialog);
        // The timestamp is taken after the dialog is shown, and message 2 compares against it.
        lastImportTime = System.currentTimeMillis();
    }

    private void showImportResult(int count) {
        String text = null;
        // Any positive count shows the success toast. Zero, including the 0 reported after an
        // importer exception, shows the no-bookmark toast.
        if (count > 0) {
            text = appContext.getString(R.string.import_bookmark_success);
        } else {
            text = appContext.getString(R.string.no_bookmark_found);
        }
        UiUtils.showToast(appContext, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void loadData() {
        // The current list is emptied right away. The new one arrives later through loadListener
        // and message 1.
        if (items != null) {
            items.clear();
        }
        BrowserDataManager.getInstance().loadBookmarks(loadListener);
    }

    /**
     * The loaded list is posted as message 1, so items and the adapter change only inside
     * handleMessage.
     */
    private BookmarkListListener loadListener = new BookmarkListListener() {
        @Override
        public void onBookmarksLoaded(ArrayList<BookmarkEntry> result) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }
    };

    public void applyTheme(boolean nightMode) {
        // The flag is kept in the nightMode field, which startImport passes to ImportDialog.
        // Calls made before the view exists only record the flag. bookmarkAdapter is assigned
        // before importButton, so it is non-null inside this branch.
        this.nightMode = nightMode;
        if (importButton != null) {
            if (nightMode) {
                importButton.setBackgroundResource(R.drawable.selector_bg_white);
                importButton.setTextColor(-7233879);
                divider.setBackgroundColor(452984831);
                emptyView.setTextColor(-2137940311);
                emptyView.setCompoundDrawablesWithIntrinsicBounds(null, darkEmptyIcon, null, null);
                listView.setSelector(R.drawable.selector_bg_white);
            } else {
                importButton.setBackgroundResource(R.drawable.selector_bg);
                importButton.setTextColor(-8487197);
                divider.setBackgroundColor(436207616);
                emptyView.setTextColor(-2143009724);
                emptyView.setCompoundDrawablesWithIntrinsicBounds(null, lightEmptyIcon, null, null);
                listView.setSelector(R.drawable.selector_bg);
            }
            bookmarkAdapter.applyTheme(nightMode);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the view and adapter exist.
        return bookmarkAdapter != null ? bookmarkAdapter.getCount() : 0;
    }

    public boolean hidePopupIfShowing() {
        // Returns false when no adapter exists yet; otherwise the adapter reports whether it hid a
        // popup.
        return bookmarkAdapter == null ? false : bookmarkAdapter.hidePopupIfShowing();
    }

    public void saveEditedBookmark(Intent data) {
        if (data != null && bookmarkAdapter != null) {
            // Passes the edited name and url extras from the result Intent to the adapter; null
            // data is ignored.
            bookmarkAdapter.updateBookmarkItem(data.getStringExtra("com.lanvavik.browser.EDIT.name"),
                    data.getStringExtra("com.lanvavik.browser.EDIT.url"));
        }
    }

    /**
     * Callback when bookmark loading finished.
     */
    public static interface BookmarkListListener {
        public void onBookmarksLoaded(ArrayList<BookmarkEntry> result);
    }


    public static interface BookmarkSelectionListener {
        public void onBookmarksChanged(ArrayList<BookmarkItem> items);
    }

    /**
     * Callback when import from Chrome/Browser finished.
     */
    public static interface ImportResultListener {
        /**
         * Delivers the import result.
         *
         * @param count  the number of imported items.
         * @param source 2 indicates import from Chrome, 1 indicates import from Browser.
         */
        void onImportResult(int count, int source);
    }
}
