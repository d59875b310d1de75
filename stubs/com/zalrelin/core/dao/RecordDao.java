// Stand-in for the consent SDK's record access (com.zalrelin.core.dao.RecordDao): rows of the record
// provider (com.zalrelin.core.RecordProvider).
package com.zalrelin.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import com.zalrelin.core.FantasyCore;

import org.obvabex.common.e.j;

public final class RecordDao {
    public static UploadRecord fromCursor(Cursor cursor) {
        UploadRecord record = new UploadRecord(cursor.getString(cursor.getColumnIndexOrThrow("f_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("d_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        record.uploadTime = cursor.getLong(cursor.getColumnIndexOrThrow("upl_time"));
        record.recordTime = cursor.getLong(cursor.getColumnIndexOrThrow("rec_time"));
        record.hasUp = cursor.getInt(cursor.getColumnIndexOrThrow("has_up"));
        return record;
    }

    /**
     * Null for a record without ids.
     */
    public static ContentValues toValues(UploadRecord record) {
        if (record.fId == null || record.dId == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("f_id", record.fId);
        values.put("d_id", record.dId);
        values.put("status", record.status);
        values.put("upl_time", record.uploadTime);
        values.put("rec_time", record.recordTime);
        values.put("has_up", record.hasUp);
        return values;
    }

    /**
     * Rewrites the upload state of each record's rows.
     */
    public static void update(List<UploadRecord> records) {
        Context ctx = FantasyCore.getContext();
        Uri uri = Uri.parse(j.b(ctx, "update"));
        for (UploadRecord record : records) {
            ContentValues values = new ContentValues();
            values.put("upl_time", record.uploadTime);
            values.put("has_up", record.hasUp);
            ctx.getContentResolver().update(uri, values, "f_id = ? AND d_id = ?",
                    new String[]{record.fId, record.dId});
        }
    }

    /**
     * All records, newest first.
     */
    public static List<UploadRecord> queryAll() {
        Context ctx = FantasyCore.getContext();
        List<UploadRecord> records = new ArrayList<>();
        Cursor cursor = ctx.getContentResolver().query(Uri.parse(j.b(ctx, "query")), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                records.add(fromCursor(cursor));
            }
            cursor.close();
        }
        return records;
    }
}
