package com.lanvavik.browser.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshot helpers for sharing a screen as a picture.
 */
public final class BrowserUtils {
    static final String SCREENSHOT_DIR = "/lanvavik/browserpro/Screenshots/";

    /**
     * Creates the folder (with its parents) if it is missing; true when it exists afterwards.
     */
    public static boolean ensureDir(String path) {
        final File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Draws the top height pixels of the activity's window into a JPEG in the screenshot folder
     * and returns its path. When the window has no size yet or the file can't be written, the
     * path names no file.
     */
    public static String getScreenshotPath(Activity activity, int height) {
        final String dir = Environment.getExternalStorageDirectory().toString() + SCREENSHOT_DIR;
        ensureDir(dir);
        final File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".jpg");
        final View root = activity.getWindow().getDecorView();
        final int width = root.getWidth();
        height = Math.min(height, root.getHeight());
        if (width <= 0 || height <= 0) {
            return file.getPath();
        }
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            file.delete();
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return file.getPath();
    }
}
