// Stand-in for the maker's common library config file access (org.obvabex.common.utils.ConfigFiles):
// an updated copy in the app's files dir wins over the copy bundled in the assets.
package org.obvabex.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ConfigFiles {
    public static InputStream openStream(Context context, String name) throws IOException {
        File updated = new File(context.getFilesDir(), name);
        if (updated.isFile()) {
            return new FileInputStream(updated);
        }
        return context.getAssets().open(name);
    }
}
