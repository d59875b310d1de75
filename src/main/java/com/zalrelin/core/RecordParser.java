/*
 * Turns a JSON response with a "results" array into UploadRecord lists, one record per element
 * built from its f_id and d_id.
 */
package com.zalrelin.core;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalrelin.core.dao.UploadRecord;

@SuppressLint("LongLogTag")
public final class RecordParser {

    /**
     * Any JSONException, such as a missing results array or an element without f_id, discards the
     * whole list and returns null; an empty array gives an empty list.
     */
    public static List<UploadRecord> parseRecords(JSONObject response) {
        List<UploadRecord> list;
        try {
            list = new ArrayList<>();
            JSONArray results = response.getJSONArray("results");

            final int len = results.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = results.getJSONObject(i);
                String fId = obj.getString("f_id");
                String dId = obj.getString("d_id");
                UploadRecord record = new UploadRecord(fId, dId);

                // status and upl_time are optional; absent keys leave whatever the two-argument
                // UploadRecord constructor set.
                if (obj.has("status")) {
                    record.status = obj.getInt("status");
                }
                if (obj.has("upl_time")) {
                    record.uploadTime = obj.getLong("upl_time");
                }
                list.add(record);
            }

        } catch (JSONException e) {

            list = null;
        }

        return list;
    }

    /**
     * Same parsing as parseRecords, except that status is always forced to 1 and any status key in
     * the input is ignored.
     */
    public static List<UploadRecord> parseUploadedRecords(JSONObject response) {

        List<UploadRecord> list;
        try {
            list = new ArrayList<>();
            JSONArray results = response.getJSONArray("results");

            final int len = results.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = results.getJSONObject(i);
                String fId = obj.getString("f_id");
                String dId = obj.getString("d_id");
                UploadRecord record = new UploadRecord(fId, dId);

                record.status = 1;
                if (obj.has("upl_time")) {
                    record.uploadTime = obj.getLong("upl_time");
                }
                list.add(record);
            }

        } catch (JSONException e) {

            list = null;
        }

        return list;
    }


}
