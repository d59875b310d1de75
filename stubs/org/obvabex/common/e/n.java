// Stand-in for the maker's common library cache-file reader under its shipped name
// org.obvabex.common.e.n: reads a file written as {"result": content} in the app's files dir.
package org.obvabex.common.e;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.obvabex.common.utils.IoUtils;

public final class n {
    /**
     * The "result" text of the named file, or null when it is missing or not of that form.
     */
    public static String c(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return new JSONObject(out.toString("utf-8")).optString("result", null);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
