/*
 * Template for reading a UTF-8 text asset line by line: load feeds each line to onLine, then calls
 * onLoaded once.
 */
package com.lanvavik.browser.sites;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.lanvavik.browser.utils.FileUtils;

import org.obvabex.common.utils.IoUtils;

/**
 * Loads line file.
 */
abstract class LineFileLoader {

    protected abstract void onLine(String line);

    protected abstract void onLoaded();

    public final void load(Context context, String filename) {
        // An empty name still triggers onLoaded, but a missing asset or a read error returns
        // without it, so subclasses get no completion call in those cases.
        if (TextUtils.isEmpty(filename)) {
            onLoaded();
            return;
        }

        InputStream in = FileUtils.openAssetStream(context, filename);
        if (in == null) {
            return;
        }

        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            streamReader = new InputStreamReader(in, "UTF-8");
            reader = new BufferedReader(streamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                onLine(line);
            }
            onLoaded();
        } catch (Exception e) {
            // Ignore
        } finally {
            // Closing the buffered reader also closes the wrapped reader and the asset stream, so
            // the second call targets an already closed reader.
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(streamReader);
        }
    }
}
