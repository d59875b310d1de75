/*
 * Runs saved-page and marked-ad database work off the main thread. A lazily made singleton starts
 * one HandlerThread, and WorkHandler handles numbered messages on it one at a time, in posting
 * order. The public methods post those messages, except queryDownloads, which runs on the caller's
 * thread. Each code expects its own obj type (SavedPage, String, callback, BlockRecord, Object[],
 * Long), and the saved-page cases swallow their exceptions. queryDownloads also posts deletes for
 * rows whose files are gone, so listing feeds the same queue.
 */
package com.lanvavik.browser.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lanvavik.browser.adblock.BlockRecord;
import com.lanvavik.browser.adblock.MarkedAdDao;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.offlinereader.OfflineReader;
import com.lanvavik.browser.provider.SavedPageUri;
import com.lanvavik.browser.savedpage.SavedPage;
import com.lanvavik.browser.savedpage.SavedPageDao;
import com.lanvavik.browser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.obvabex.common.utils.IoUtils;

/**
 * 提供下载文件列表的查询、删除、添加、修改支持.
 */
public final class DownloadDataManager {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from making
     * two instances.
     */
    private static DownloadDataManager instance;

    public static synchronized DownloadDataManager getInstance() {
        if (instance == null) {
            instance = new DownloadDataManager();
        }
        return instance;
    }

    Context context;
    /**
     * Public, so other code can post its own numbered messages; obj must match the cast for that
     * code, or the worker thread throws ClassCastException.
     */
    public WorkHandler workHandler;

    public final class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Upsert keyed by name: an existing row is updated and the break skips the insert;
                // otherwise a new row is inserted.
                case 5: {
                    SavedPage savedPage = (SavedPage) message.obj;
                    ContentResolver resolver = context.getContentResolver();
                    try {
                        if (SavedPageDao.exists(resolver, savedPage.name)) {
                            ContentValues values = SavedPageDao.toContentValues(savedPage);
                            resolver.update(SavedPageUri.savedPageUri, values, "name=?",
                                    new String[]{savedPage.name});
                            break;
                        }
                        ContentValues values = SavedPageDao.toContentValues(savedPage);
                        resolver.insert(SavedPageUri.savedPageUri, values);
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                }
                // Removes the row by name, then the file of that name in the saved-page directory;
                // the companion cleanup below runs only when that file existed.
                case 6: {
                    String name = (String) message.obj;
                    ContentResolver resolver = context.getContentResolver();
                    try {
                        resolver.delete(SavedPageUri.savedPageUri, "name=?", new String[]{name});
                    } catch (Exception e) {
                        // ignored
                    }
                    String dir = FileUtils.getSavedPageDirectory(context);
                    if (dir != null) {
                        File file = new File(dir + File.separator + name);
                        if (file.exists()) {
                            file.delete();
                            // On API 18 and older the page also has a "<name>_files" folder; it is
                            // deleted and the html step is skipped.
                            if (Build.VERSION.SDK_INT <= 18) {
                                // 旧系统保存的网页附带 *_files 目录
                                String filesPath = FileUtils.getSavedPageDirectory(context) + File.separator
                                        + name + "_files";
                                // If the folder still exists after deleteDirectory, it is removed
                                // directly.
                                FileUtils.deleteDirectory(filesPath);
                                File filesDir = new File(filesPath);
                                if (filesDir.exists()) {
                                    filesDir.delete();
                                }
                                break;
                            }
                            // The last four characters are replaced by ".html", so "page.abc"
                            // gives "page.html"; a name shorter than four characters makes
                            // substring throw.
                            String htmlPath = dir + File.separator + name.substring(0, name.length() - 4) + ".html";
                            File htmlFile = new File(htmlPath);
                            if (htmlFile.exists()) {
                                htmlFile.delete();
                            }
                        }
                    }
                    break;
                }
                case 7: {
                    String name = (String) message.obj;
                    // The size arrives in arg1, an int widened to long, so values above
                    // Integer.MAX_VALUE cannot be sent this way.
                    int size = message.arg1;
                    ContentResolver resolver = context.getContentResolver();
                    long fileSize = size;
                    try {
                        ContentValues values = new ContentValues();
                        values.put("size", Long.valueOf(fileSize));
                        resolver.update(SavedPageUri.savedPageUri, values, "name=?", new String[]{name});
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                }
                // The list is built on the worker thread and handed to the callback there, not on
                // the main thread; the list may be null.
                case 8: {
                    OfflineReader.LoadCallback callback = (OfflineReader.LoadCallback) message.obj;
                    if (callback != null) {
                        callback.onLoaded(queryDownloads());
                    }
                    break;
                }
                case 9: {
                    SavedPage savedPage = (SavedPage) message.obj;
                    ContentResolver resolver = context.getContentResolver();
                    // state carries the row _id, as queryDownloads sets it; the title and url are
                    // written only when a row with that id exists.
                    int id = savedPage.state;
                    String name = savedPage.name;
                    String url = savedPage.url;
                    Cursor cursor = null;
                    try {
                        cursor = resolver.query(SavedPageUri.savedPageUri, new String[]{"_id"},
                                "_id=?", new String[]{String.valueOf(id)}, null);
                        ContentValues values = new ContentValues();
                        if (cursor != null && cursor.getCount() > 0) {
                            values.put("title", name);
                            values.put("url", url);
                            resolver.update(SavedPageUri.savedPageUri, values, "_id=?",
                                    new String[]{String.valueOf(id)});
                        }
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        // Closes the cursor whether the query succeeded, returned null or threw.
                        IoUtils.closeQuietly(cursor);
                    }
                    break;
                }
                case 10: {
                    BlockRecord record = (BlockRecord) message.obj;
                    MarkedAdDao.addMarkedRule(context.getContentResolver(), record);
                    break;
                }
                case 11: {
                    // obj is a two-element array, the host string first and then a ResultCallback,
                    // as queryMarkedAdRules builds it.
                    Object[] objs = (Object[]) message.obj;
                    String query = (String) objs[0];
                    ResultCallback callback = (ResultCallback) objs[1];
                    MarkedAdDao.queryRulesForHost(context.getContentResolver(), query, callback);
                    break;
                }
                case 12: {
                    // obj must be a boxed Long; unboxing a null would throw on the worker thread.
                    long ruleId = (Long) message.obj;
                    MarkedAdDao.deleteByHostHash(context.getContentResolver(), ruleId);
                    break;
                }
                case 13: {
                    BlockRecord record = (BlockRecord) message.obj;
                    MarkedAdDao.increaseBlockCount(context.getContentResolver(), record);
                    break;
                }
                case 14: {
                    // Takes no obj; only the message code matters.
                    MarkedAdDao.resetBlockCount(context.getContentResolver());
                    break;
                }
                default:
                    break;
            }
        }
    }

    private DownloadDataManager() {
        // The application context outlives any screen, so the singleton holds no Activity.
        this.context = ApusBrowserApplication.appContext;
        HandlerThread loadDataThread = new HandlerThread("downloaddatathread");
        loadDataThread.start();
        // getLooper waits until the thread has started its looper, so the handler is ready before
        // the constructor returns.
        workHandler = new WorkHandler(loadDataThread.getLooper());
    }

    /**
     * 从数据库中删除下载行并删除文件.
     */
    public final void deleteFile(final String name) {
        if (workHandler != null) {
            // Only queues the work; the row and files are removed after any messages already
            // waiting.
            workHandler.sendMessage(workHandler.obtainMessage(6, name));
        }
    }

    /**
     * 请求从数据库返回下载行.
     */
    public final void requestList(OfflineReader.LoadCallback callback) {
        if (workHandler != null) {
            // The callback later runs on the worker thread with the result of queryDownloads.
            workHandler.sendMessage(workHandler.obtainMessage(8, callback));
        }
    }

    /**
     * Looks up the marked-ad rules of a host on the worker thread; the callback gets them on the
     * main thread.
     */
    public final void queryMarkedAdRules(String host, final ResultCallback callback) {
        if (workHandler != null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // The worker gets a wrapping callback that re-posts the result to the main looper, so
            // the caller's callback runs on the main thread.
            workHandler.sendMessage(workHandler.obtainMessage(11, new Object[]{host, new ResultCallback() {
                @Override
                public void onResult(final String query) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(query);
                        }
                    });
                }
            }}));
        }
    }

    /**
     * 获取下载文件列表
     */
    public final ArrayList<SavedPage> queryDownloads() {
        // Stays null when the cursor is null or empty, or when a failure comes before the list is
        // made, so callers must handle null.
        ArrayList<SavedPage> arrayList = null;
        Cursor cursor = null;
        try {
            cursor = SavedPageDao.query(context.getContentResolver());
            if (cursor != null && cursor.getCount() > 0) {
                // Column positions are looked up once and reused for every row.
                final int idIndex = cursor.getColumnIndex("_id");
                final int nameIndex = cursor.getColumnIndex("title");
                final int pathIndex = cursor.getColumnIndex("path");
                final int fileIndex = cursor.getColumnIndex("name");
                final int iconIndex = cursor.getColumnIndex("icon");
                final int urlIndex = cursor.getColumnIndex("url");
                final int savedTimeIndex = cursor.getColumnIndex("saved_time");
                final int sizeIndex = cursor.getColumnIndex("size");
                arrayList = new ArrayList<SavedPage>(cursor.getCount());
                while (cursor.moveToNext()) {
                    SavedPage savedPage = new SavedPage(
                            cursor.getString(nameIndex),
                            cursor.getString(pathIndex),
                            cursor.getString(fileIndex),
                            cursor.getBlob(iconIndex),
                            cursor.getString(urlIndex),
                            cursor.getLong(savedTimeIndex),
                            cursor.getInt(sizeIndex));
                    // The row _id is kept in state, which case 9 uses as its key.
                    savedPage.state = cursor.getInt(idIndex);
                    boolean isFileExist = false;
                    // A file is expected at the path column plus separator plus the name column; a
                    // row whose file is missing is left out of the result.
                    String path = savedPage.path + File.separator + savedPage.name;
                    final File file = new File(path);
                    isFileExist = file.exists();
                    if (isFileExist) {
                        arrayList.add(savedPage);
                    } else {
                        // The stale row is removed by posting message 6 rather than inline; when
                        // this runs on the worker under message 8, that delete waits until the
                        // current message ends.
                        deleteFile(savedPage.name);
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return arrayList;
    }
    
    /**
     * Single-method callback taking a string result; queryMarkedAdRules wraps it so the caller's
     * instance runs on the main thread.
     */
    public interface ResultCallback {
        public void onResult(String query);
    }
}
