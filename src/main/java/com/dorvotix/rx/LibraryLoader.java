/*
 * Loads a native library by name, choosing between the system loader and a copy found in the app's
 * files directory or extracted from the installed APK. loadLibrary is the entry point: on an "x86"
 * ABI it goes straight to loadFromFilesOrApk, otherwise it tries System.loadLibrary first and
 * falls back to loadFromFilesOrApk when that throws. loadFromFilesOrApk looks for the mapped file
 * name in the files directory, then asks extractLibFromApk to copy the ABI-matching entry out of
 * the APK, and passes whatever path it got to System.load. The CPU ABI is read once through a
 * reflective system-property lookup and kept in cachedAbi for the rest of the process.
 */
package com.dorvotix.rx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class LibraryLoader {
    /**
     * Holds the ABI string after the first getCpuAbi call; null means the property has not been
     * read yet.
     */
    private static String cachedAbi;

    static {
        cachedAbi = null;
    }

    private static final void loadFromFilesOrApk(Context context, String libName) {
        String libPath = "";
        // mapLibraryName turns the bare name into the platform file name, e.g. "rx" becomes
        // "librx.so" on Android.
        String baseName = System.mapLibraryName(libName);
        if (context.getFilesDir() != null) {
            String filesDir = context.getFilesDir().getAbsolutePath();
            if (!TextUtils.isEmpty(filesDir)) {
                // The path is split on ':' like a search path; a files-dir path with no colon
                // yields one entry, so the loop then checks a single candidate file.
                for (String dir : filesDir.split(":")) {
                    File fileLib = new File(dir, baseName);
                    if (fileLib.canRead()) {
                        libPath = fileLib.getAbsolutePath();
                        break;
                    }
                }
            }
        }
        // With no readable copy found, extraction writes to getFileStreamPath(baseName), which
        // lies in the same files directory, so a later call finds that copy in the loop above.
        if (TextUtils.isEmpty(libPath)) {
            libPath = extractLibFromApk(context.getApplicationInfo().publicSourceDir,
                    context.getFileStreamPath(baseName).getAbsolutePath(), baseName);
        }
        // An empty or null path means extraction failed and the system loader is tried instead;
        // load failures in either branch are only logged, so callers see them only when a native
        // method is later called.
        if (TextUtils.isEmpty(libPath)) {
            try {
                System.loadLibrary(libName);
            } catch (Throwable e) {
                Log.e("LibraryHelper", "", e);
            }
        } else {
            try {
                System.load(libPath);
            } catch (Throwable e2) {
                Log.e("LibraryHelper", "", e2);
            }
        }
    }

    /**
     * Copies lib/<abi>/<libName> from the APK zip to targetPath and returns targetPath, or null
     * when the zip can't be opened, the entry is missing or copying throws an Exception. An
     * existing file at the target is deleted first so an old copy is never loaded by mistake.
     */
    private static String extractLibFromApk(String sourceDir, String targetPath, String libName) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            File targetFile = new File(targetPath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // armeabi and unknown ABIs take the armeabi-v7a build
            ZipEntry zipEntry = zipFile.getEntry("lib/" + ("armeabi-v7a".equalsIgnoreCase(getCpuAbi()) || "armeabi".equalsIgnoreCase(getCpuAbi()) ? "armeabi-v7a" : "x86".equalsIgnoreCase(getCpuAbi()) ? "x86" : "armeabi-v7a") + "/" + libName);
            if (zipEntry == null) {
                try {
                    zipFile.close();
                    return null;
                } catch (IOException e) {
                    return null;
                }
            }
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = zipFile.getInputStream(zipEntry);
                outputStream = new FileOutputStream(targetPath);
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte library takes
                // three writes of 4096, 4096 and 1808 bytes.
                byte[] buffer = new byte[4096];
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len < 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                outputStream.close();
                // With ownerOnly set to false, the copied file is marked readable and executable
                // for all users before its path is returned for System.load.
                targetFile.setReadable(true, false);
                targetFile.setExecutable(true, false);
                if (inputStream != null) {
                    inputStream.close();
                }
                try {
                    zipFile.close();
                    return targetPath;
                } catch (IOException e2) {
                    return targetPath;
                }
            } catch (Exception e3) {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                try {
                    zipFile.close();
                    return null;
                } catch (IOException e4) {
                    return null;
                }
            } catch (Throwable th) {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                throw th;
            }
        } catch (Exception e6) {
            if (zipFile == null) {
                return null;
            }
            try {
                zipFile.close();
                return null;
            } catch (IOException e7) {
                return null;
            }
        } catch (Throwable rethrow) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e8) {
                }
            }
            throw rethrow;
        }
    }

    /**
     * An empty or unreadable ro.product.cpu.abi becomes "armeabi", which extractLibFromApk maps to
     * the armeabi-v7a folder and loadLibrary treats as a non-x86 device.
     */
    private static String getCpuAbi() {
        String cpuAbi;
        if (cachedAbi != null) {
            return cachedAbi;
        }
        cpuAbi = getSystemProperty("ro.product.cpu.abi");
        if (TextUtils.isEmpty(cpuAbi)) {
            cpuAbi = "armeabi";
        }
        cachedAbi = cpuAbi;
        return cpuAbi;
    }

    /**
     * Calls android.os.SystemProperties.get(String) by reflection; an empty key, or any failure
     * such as the class or method being absent, gives null.
     */
    private static String getSystemProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m_get = c.getDeclaredMethod("get", String.class);
            m_get.setAccessible(true);
            return (String) m_get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A null context loads nothing and reports nothing. Example: with cpuAbi "arm64-v8a",
     * System.loadLibrary("rx") runs first, and only if it throws does the files-dir and APK route
     * run.
     */
    public static void loadLibrary(Context ctx, String libName) {
        if (ctx != null) {
            String cpuAbi = getCpuAbi();
            boolean trySelfFirst = "x86".equals(cpuAbi);
            if (trySelfFirst) {
                loadFromFilesOrApk(ctx, libName);
                return;
            }
            try {
                System.loadLibrary(libName);
            } catch (Throwable ignored) {
                loadFromFilesOrApk(ctx, libName);
            }
        }
    }

}
