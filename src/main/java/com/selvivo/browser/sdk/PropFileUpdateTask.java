/*
 * Runnable that passes the name of an updated prop file to a content provider by inserting a row
 * with "key_update_filename" set to that name at the provider's "/update" path, leaving the
 * handling of the update to the provider side.
 */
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
        try {
            ContentValues cv = new ContentValues();
            cv.put("key_update_filename", fileName);
            // Any exception, including a missing provider or a null appContext, is swallowed, and
            // the insert's returned Uri is not read.
            context.getApplicationContext().getContentResolver().insert(
                    Uri.parse("content://com.apus.web.browser.pro.processprovider" + "/update"), cv);
        } catch (Exception e) {
        }
    }
}
