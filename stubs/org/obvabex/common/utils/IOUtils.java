// Stand-in for the maker's common library name org.obvabex.common.utils.IOUtils; the same helper as
// IoUtils.
package org.obvabex.common.utils;

import java.io.Closeable;

public final class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
