/*
 * Implements FantasyStorage on top of the process-wide context from FantasyCore. Upload records go
 * through a ContentResolver whose insert, query and delete URIs are parsed from strings obtained
 * per operation name, while updates and full listings go straight to RecordDao. Settings use keys
 * from KeyMapper, and unmapped control names are ignored or answered with defaults. Web cache
 * reads and writes share one static lock and use file names built from KeyMapper templates filled
 * with CoreUtils user arguments.
 */
package com.zalrelin.core;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.obvabex.common.e.j;
import org.obvabex.common.e.n;
import org.obvabex.common.utils.IoUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalrelin.core.control.KeyMapper;
import com.zalrelin.core.dao.RecordDao;
import com.zalrelin.core.dao.UploadRecord;

@SuppressLint("LongLogTag")
public final class FantasyStorageImpl implements FantasyStorage {


    /**
     * Static, so web cache reads and writes through any instance run one at a time.
     */
    private static final byte[] lock = new byte[0];



    private RecordDao dao = new RecordDao();



    /**
     * Package-private, so instances are created only inside com.zalrelin.core.
     */
    FantasyStorageImpl() {
    }

    @Override
    public int getStatus(String fId, String dId) {
        Context ctx = FantasyCore.getContext();
        UploadRecord record = null;
        Uri queryUri = Uri.parse(j.b(ctx, "query"));
        String selection = "f_id = ? AND d_id = ?";
        String[] args = {fId, dId};
        Cursor cursor = ctx.getContentResolver().query(queryUri, null, selection, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                record = RecordDao.fromCursor(cursor);
            }
            cursor.close();
        }
        return record == null ? 0 : record.status;
    }

    @Override
    public void saveRecord(String fId, String dId, int status) {

        UploadRecord record = new UploadRecord(fId, dId, status);
        // Times are kept in whole seconds, so 12,345 ms becomes 12; hasUp 0 marks the record as
        // pending, which is what queryPending selects with has_up <= 0.
        record.recordTime = System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS;
        record.hasUp = 0;
        ContentValues values = RecordDao.toValues(record);
        // If RecordDao yields no values, nothing is inserted and no error is raised.
        if (values != null) {
            Context ctx = FantasyCore.getContext();
            Uri insertUri = Uri.parse(j.b(ctx, "insert"));
            ctx.getContentResolver().insert(insertUri, values);
        }
    }

    @Override
    public void setBooleanSetting(String controlName, boolean value) {
        Context ctx = FantasyCore.getContext();
        String key = KeyMapper.settingKey(controlName);
        // Control names without a mapped key are dropped silently.
        if (!TextUtils.isEmpty(key)) {
            j.b(ctx, key, value);
        }
    }

    @Override
    public boolean isAgreed() {
        return j.a(FantasyCore.getContext(), "p_k_fan_ag");
    }

    @Override
    public void setAgreed(boolean agreed) {
        // Goes through control name "1" rather than the key that isAgreed reads, so the two stay
        // in step only if KeyMapper maps "1" to that key.
        setBooleanSetting("1", agreed);
    }

    @Override
    public void deleteAll() {

        Context ctx = FantasyCore.getContext();
        Uri deleteUri = Uri.parse(j.b(ctx, "delete"));
        // No selection is passed, so every row behind the delete URI is targeted.
        ctx.getContentResolver().delete(deleteUri, null, null);
    }

    @Override
    public void insertRecords(List<UploadRecord> records) {
        // Mutates the caller's records: each one gets the current time in seconds and hasUp 0
        // before conversion.
        for (UploadRecord record : records) {
            record.recordTime = System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS;
            record.hasUp = 0;
        }
        List<ContentValues> valuesList = new ArrayList<>();
        // Records RecordDao cannot convert are skipped, so the bulk insert may carry fewer rows
        // than the input; an empty input list gives a bulk insert of zero rows.
        for (int i = 0; i < records.size(); i++) {
            ContentValues values = RecordDao.toValues(records.get(i));
            if (values != null) {
                valuesList.add(values);
            }
        }
        Context ctx = FantasyCore.getContext();
        Uri insertUri = Uri.parse(j.b(ctx, "insert"));
        ContentValues[] array = new ContentValues[valuesList.size()];
        ctx.getContentResolver().bulkInsert(insertUri, valuesList.toArray(array));

    }

    @Override
    public void updateRecords(List<UploadRecord> records) {
        // Updates bypass the ContentResolver and use RecordDao directly.
        RecordDao.update(records);
    }

    @Override
    public List<UploadRecord> queryPending() {

        List<UploadRecord> records = new ArrayList<>();
        Context ctx = FantasyCore.getContext();
        Uri queryUri = Uri.parse(j.b(ctx, "query"));
        // Matches rows not yet uploaded; saveRecord and insertRecords both write hasUp 0, so fresh
        // records match.
        String where = "has_up <= 0 ";
        Cursor cursor = ctx.getContentResolver().query(queryUri, null, where, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    records.add(RecordDao.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Returns an empty list, not null, when the cursor is null or has no rows.
        return records;

    }

    @Override
    public List<UploadRecord> getAllRecords() {
        return RecordDao.queryAll();
    }

    @Override
    public String getCountryCode() {


        String countryCode = null;
        Context ctx = FantasyCore.getContext();
        countryCode = j.a(ctx, "p_k_c_co", "");
        // A stored value wins; only when it is empty are the two i_2 calls tried in turn, and
        // their result is returned without being stored.
        if (TextUtils.isEmpty(countryCode)) {

            countryCode = org.obvabex.common.e.i_2.b(ctx);

            if (TextUtils.isEmpty(countryCode)) {
                countryCode = org.obvabex.common.e.i_2.a(ctx);
                if (!TextUtils.isEmpty(countryCode)) {


                }
            }

        }
        return countryCode;
    }

    @Override
    public void setCountryCode(String countryCode) {
        // Empty input is ignored; other values are lowercased before being passed on with key
        // p_k_c_co, so "US" becomes "us".
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.toLowerCase();
            j.b(FantasyCore.getContext(), "p_k_c_co", countryCode);
        }
    }

    @Override
    public void setVersion() {
        // Always passes 1; getVersion reads the same key with 0 as its default.
        j.b(FantasyCore.getContext(), "p_k_fan_ver", 1);
    }

    @Override
    public int getVersion(Context context) {
        // Uses the caller's context rather than the one from FantasyCore.
        return j.a(context, "p_k_fan_ver", 0);
    }

    @Override
    public String getWebCache(String webCacheName) {

        synchronized (lock) {

            String val = null;


            // The named file is read only when this c_2 check passes; otherwise the method goes
            // straight to the fallback file.
            if (org.obvabex.common.net.c_2.a(FantasyCore.getContext())) {
                String template = KeyMapper.webCacheFormat(webCacheName);
                // An unmapped name returns null at once, skipping the fallback file as well.
                if (TextUtils.isEmpty(template)) {
                    Log.w("Fantasy.FantasyStorageImpl", "getWebCache " + webCacheName + " is wrong.");
                    return val;
                }
                // The file name depends on both the template and CoreUtils.getUserArgs, so
                // putWebCache must build it the same way to reach the same file.
                String fileName = String.format(template, CoreUtils.getUserArgs(FantasyCore.getContext()));


                val = n.c(FantasyCore.getContext(), fileName);

            }


            // Reached when the check failed or the primary read came back empty; the fallback name
            // is used as is, without formatting.
            if (TextUtils.isEmpty(val)) {

                String fallbackFile = KeyMapper.webCacheFallback(webCacheName);
                if (!TextUtils.isEmpty(fallbackFile)) {
                    val = n.c(FantasyCore.getContext(), fallbackFile);

                }
            }

            // Null if neither source produced text.
            return val;
        }
    }

    @Override
    public void putWebCache(String webCacheName, String content) {

        // Empty names or content return early, leaving any existing cache file untouched.
        if (TextUtils.isEmpty(webCacheName) || TextUtils.isEmpty(content)) {
            return;
        }

        synchronized (lock) {
            String template = KeyMapper.webCacheFormat(webCacheName);
            if (TextUtils.isEmpty(template)) {
                return;
            }
            String fileName = String.format(template, CoreUtils.getUserArgs(FantasyCore.getContext()));
            try {
                if (!TextUtils.isEmpty(content)) {

                    File f = new File(FantasyCore.getContext().getFilesDir(), fileName);
                    try {

                        // The content is wrapped as {"result": content}, so the file holds JSON
                        // rather than the raw text.
                        JSONObject json = new JSONObject();
                        json.put("result", content);
                        IoUtils.writeStringToFile(f, json.toString(), "utf-8");
                        // A sibling file with the .ts suffix gets the write time in seconds; it is
                        // written only after the main file write returned without an IOException.
                        IoUtils.writeStringToFile(
                                new File(FantasyCore.getContext().getFilesDir(), fileName + ".ts"),


                                String.valueOf(System.currentTimeMillis()
                                        / DateUtils.SECOND_IN_MILLIS),


                                "utf-8");
                    } catch (JSONException je) {

                    }
                }
            } catch (IOException ioe) {

            }

        }
    }

    @Override
    public String getRegion() {
        return j.a(FantasyCore.getContext(), "p_k_fan_region", "");
    }

    @Override
    public void setRegion(String region) {
        // Unlike setCountryCode, the region is passed on unchecked, even when empty or null.
        j.b(FantasyCore.getContext(), "p_k_fan_region", region);
    }

    @Override
    public void setStringValue(String controlName, String value) {

        // Unmapped control names are ignored here and read back as "" by getStringValue.
        String key = KeyMapper.stringKey(controlName);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        j.b(FantasyCore.getContext(), key, value);
    }

    @Override
    public String getStringValue(String controlName) {
        String key = KeyMapper.stringKey(controlName);
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return j.a(FantasyCore.getContext(), key, "");

    }

    @Override
    public int getDynamicStatus() {

        // Reads the preference file directly, expecting the text form that setDynamicStatus passes
        // on; a missing value gives "-1", and non-numeric text also yields -1.
        SharedPreferences preferences = FantasyCore.getContext()
                .getSharedPreferences("pref_fantasy", Context.MODE_MULTI_PROCESS);
        int fanStatus;
        try {
            fanStatus = Integer.parseInt(preferences.getString("p_k_dy_st", "-1"));
        } catch (NumberFormatException e) {
            fanStatus = -1;

        }
        return fanStatus;

    }

    @Override
    public void setDynamicStatus(int dynamicStatus) {
        j.b(FantasyCore.getContext(), "p_k_dy_st", String.valueOf(dynamicStatus));
    }

    @Override
    public int getIntSetting(String controlName) {
        // Defaults to 1, both for unmapped control names and as the fallback passed for a missing
        // key, so an unset setting reads as 1.
        int result = 1;
        String key = KeyMapper.intKey(controlName);
        if (!TextUtils.isEmpty(key)) {
            result = j.a(FantasyCore.getContext(), key, 1);
        }
        return result;
    }

    @Override
    public void setIntSetting(String controlName, int value) {
        String key = KeyMapper.intKey(controlName);
        // Unmapped control names are dropped.
        if (!TextUtils.isEmpty(key)) {
            j.b(FantasyCore.getContext(), key, value);
        }
    }


}
