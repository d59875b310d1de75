// Stands in for com.apollo.downloadlibrary.DownloadManager, the maker's download library (not served).
// Written from the app's callers: requests are rows of DownloadProvider's table, DownloadThread fetches
// them over HTTP, and callers pause/resume by writing the "control"/"status" columns through resolver.
package com.apollo.downloadlibrary;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private static DownloadManager instance;

    /** The table of all downloads; a row's own uri is baseUri/id. */
    public Uri baseUri;
    public ContentResolver resolver;
    final Context context;
    private final Set<Long> running = new HashSet<Long>();
    private final ExecutorService scheduler = Executors.newSingleThreadExecutor();
    private final ExecutorService workers = Executors.newFixedThreadPool(3);

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.resolver = this.context.getContentResolver();
        this.baseUri = DownloadProvider.contentUri(this.context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /** Stores the request as a pending row and starts it; returns the row id, or -1. */
    public synchronized long enqueue(Request request) {
        File file = new File(request.destinationUri.getPath());
        // Only a paused (4) or failed (16) download continues its own file; any other gets a free name.
        if (!(request.hasResumeInfo && request.resumable && (request.status == 4 || request.status == 16))) {
            file = freeFile(file, resolver, baseUri);
        }
        ContentValues values = new ContentValues();
        values.put("uri", request.uri.toString());
        values.put("title", request.title != null ? request.title : file.getName());
        values.put("description", request.description);
        values.put("status", 1);
        values.put("bytes_so_far", file.exists() ? file.length() : 0L);
        values.put("total_size", request.downloadedSize > 0 ? request.downloadedSize : -1L);
        values.put("media_type", request.mimeType);
        values.put("last_modified_timestamp", System.currentTimeMillis());
        values.put("local_filename", file.getPath());
        values.put("local_uri", Uri.fromFile(file).toString());
        // networkType 2 keeps the download to Wi-Fi; -1 lets it use any network.
        values.put("allowed_network_types", request.networkType == 2 ? 2 : -1);
        values.put("notification", request.notificationVisible ? 1 : 0);
        StringBuilder headers = new StringBuilder();
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            headers.append(header.getKey()).append(": ").append(header.getValue()).append('\n');
        }
        values.put("headers", headers.toString());
        Uri row = resolver.insert(baseUri, values);
        return row == null ? -1 : ContentUris.parseId(row);
    }

    /** The file, or the first name-N.ext beside it, that is neither on disk nor held by a download. */
    private static File freeFile(File file, ContentResolver resolver, Uri baseUri) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            Cursor c = resolver.query(baseUri, new String[]{"_id"}, "local_filename=?",
                    new String[]{file.getPath()}, null);
            boolean held = c != null && c.getCount() > 0;
            if (c != null) {
                c.close();
            }
            if (!held && !file.exists()) {
                return file;
            }
            file = new File(file.getParentFile(), base + "-" + i + ext);
        }
    }

    public Cursor query(Query query) {
        String where = null;
        String[] args = null;
        if (query.ids != null) {
            where = getWhereClauseForIds(query.ids);
            args = getWhereArgsForIds(query.ids);
        }
        if (query.visibleOnly) {
            where = (where == null ? "" : where + " AND ") + "visible=1";
        }
        return resolver.query(baseUri, null, where, args, "_id DESC");
    }

    public int remove(long... ids) {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        return resolver.delete(baseUri, getWhereClauseForIds(ids), getWhereArgsForIds(ids));
    }

    /** Starts the downloads again from the first byte, into destPath when one is given. */
    public void restartDownload(String destPath, long... ids) {
        for (long id : ids) {
            Uri row = ContentUris.withAppendedId(baseUri, id);
            Cursor c = resolver.query(row, new String[]{"local_filename"}, null, null, null);
            String old = null;
            if (c != null) {
                if (c.moveToFirst()) {
                    old = c.getString(0);
                }
                c.close();
            }
            if (old != null) {
                new File(old).delete();
            }
            ContentValues values = new ContentValues();
            values.put("status", 190);
            values.put("control", 0);
            values.put("reason", 0);
            values.put("bytes_so_far", 0L);
            if (destPath != null) {
                values.put("local_filename", destPath);
                values.put("local_uri", Uri.fromFile(new File(destPath)).toString());
            }
            resolver.update(row, values, null, null);
        }
    }

    public static String getWhereClauseForIds(long[] ids) {
        StringBuilder where = new StringBuilder("_id IN (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        return where.append(')').toString();
    }

    public static String[] getWhereArgsForIds(long[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = Long.toString(ids[i]);
        }
        return args;
    }

    /** Starts every pending (1) or restarted (190) row that is not paused and not running yet. */
    void schedule() {
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                Cursor c = resolver.query(baseUri, new String[]{"_id"},
                        "status IN (1,190) AND control=0", null, null);
                if (c == null) {
                    return;
                }
                try {
                    while (c.moveToNext()) {
                        final long id = c.getLong(0);
                        synchronized (running) {
                            if (!running.add(id)) {
                                continue;
                            }
                        }
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new DownloadThread(DownloadManager.this, id).run();
                                } finally {
                                    synchronized (running) {
                                        running.remove(id);
                                    }
                                    schedule();
                                }
                            }
                        });
                    }
                } finally {
                    c.close();
                }
            }
        });
    }

    public static class Request {
        final Uri uri;
        final Map<String, String> headers = new HashMap<String, String>();
        public Uri destinationUri;
        public String mimeType;
        public String title;
        public String description;
        public boolean notificationVisible;
        /** 1 any network, 2 Wi-Fi only. */
        public int networkType;
        /** With resumable and a paused or failed status, the destination file is continued. */
        public boolean hasResumeInfo;
        public boolean resumable;
        public int status;
        /** The size the caller expects, shown until the server tells the real one. */
        public long downloadedSize;

        public Request(Uri uri) {
            if (uri == null) {
                throw new NullPointerException();
            }
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
            }
            this.uri = uri;
        }

        public Request setDestination(String dir, String name) {
            if (name == null || name.length() == 0) {
                throw new IllegalArgumentException("no file name");
            }
            destinationUri = Uri.fromFile(new File(dir, name));
            return this;
        }

        public Request addRequestHeader(String header, String value) {
            headers.put(header, value);
            return this;
        }
    }

    public static class Query {
        public long[] ids;
        /** Only the downloads shown in the download list. */
        public boolean visibleOnly;
    }
}
