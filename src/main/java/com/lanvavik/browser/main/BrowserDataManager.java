/*
 * Runs browser data work on one background HandlerThread: bookmarks, history, search records,
 * most-visited entries and WebView storage. Public methods pack their arguments into a Message
 * with a numeric code and post it to workerHandler. BrowserDataHandler.handleMessage then calls
 * the matching BookmarkDao, MostVisitedDb, SearchRecordDao or android.webkit API. Results go to
 * the caller's listener on the worker thread itself. The one exception is the bookmark check,
 * whose answer is posted back through uiHandler so its callback runs on the main thread. Because
 * all codes share one looper, requests run one at a time in the order they were posted.
 */
package com.lanvavik.browser.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import calrabex.lanvavik.com.calrabex.WebCookieManager;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.bookmark.BookmarkDao;
import com.lanvavik.browser.bookmark.BookmarkImporter;
import com.lanvavik.browser.bookmark.BookmarkItem;
import com.lanvavik.browser.bookmark.BookmarkEntry;
import com.lanvavik.browser.bookmark.BookmarkListFragment;
import com.lanvavik.browser.bookmark.HistoryEntry;
import com.lanvavik.browser.bookmark.HistoryFragment;
import com.lanvavik.browser.bookmark.MostVisitedDb;
import com.lanvavik.browser.bookmark.MostVisitedItem;
import com.lanvavik.browser.searchrecord.SearchRecordDao;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class BrowserDataManager {
    /**
     * Created lazily by getInstance and then kept in this static field, so every caller shares one
     * manager and one worker thread.
     */
    private static BrowserDataManager instance;
    public Context context;
    /**
     * Bound to the "browserdatathread" looper by the constructor. Every request method posts here
     * and returns at once, and the work runs later on that thread.
     */
    public BrowserDataHandler workerHandler;
    
    /**
     * uiHandler用于处理主线程的任务
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 51 is handled here. Worker case 4 posts it with the original
            // UrlCheckRequest in obj and the result in arg1, where 1 means bookmarked. This hands
            // the answer back to the main thread before the callback is invoked.
            switch (msg.what) {
                case 51:
                    UrlCheckRequest request = (UrlCheckRequest) msg.obj;
                    if (request.callback != null) {
                        request.callback.onResult(
                                request.url, msg.arg1 == 1);
                    }
                    break;
            }
        }
    };

    /**
     * Starts a dedicated HandlerThread and binds workerHandler to its looper. Nothing in this
     * class quits the thread, so messages posted by any caller are handled one at a time, in
     * posting order, for the life of the instance.
     */
    private BrowserDataManager() {
        context = ApusBrowserApplication.appContext;
        HandlerThread thread = new HandlerThread("browserdatathread");
        thread.start();
        workerHandler = new BrowserDataHandler(thread.getLooper());
    }

    /**
     * Synchronized so that two threads calling this first at the same moment still create only one
     * instance, and so only one worker thread.
     */
    public static synchronized BrowserDataManager getInstance() {
        if (instance == null) {
            instance = new BrowserDataManager();
        }

        return instance;
    }

    /**
     * Reached through worker code 30. Reads url, title and favicon from each row that
     * BookmarkDao.queryBookmarks returns. items stays null when the cursor is null or has no rows.
     * If a row read throws, the entries read before it are kept and still delivered. The listener
     * runs on the worker thread.
     */
    private void handleLoadBookmarks(BookmarkListFragment.BookmarkListListener listener) {
        ArrayList<BookmarkEntry> items = null;
        Cursor cursor = null;

        try {
            cursor = BookmarkDao.queryBookmarks(context.getContentResolver());

            if (cursor != null && cursor.getCount() > 0) {
                int urlIndex = cursor.getColumnIndex("url");
                int titleIndex = cursor.getColumnIndex("title");
                int faviconIndex = cursor.getColumnIndex("favicon");
                items = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    BookmarkEntry entry = new BookmarkEntry();
                    entry.url = cursor.getString(urlIndex);
                    entry.title = cursor.getString(titleIndex);
                    entry.icon = cursor.getBlob(faviconIndex);
                    items.add(entry);
                }
            }
        } catch (Exception e) {
        } finally {
            // Close errors are swallowed so the listener below is still called.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        if (listener != null) {
            listener.onBookmarksLoaded(items);
        }
    }

    /**
     * For a null or blank url the callback runs at once on the caller's thread with false, and the
     * database is not touched. Otherwise the lookup runs as worker code 4, and the answer comes
     * back on the main thread through uiHandler code 51. If workerHandler is null, the callback is
     * never called.
     */
    public final void checkBookmarked(String url, UrlCheckCallback callback) {
        if (url == null || url.trim().length() == 0) {
            callback.onResult(url, false);
        } else {
            if (workerHandler != null) {
                UrlCheckRequest request = new UrlCheckRequest();
                request.url = url;
                request.callback = callback;
                workerHandler.sendMessage(workerHandler.obtainMessage(4, request));
            }
        }
    }

    /**
     * Posts code 5 with arg1 set to 1 to add or 0 to remove. The worker also shows the matching
     * toast after the change.
     */
    public final void setBookmarked(String url, boolean bookmarked) {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(5,
                    bookmarked ? 1 : 0, 0, url));
        }
    }

    /**
     * Packs the arguments into a BookmarkAddRequest and posts code 33. The worker stores it
     * through BookmarkDao.addPrivacySite and shows the success toast only when showToast is true.
     */
    public final void addBookmark(String url, String title, Bitmap favicon, boolean showToast) {
        if (workerHandler != null) {
            BookmarkAddRequest request = new BookmarkAddRequest();
            request.title = title;
            request.url = url;
            request.favicon = favicon;
            request.showToast = showToast;
            workerHandler.sendMessage(workerHandler.obtainMessage(33, request));
        }
    }

    /**
     * Posts code 7. The worker clears all history through BookmarkDao.clearAllHistory and then all
     * search records through SearchRecordDao.clearAll.
     */
    public final void clearAllBookmarks() {
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(7);
        }
    }

    /**
     * Posts code 8, which stores the record through SearchRecordDao.save.
     */
    public final void addSearchRecord(com.lanvavik.browser.searchrecord.SearchRecord entry) {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(8, entry));
        }
    }

    /**
     * Posts code 9, which passes the url to BookmarkDao.deleteHistoryItem.
     */
    public final void deleteFromHistory(String url) {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(9, url));
        }
    }

    /**
     * Posts code 10, which passes the url to BookmarkDao.removeBookmark. No toast is shown, unlike
     * setBookmarked(url, false).
     */
    public final void removeBookmark(String url) {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(10, url));
        }
    }

    /**
     * Posts code 38, which passes the string to SearchRecordDao.deleteRecord.
     */
    public final void deleteRecord(String record) {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(38, record));
        }
    }

    /**
     * Posts code 11. The worker loads through BookmarkDao.queryAllBookmarkItems and calls the
     * listener on the worker thread. This is a separate path from handleLoadBookmarks, which code
     * 30 uses.
     */
    public final void loadBookmarks(BookmarkListFragment.BookmarkListListener listener) {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(11, listener));
        }
    }

    /**
     * Posts code 12. The callback receives the today, yesterday and earlier history groups on the
     * worker thread.
     */
    public final void loadHistory(HistoryFragment.HistoryGroupsCallback callback) {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(12, callback));
        }
    }

    /**
     * Code 20 opens the icon database, so the icons can be removed by a following clearWebData.
     */
    public final void prepareClear() {
        // Both this and clearWebData post to the same looper, so calling this first makes code 20
        // run before code 22.
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(20);
        }
    }

    /**
     * Code 34: the bookmarks, as items, to the listener.
     */
    public final void getPrivacyData(BookmarkListFragment.BookmarkSelectionListener listener) {
        // The worker reads BookmarkDao.queryPrivacySites. The listener gets null when that returns
        // no rows.
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(34, listener));
        }
    }

    /**
     * Code 35 deletes the bookmark with this url.
     */
    public final void deletePrivacyDataS(String url) {
        // The worker passes the url to BookmarkDao.removePrivacySite.
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(35, url));
        }
    }

    /**
     * Posts code 22. It removes all icons, deletes all WebStorage data and clears the cache
     * through FileUtils.clearCache. Each step is guarded separately, so a failure in one does not
     * skip the rest.
     */
    public final void clearWebData() {
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(22);
        }
    }

    /**
     * Posts code 28. BookmarkImporter.importFromBrowser does the import on the worker thread and
     * reports to the listener.
     */
    public final void importFromBrowser(BookmarkListFragment.ImportResultListener listener) {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(28, listener));
        }
    }

    /**
     * Posts code 29, the same flow as importFromBrowser but through
     * BookmarkImporter.importFromChrome.
     */
    public final void importFromChrome(BookmarkListFragment.ImportResultListener listener) {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(29, listener));
        }
    }

    /**
     * Runs synchronously on the caller's thread, not on the worker. Counts the rows from
     * BookmarkDao.queryHistoryIds, and returns 0 when the cursor is null or the query throws.
     */
    public final int getHistoryCount() {
        Cursor cursor = null;
        int historyCount = 0;

        try {
            cursor = BookmarkDao.queryHistoryIds(context.getContentResolver());

            if (cursor != null) {
                historyCount += cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return historyCount;
    }

    /**
     * Type 0 queries today, 1 yesterday and 2 earlier history. Any other type leaves the cursor
     * null and returns null, as does a query with no rows. bookmarked is true only when the column
     * holds exactly 1, so a stored 0 or 2 both give false.
     */
    final ArrayList<HistoryEntry> queryBookmarksByType(int type) {
        Cursor cursor = null;
        ArrayList<HistoryEntry> items = null;

        try {
            switch (type) {
                case 0:
                    cursor = BookmarkDao.queryTodayHistory(context.getContentResolver());
                    break;
                case 1:
                    cursor = BookmarkDao.queryYesterdayHistory(context.getContentResolver());
                    break;
                case 2:
                    cursor = BookmarkDao.queryEarlierHistory(context.getContentResolver());
                    break;
            }

            if (cursor != null && cursor.getCount() > 0) {
                int urlIndex = cursor.getColumnIndex("url");
                int titleIndex = cursor.getColumnIndex("title");
                int faviconIndex = cursor.getColumnIndex("favicon");
                int bookmarkIndex = cursor.getColumnIndex("bookmark");
                items = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    HistoryEntry entry = new HistoryEntry();
                    entry.title = cursor.getString(titleIndex);
                    entry.url = cursor.getString(urlIndex);
                    entry.icon = cursor.getBlob(faviconIndex);
                    entry.bookmarked = cursor.getInt(bookmarkIndex) == 1;
                    items.add(entry);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return items;
    }

    /**
     * Receives the result of checkBookmarked, on the main thread unless the url was null or blank.
     */
    public interface UrlCheckCallback {
        void onResult(String url, boolean bookmarked);
    }

    /**
     * Payload for worker code 3. url and originalUrl both go to BookmarkDao.updateFavicon, while
     * MostVisitedDb.updateFavicon gets only url.
     */
    static final class BookmarkEditRequest {
        String url;
        String originalUrl;
        Bitmap favicon;
    }

    /**
     * Carries the url and callback from checkBookmarked through worker code 4 and back to
     * uiHandler code 51. This keeps each answer paired with the url it was asked for.
     */
    private static final class UrlCheckRequest {
        String url;
        UrlCheckCallback callback;
    }

    /**
     * Payload for codes 31 and 33. showToast is read only by code 33, and code 31 always shows its
     * toast.
     */
    static final class BookmarkAddRequest {
        String title;
        String url;
        Bitmap favicon;
        boolean showToast;
    }

    /**
     * Runs bookmark, history and WebView data work on the background thread.
     */
    public final class BrowserDataHandler extends Handler {
        /**
         * The looper given here decides the thread every case runs on; the manager passes its
         * worker thread's looper.
         */
        public BrowserDataHandler(Looper lp) {
            super(lp);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reused in turn by the three history queries of code 12.
            ArrayList<HistoryEntry> entries;

            switch (msg.what) {
                case 1:
                    // The payload is {url, title}. The same pair records a visit in both the
                    // bookmark and the most-visited stores.
                    String[] visit = (String[]) msg.obj;
                    BookmarkDao.recordVisit(context.getContentResolver(), visit[0], visit[1]);
                    MostVisitedDb.recordVisit(context.getContentResolver(), visit[0], visit[1]);
                    break;
                case 2:
                    // Only the first two elements are read: the first is passed as the current url
                    // and the second as the new one.
                    String[] triple = (String[]) msg.obj;
                    BookmarkDao.updateBookmarkUrl(context.getContentResolver(), triple[0], triple[1]);
                    break;
                case 3:
                    BookmarkEditRequest iconRequest = (BookmarkEditRequest) msg.obj;
                    BookmarkDao.updateFavicon(context.getContentResolver(),
                            iconRequest.url, iconRequest.originalUrl,
                            iconRequest.favicon);
                    MostVisitedDb.updateFavicon(context.getContentResolver(),
                            iconRequest.url, iconRequest.favicon);
                    break;
                case 4:
                    UrlCheckRequest checkRequest = (UrlCheckRequest) msg.obj;
                    // This database read blocks only the worker thread. The boolean is encoded as
                    // arg1 and the request object is passed back unchanged so uiHandler can find
                    // the callback.
                    boolean bookmarked = BookmarkDao.isBookmarked(context.getContentResolver(), checkRequest.url);

                    if (uiHandler != null) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(51,
                                bookmarked ? 1 : 0, 0, checkRequest));
                    }

                    break;
                case 5:
                    String url = (String) msg.obj;

                    // arg1 of 1 adds the bookmark; any other value removes it.
                    if ((msg.arg1 == 1)) {
                        BookmarkDao.addBookmark(context.getContentResolver(), url);
                        UiUtils.showToast(context, context.getText(R.string.add_to_bookmark_toast), 0);
                    } else {
                        BookmarkDao.removeBookmark(context.getContentResolver(), url);
                        UiUtils.showToast(context, context.getText(R.string.remove_from_bookmark_toast), 0);
                    }

                    break;
                case 6:
                    String[] touchIcon = null;
                    // The payload is a pair, and the same two strings update both the bookmark and
                    // the most-visited stores.
                    touchIcon = (String[]) msg.obj;
                    BookmarkDao.updateTouchIcon(context.getContentResolver(),
                            touchIcon[0], touchIcon[1]);
                    MostVisitedDb.updateTouchIcon(context.getContentResolver(),
                            touchIcon[0], touchIcon[1]);
                    break;
                case 7:
                    // History is cleared first, then the search records.
                    BookmarkDao.clearAllHistory(context.getContentResolver());
                    SearchRecordDao.clearAll(context.getContentResolver());
                    break;
                case 8:
                    com.lanvavik.browser.searchrecord.SearchRecord entry =
                            (com.lanvavik.browser.searchrecord.SearchRecord) msg.obj;
                    SearchRecordDao.save(context.getContentResolver(), entry);
                    break;
                case 9:
                    String history = (String) msg.obj;
                    BookmarkDao.deleteHistoryItem(context.getContentResolver(), history);
                    break;
                case 10:
                    String bookmarkUrl = (String) msg.obj;
                    BookmarkDao.removeBookmark(context.getContentResolver(), bookmarkUrl);
                    break;
                case 11:
                    ArrayList<BookmarkEntry> bookmarks = null;
                    BookmarkListFragment.BookmarkListListener bookmarkListener =
                            (BookmarkListFragment.BookmarkListListener) msg.obj;
                    bookmarks = BookmarkDao.queryAllBookmarkItems(context.getContentResolver());

                    if (bookmarkListener != null) {
                        bookmarkListener.onBookmarksLoaded(bookmarks);
                    }

                    break;
                case 12:
                    HistoryFragment.HistoryGroupsCallback callback =
                            (HistoryFragment.HistoryGroupsCallback) msg.obj;

                    // Sized for at most three groups: today, yesterday and earlier.
                    ArrayList<String> titles = new ArrayList<>(3);

                    ArrayList<ArrayList<HistoryEntry>> groups = new ArrayList<>(3);
                    entries = queryBookmarksByType(0);

                    // Empty groups are skipped, so titles and groups stay index-aligned. For
                    // example, nothing today but 4 rows from yesterday gives titles [yesterday
                    // title] and groups [those 4 entries]. If all three are empty, the callback
                    // gets two empty lists rather than null.
                    if (entries != null && !entries.isEmpty()) {
                        titles.add(context.getString(R.string.history_title_today));
                        groups.add(entries);
                    }

                    entries = queryBookmarksByType(1);

                    if (entries != null && !entries.isEmpty()) {
                        titles.add(context.getString(R.string.history_title_yesterdy));
                        groups.add(entries);
                    }

                    entries = queryBookmarksByType(2);

                    if (entries != null && !entries.isEmpty()) {
                        titles.add(context.getString(R.string.history_title_long_before));
                        groups.add(entries);
                    }

                    if (callback != null) {
                        callback.onGroupsLoaded(titles, groups);
                    }

                    break;
                case 13:
                    MostVisitedItem.OnMostVisitedListener listener =
                            (MostVisitedItem.OnMostVisitedListener) msg.obj;
                    ArrayList<MostVisitedItem> items =
                            MostVisitedDb.queryMostVisited(context.getContentResolver());

                    // The listener runs on the worker thread, and items comes straight from
                    // MostVisitedDb.queryMostVisited.
                    if (listener != null) {
                        listener.onLoaded(items);
                    }

                    break;
                case 14: {
                    // Clearing history also clears the kept rows' visits and trims search
                    // records, in that order.
                    BookmarkDao.clearHistory(context.getContentResolver());
                    BookmarkDao.clearVisits(context.getContentResolver());
                    SearchRecordDao.trimRecords(context.getContentResolver());
                    break;
                }
                case 20:
                    // Each WebView-data case first calls WebViewInitializer.getInstance(context)
                    // before using an android.webkit singleton.
                    calrabex.lanvavik.com.calrabex.WebViewInitializer.getInstance(context);

                    try {
                        WebIconDatabase iconDatabase = WebIconDatabase.getInstance();
                        // Icons are stored in the app-private "icons" directory. Errors while
                        // opening are swallowed.
                        iconDatabase.open(context.getDir("icons", Context.MODE_PRIVATE).getPath());
                    } catch (Exception e) {
                    }

                    break;
                case 22:
                    calrabex.lanvavik.com.calrabex.WebViewInitializer.getInstance(context);

                    try {
                        WebIconDatabase.getInstance().removeAllIcons();
                    } catch (Exception e) {
                    }

                    try {
                        WebStorage.getInstance().deleteAllData();
                    } catch (Exception e) {
                    }

                    try {
                        FileUtils.clearCache(context);
                    } catch (Exception e) {
                    }

                    break;

                case 21: {
                    calrabex.lanvavik.com.calrabex.WebViewInitializer.getInstance(context);

                    try {
                        WebIconDatabase iconDatabase = WebIconDatabase.getInstance();
                        // Closes the icon database that code 20 opens.
                        iconDatabase.close();
                    } catch (Exception e) {
                    }

                    break;
                }
                case 23:
                    try {
                        WebCookieManager webcookie = WebCookieManager.getInstance();

                        // Cookies are removed only when the WebCookieManager's acceptCookies flag
                        // is off and it holds a CookieManager; otherwise the case does nothing.
                        if (!webcookie.acceptCookies && webcookie.cookieManager != null) {
                            // From API 21 the asynchronous removeAllCookies is used with no
                            // completion callback. Older versions use removeAllCookie.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                webcookie.cookieManager.removeAllCookies(null);
                            } else {
                                webcookie.cookieManager.removeAllCookie();
                            }
                        }
                    } catch (Exception e) {
                    }

                    break;

                case 24:
                    calrabex.lanvavik.com.calrabex.WebViewInitializer.getInstance(context);

                    try {
                        // Clears saved form autofill entries. Any exception is swallowed.
                        WebViewDatabase.getInstance(context).clearFormData();
                    } catch (Exception ex) {
                    }

                    break;

                case 25:
                    calrabex.lanvavik.com.calrabex.WebViewInitializer.getInstance(context);
                    WebViewDatabase viewDatabase = WebViewDatabase.getInstance(context);
                    // The two clears are guarded separately, so if the saved-password clear
                    // throws, the HTTP-auth credentials are still cleared.
                    try {
                        viewDatabase.clearUsernamePassword();
                    } catch (Exception ex) {
                    }

                    try {
                        viewDatabase.clearHttpAuthUsernamePassword();
                    } catch (Exception ex) {
                    }

                    break;

                case 26:
                    calrabex.lanvavik.com.calrabex.WebViewInitializer.getInstance(context);

                    try {
                        // Drops every stored geolocation permission grant.
                        GeolocationPermissions.getInstance().clearAll();
                    } catch (Exception ex) {
                    }

                    break;

                case 28:
                    BookmarkListFragment.ImportResultListener importListener =
                            (BookmarkListFragment.ImportResultListener) msg.obj;
                    BookmarkImporter.importFromBrowser(context.getContentResolver(), importListener);
                    break;
                case 29:
                    BookmarkListFragment.ImportResultListener chromeImportListener =
                            (BookmarkListFragment.ImportResultListener) msg.obj;
                    BookmarkImporter.importFromChrome(context.getContentResolver(), chromeImportListener);
                    break;
                case 30:
                    // Uses the cursor-based handleLoadBookmarks, which reads
                    // BookmarkDao.queryBookmarks rather than queryAllBookmarkItems.
                    handleLoadBookmarks((BookmarkListFragment.BookmarkListListener) msg.obj);
                    break;
                case 31:
                    BookmarkAddRequest addRequest = (BookmarkAddRequest) msg.obj;
                    // Stores title, url and favicon through saveBookmark and always shows the add
                    // toast.
                    BookmarkDao.saveBookmark(context.getContentResolver(),
                            addRequest.title, addRequest.url, addRequest.favicon);
                    UiUtils.showToast(context, context.getText(R.string.add_to_bookmark_toast), 0);
                    break;
                case 32:
                    Object object = msg.obj;

                    // Payloads other than BookmarkEntry are ignored without any error.
                    if (object instanceof BookmarkEntry) {
                        BookmarkEntry item = (BookmarkEntry) object;
                        // The row is picked by item.id, and title and url are overwritten with the
                        // entry's values.
                        BookmarkDao.updateBookmark(context.getContentResolver(), item.id, item.title, item.url);
                    }

                    break;
                case 33:
                    BookmarkAddRequest privacySiteRequest = (BookmarkAddRequest) msg.obj;
                    // Passes url before title, the reverse of saveBookmark's order in code 31.
                    BookmarkDao.addPrivacySite(context.getContentResolver(),
                            privacySiteRequest.url, privacySiteRequest.title, privacySiteRequest.favicon);

                    if (privacySiteRequest.showToast) {
                        UiUtils.showToast(context, context.getText(R.string.succeeded_to_add), 0);
                    }

                    break;
                case 34:
                    BookmarkListFragment.BookmarkSelectionListener selectionListener = (BookmarkListFragment.BookmarkSelectionListener) msg.obj;
                    ArrayList<BookmarkItem> privacySites = null;
                    Cursor cursor = null;

                    try {
                        cursor = BookmarkDao.queryPrivacySites(context.getContentResolver());

                        // privacySites stays null when the query returns no rows, and the listener
                        // then receives null.
                        if (cursor != null && cursor.getCount() > 0) {
                            int urlIndex = cursor.getColumnIndex("url");
                            int titleIndex = cursor.getColumnIndex("title");
                            int faviconIndex = cursor.getColumnIndex("favicon");
                            privacySites = new ArrayList<>(cursor.getCount());

                            while (cursor.moveToNext()) {
                                // Each row is built as a BookmarkEntry but stored in a
                                // BookmarkItem list.
                                BookmarkItem item = new BookmarkEntry();
                                item.url = cursor.getString(urlIndex);
                                item.title = cursor.getString(titleIndex);
                                item.icon = cursor.getBlob(faviconIndex);
                                privacySites.add(item);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (selectionListener != null) {
                        // Runs on the worker thread, like the other listener callbacks here.
                        selectionListener.onBookmarksChanged(privacySites);
                    }

                    break;
                case 35:
                    String privacySiteUrl = (String) msg.obj;
                    BookmarkDao.removePrivacySite(context.getContentResolver(), privacySiteUrl);
                    break;
                case 36:
                    // Only runs the count query; the result is dropped and no listener is told.
                    getHistoryCount();
                    break;
                case 37:
                    String domain = (String) msg.obj;
                    // Removes the most-visited rows matching the given domain through
                    // MostVisitedDb.deleteByDomain.
                    MostVisitedDb.deleteByDomain(context.getContentResolver(), domain);
                    break;
                case 38:
                    String record = (String) msg.obj;
                    SearchRecordDao.deleteRecord(context.getContentResolver(), record);
                    break;
                default:
                    break;
            }
        }
    }
}
