// Stand-in for the maker's common library I/O helper (org.obvabex.common.utils.IoUtils).
package org.obvabex.common.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class IoUtils {
    /**
     * Closes the stream, cursor or reader, ignoring null and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Replaces the file's content with the text in the given charset.
     */
    public static void writeStringToFile(File file, String text, String charset) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(charset));
        } finally {
            closeQuietly(out);
        }
    }
}
