package org.welmero.extention;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public final class ReferrerHelper {

    private static final int COUNT_MAX = 5;

    private static final long UPLOAD_DELAY = 5000;

    private static final int WHAT_UPLOAD = 1;

    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPLOAD:
                    uploadReferrer((Context) msg.obj, null);
                    break;
                default:
                    break;
            }
        }
    };

    public static void addReferrer(Context context, String referrer) {
        if (TextUtils.isEmpty(referrer) || context == null) {
            return;
        }
        String referrerList = NeptunePrefs.getString(context, "sp_key_referrer_list");
        if (!TextUtils.isEmpty(referrerList)) {
            String[] origin = referrerList.split(",");
            for (String ref : origin) {
                if (TextUtils.equals(referrer, ref)) {
                    return;
                }
            }
            if (origin.length >= COUNT_MAX) {
                // keep the first entry and the latest ones, then append the new referrer
                String[] newList = new String[COUNT_MAX];
                newList[0] = origin[0];
                newList[COUNT_MAX - 1] = referrer;
                System.arraycopy(origin, origin.length - COUNT_MAX + 2, newList, 1, COUNT_MAX - 2);
                StringBuilder builder = new StringBuilder();
                for (String ref : newList) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(ref);
                }
                referrer = builder.toString();
            } else {
                referrer = referrerList + "," + referrer;
            }
        }
        Bundle values = new Bundle();
        values.putString("sp_key_referrer_list", referrer);
        values.putLong("sp_key_referrer_last_update_time", System.currentTimeMillis());
        NeptunePrefs.putAll(context, values);
    }

    public static String[] getReferrerList(Context context) {
        if (context != null) {
            String referrerList = NeptunePrefs.getString(context, "sp_key_referrer_list");
            if (!TextUtils.isEmpty(referrerList)) {
                return referrerList.split(",");
            }
        }
        return null;
    }

    static void scheduleUpload(Context context) {
        mainHandler.removeMessages(WHAT_UPLOAD);
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(WHAT_UPLOAD, context),
            UPLOAD_DELAY);
    }

    public static void uploadReferrer(Context context, String referrer) {
        PlanetNeptune.getInstance();
        if (!PlanetNeptune.isEnabled(context)) {
            return;
        }
        mainHandler.removeMessages(WHAT_UPLOAD);
        SharedPreferences sp = context.getSharedPreferences("neptuneplus_pref", Context.MODE_PRIVATE);
        boolean uploaded = sp.getLong("sp_key_referrer_last_update_time", 0) == sp.getLong(
            "sp_key_referrer_last_upload_time", 0);
        if (!uploaded) {
            PlanetNeptune.getInstance().upload("referrer", referrer, null);
        }
    }
}
