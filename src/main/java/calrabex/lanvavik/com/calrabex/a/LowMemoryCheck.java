/*
 * Sorts the device's memory, read from the MemTotal line of /proc/meminfo, into a level from 0 to
 * 3 and reduces that level to a yes or no answer. readTotalMemory parses the file, and isLowMemory
 * maps the kilobytes to a level and caches it in a static field, so the file is read at most once
 * while the field holds a level.
 */
package calrabex.lanvavik.com.calrabex.a;

import java.io.BufferedReader;
import java.io.FileReader;

public final class LowMemoryCheck {
    /**
     * -1 means not computed yet; after the first isLowMemory call it holds 0 to 3 and is never
     * reset.
     */
    private static int cachedLevel = -1;

    // Returns MemTotal from /proc/meminfo in kB, or -1 if it cannot be read.
    private static long readTotalMemory() {
        BufferedReader bufferedReader = null;
        long totalKb = -1L;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"));

            String line;
            // Skips lines until one starts with MemTotal:, or stops on null at end of file.
            do {
                line = bufferedReader.readLine();
            } while (line != null && !line.startsWith("MemTotal:"));

            if (line != null) {
                // Splitting on runs of spaces turns "MemTotal:   786432 kB" into ["MemTotal:",
                // "786432", "kB"]; a parse failure is caught below and leaves -1.
                String[] contents = line.split(" +");
                totalKb = Long.valueOf(contents[1]);
            }
        } catch (Exception ignore) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignore) {
                }
            }
        }
        return totalKb;
    }

    public static boolean isLowMemory() {
        int level = -1;
        if (cachedLevel != -1) {
            level = cachedLevel;
        } else {
            long total = readTotalMemory();
            // A total under 10240 kB, including -1 from a failed read, stays at -1 and ends as
            // level 0. Example: 786432 kB is over 524288 and at most 1048576, so it gets level 2
            // and returns true; 1228800 kB or more gets level 0 and returns false.
            if (total >= 10 * 1024) {
                if (total <= 512 * 1024) {
                    level = 3;
                } else if (total > 512 * 1024 && total <= 1024 * 1024) {
                    level = 2;
                } else if (total > 1024 * 1024 && total < 1200 * 1024) {
                    level = 1;
                }
            }

            if (level == -1) {
                level = 0;
            }
            cachedLevel = level;
        }

        return level == 0 ? false : true;
    }
}
