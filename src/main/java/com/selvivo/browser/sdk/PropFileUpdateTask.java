package com.selvivo.browser.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.lanvavik.browser.app.ApusBrowserApplication;

final class PropFileUpdateTask implements Runnable {
    final String fileName;

    PropFileUpdateTask(String name) {
        fileName = name;
    }

    @Override
    public final void run() {
        Context context = ApusBrowserApplication.appContext;
        String item = fileName;
        try {
            ContentValues cv = new ContentValues();
            cv.put("key_update_filename", item);
            context.getApplicationContext().getContentResolver().insert(
                    Uri.parse("content://com.apus.web.browser.pro.processprovider" + "/update"), cv);
        } catch (Exception e) {
        }
    }
}
