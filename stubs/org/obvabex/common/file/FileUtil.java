// Stand-in for the maker's common library file helper (org.obvabex.common.file.FileUtil).
package org.obvabex.common.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class FileUtil {
    public static boolean makeDirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean ensureDir(String path) {
        return !TextUtils.isEmpty(path) && makeDirs(new File(path));
    }

    /**
     * The folder name to use for the app's data: the given name, or the package name when it is
     * empty.
     */
    public static String resolveFolderName(Context context, String name) {
        return TextUtils.isEmpty(name) ? context.getPackageName() : name;
    }
}
