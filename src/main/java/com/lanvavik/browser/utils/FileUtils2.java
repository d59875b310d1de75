package com.lanvavik.browser.utils;

import java.io.File;
import java.io.FileInputStream;

public final class FileUtils2 {
    public static long readAvailableBytes(String fileName) {
        // Returns 0 for a missing file or on any error. available() is the count readable without
        // blocking, which is not guaranteed to be the file length.
        long result = 0;

        final File file = new File(fileName);

        if (!file.exists()) {
            return result;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            result = inputStream.available();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
        return result;
    }
}
