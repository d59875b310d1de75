// Stand-in for the maker's common library name org.obvabex.common.io.IoUtils; the same helper as
// org.obvabex.common.utils.IoUtils.
package org.obvabex.common.io;

import java.io.Closeable;

public final class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        org.obvabex.common.utils.IoUtils.closeQuietly(closeable);
    }
}
