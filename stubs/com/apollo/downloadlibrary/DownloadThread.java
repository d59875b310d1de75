// Stands in for the transfer worker of the maker's download library com.apollo.downloadlibrary (not
// served): fetches one row of DownloadProvider over HTTP with HttpURLConnection, continues a partial file
// with a Range request, stops on pause (control 1) or removal, and reports the end with the
// "download_completed" broadcast and a notification.
package com.apollo.downloadlibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

final class DownloadThread {
    private final DownloadManager manager;
    private final Context context;
    private final long id;
    private final Uri row;
    private String title;
    private String mimeType;
    private boolean notify;

    DownloadThread(DownloadManager manager, long id) {
        this.manager = manager;
        this.context = manager.context;
        this.id = id;
        this.row = ContentUris.withAppendedId(manager.baseUri, id);
    }

    void run() {
        String url;
        String path;
        String headers;
        long done;
        int allowedNetworks;
        Cursor c = manager.resolver.query(row, null, null, null, null);
        if (c == null) {
            return;
        }
        try {
            if (!c.moveToFirst()) {
                return;
            }
            url = c.getString(c.getColumnIndex("uri"));
            path = c.getString(c.getColumnIndex("local_filename"));
            headers = c.getString(c.getColumnIndex("headers"));
            title = c.getString(c.getColumnIndex("title"));
            mimeType = c.getString(c.getColumnIndex("media_type"));
            notify = c.getInt(c.getColumnIndex("notification")) == 1;
            done = c.getLong(c.getColumnIndex("bytes_so_far"));
            allowedNetworks = c.getInt(c.getColumnIndex("allowed_network_types"));
        } finally {
            c.close();
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (allowedNetworks == 2 && network != null && network.getType() != ConnectivityManager.TYPE_WIFI) {
            // Waits for Wi-Fi; the download list resumes it on request.
            finish(64, 0);
            return;
        }
        ContentValues start = new ContentValues();
        start.put("status", 2);
        start.put("reason", 0);
        manager.resolver.update(row, start, null, null);
        showNotification(2, done, -1);

        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            finish(16, 1007);
            return;
        }
        long have = done > 0 && file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (headers != null) {
                for (String line : headers.split("\n")) {
                    int colon = line.indexOf(": ");
                    if (colon > 0) {
                        conn.addRequestProperty(line.substring(0, colon), line.substring(colon + 2));
                    }
                }
            }
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL || have == 0) {
                finish(16, code >= 500 ? 1011 : 1002);
                return;
            }
            long length = conn.getContentLength();
            long total = length >= 0 ? have + length : -1;
            if (mimeType == null && conn.getContentType() != null) {
                mimeType = conn.getContentType().split(";")[0].trim();
            }
            if (total > 0 && dir != null && dir.getUsableSpace() < total - have) {
                finish(16, 1006);
                return;
            }
            ContentValues info = new ContentValues();
            info.put("total_size", total);
            info.put("media_type", mimeType);
            manager.resolver.update(row, info, null, null);

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buffer = new byte[16384];
                long lastUpdate = System.currentTimeMillis();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    have += n;
                    if (System.currentTimeMillis() - lastUpdate > 500) {
                        lastUpdate = System.currentTimeMillis();
                        if (!progress(have, total)) {
                            return;
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total >= 0 && have < total) {
                finish(16, 1000);
                return;
            }
            ContentValues end = new ContentValues();
            end.put("bytes_so_far", have);
            end.put("total_size", have);
            manager.resolver.update(row, end, null, null);
            finish(8, 0);
        } catch (IOException e) {
            NetworkInfo now = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (now == null || !now.isConnected()) {
                finish(16, 1012);
            } else {
                finish(16, e instanceof UnknownHostException ? 1002 : 1000);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Stores the progress; false when the row was removed or paused, which ends the transfer. */
    private boolean progress(long have, long total) {
        Cursor c = manager.resolver.query(row, new String[]{"control"}, null, null, null);
        int control = -1;
        if (c != null) {
            if (c.moveToFirst()) {
                control = c.getInt(0);
            }
            c.close();
        }
        if (control == -1) {
            cancelNotification();
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("bytes_so_far", have);
        if (control == 1) {
            values.put("status", 4);
            // Only while still paused, so a resume written meanwhile is not overwritten.
            manager.resolver.update(row, values, "control=1", null);
            cancelNotification();
            return false;
        }
        manager.resolver.update(row, values, null, null);
        showNotification(2, have, total);
        return true;
    }

    private void finish(int status, int reason) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("reason", reason);
        values.put("last_modified_timestamp", System.currentTimeMillis());
        if (manager.resolver.update(row, values, null, null) == 0) {
            return;
        }
        if (status == 8 || status == 16) {
            Intent intent = new Intent("download_completed");
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_download_task_wrapper", new DownloadInfo(id, status, mimeType));
            context.sendBroadcast(intent);
            showNotification(status, 0, 0);
        } else {
            cancelNotification();
        }
    }

    private void showNotification(int status, long have, long total) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!notify || nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("downloads", "Downloads",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, "downloads");
        } else {
            builder = new Notification.Builder(context);
        }
        // A tap opens the app's download list: 2 while downloading, 1 once it has ended.
        Intent open = new Intent("com.apollo.download_ACTION_NOTIFY_DOWNLOAD");
        open.setPackage(context.getPackageName());
        open.putExtra("extra_download_status", status == 2 ? 2 : 1);
        builder.setSmallIcon(status == 2 ? android.R.drawable.stat_sys_download
                : android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentIntent(PendingIntent.getActivity(context, (int) id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23
                                ? PendingIntent.FLAG_IMMUTABLE : 0)))
                .setOngoing(status == 2)
                .setAutoCancel(status != 2);
        if (status == 2) {
            builder.setProgress(total > 0 ? 100 : 0, total > 0 ? (int) (have * 100 / total) : 0, total <= 0);
        } else if (status == 16) {
            builder.setSmallIcon(android.R.drawable.stat_notify_error);
        }
        nm.notify("apollo_download", (int) id, builder.build());
    }

    private void cancelNotification() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel("apollo_download", (int) id);
        }
    }
}
