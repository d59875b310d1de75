package com.lanvavik.browser.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.nightmode.ModeScripts;
import com.lanvavik.browser.prefs.DefaultPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File, path and asset helpers: download and saved-page folders, cache sizes, file types, file
 * names, and opening files in other apps.
 */
public final class FileUtils {
    /** Download folder below a storage root; StoragePathUtils uses the same default. */
    public static final String DEFAULT_RELATIVE_DOWNLOAD_PATH = "/samplecorp/browserpro/download";

    private static final String SAVED_PAGE_PATH = "/samplecorp/browserpro/savedpage";
    private static final String OLD_DOWNLOAD_PATH = "/samplecorp/browser/download";

    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<String>(Arrays.asList(
            "mp4", "m4v", "3gp", "3g2", "webm", "mkv", "avi", "flv", "mov", "wmv", "mpg", "mpeg",
            "ts", "rm", "rmvb", "asf", "f4v"));
    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<String>(Arrays.asList(
            "mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "amr", "wma", "mid", "midi",
            "ape"));
    private static final Set<String> IMAGE_EXTENSIONS = new HashSet<String>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "ico", "heic"));

    private static final Pattern DISPOSITION_FILENAME_STAR =
            Pattern.compile("filename\\*\\s*=\\s*([^']*)'[^']*'([^;]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern DISPOSITION_FILENAME =
            Pattern.compile("filename\\s*=\\s*(\"([^\"]*)\"|[^;]*)", Pattern.CASE_INSENSITIVE);

    // ---- assets and app files ----

    /**
     * The whole asset as UTF-8 text, or "" when it is missing or unreadable.
     */
    public static String readAssetFile(Context context, String name) {
        final InputStream in = openAssetStream(context, name);
        if (in == null) {
            return "";
        }
        try {
            return new String(readFully(in), "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    public static String readAsset(Context context, String name) {
        return readAssetFile(context, name);
    }

    /**
     * Opens the bundled asset, or returns null when there is none.
     */
    public static InputStream openAssetStream(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens the app's own file of that name (e.g. a downloaded rule file) and, when there is
     * none, the bundled asset. Null when neither exists.
     */
    public static InputStream openInputStream(Context context, String name) {
        final File file = new File(context.getFilesDir(), name);
        if (file.isFile()) {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                // falls back to the asset
            }
        }
        return openAssetStream(context, name);
    }

    /**
     * A javascript: URL that turns the page dark (night) or back to normal, from the scripts
     * ModeScripts reads out of the assets.
     */
    public static String getNightModeScript(Context context, boolean night) {
        final ModeScripts scripts = ModeScripts.getInstance(context);
        final String script = night ? scripts.nightModeScript : scripts.dayModeScript;
        return script.startsWith("javascript:") ? script : "javascript:" + script;
    }

    public static String readNightModeScript(Context context, boolean night) {
        return getNightModeScript(context, night);
    }

    // ---- folders ----

    /**
     * The default download folder on the primary storage.
     */
    public static String getDefaultDownloadPath() {
        return Environment.getExternalStorageDirectory().getPath() + DEFAULT_RELATIVE_DOWNLOAD_PATH;
    }

    /**
     * The chosen download folder (set in the file explorer), else the default one.
     */
    public static String getDownloadDir(Context context) {
        return DefaultPrefs.getString(context, "sp_key_download_file_path", getDefaultDownloadPath());
    }

    public static String getDownloadPath(Context context) {
        return getDownloadDir(context);
    }

    public static String getDownloadDirectory(Context context) {
        return getDownloadDir(context);
    }

    public static String getPreferredDownloadPath(Context context) {
        return getDownloadDir(context);
    }

    /**
     * The download folder relative to its storage root, e.g. "/samplecorp/browserpro/download".
     */
    public static String getDownloadDirName(Context context) {
        return DefaultPrefs.getString(context, "sp_key_download_relative_path",
                DEFAULT_RELATIVE_DOWNLOAD_PATH);
    }

    /**
     * The system's public Downloads folder, used when the chosen folder can't be written.
     */
    public static String getExternalDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getPath();
    }

    /**
     * The folder an earlier version of the app downloaded into.
     */
    public static String getOldDownloadPath(Context context) {
        return Environment.getExternalStorageDirectory().getPath() + OLD_DOWNLOAD_PATH;
    }

    /**
     * The folder of saved pages, created if needed; null while the storage is not mounted.
     */
    public static String getSavedPageDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        final File dir = new File(Environment.getExternalStorageDirectory(), SAVED_PAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String getSavedPageDirectory(Context context) {
        return getSavedPageDir();
    }

    public static String getExternalStorageDir(Context context) {
        return getSavedPageDir();
    }

    /**
     * True when the folder exists, or could be created.
     */
    public static boolean isValidDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        final File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isWritable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        final File dir = new File(path);
        return dir.isDirectory() && dir.canWrite();
    }

    /**
     * Deletes the folder with everything in it; a plain file is deleted too.
     */
    public static boolean deleteDirectory(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    // ---- caches ----

    /**
     * Bytes in the app's cache folder (the WebView's caches included).
     */
    public static long getCacheSize(Context context) {
        return sizeOf(context.getCacheDir());
    }

    /**
     * Bytes in the WebView's own cache folders.
     */
    public static long getWebViewCacheSize(Context context) {
        final File cacheDir = context.getCacheDir();
        return sizeOf(new File(cacheDir, "WebView"))
                + sizeOf(new File(cacheDir, "org.chromium.android_webview"))
                + sizeOf(new File(cacheDir, "webviewCache"));
    }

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

    /**
     * Empties the app's cache folder.
     */
    public static void clearCache(Context context) {
        final File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    // ---- file names and types ----

    /**
     * A file name for a download: the content disposition's name, else the URL's last path
     * segment; an extension from the MIME type is added when the name has none. Null when
     * neither gives a name.
     */
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        String name = parseContentDisposition(contentDisposition);
        if (TextUtils.isEmpty(name) && url != null) {
            String path = Uri.parse(url).getPath();
            if (path != null) {
                name = path.substring(path.lastIndexOf('/') + 1);
            }
        }
        if (name != null) {
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (getFileExtension(name) == null && mimeType != null) {
            final String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (ext != null) {
                name = name + "." + ext;
            }
        }
        return name;
    }

    private static String parseContentDisposition(String contentDisposition) {
        if (TextUtils.isEmpty(contentDisposition)) {
            return null;
        }
        Matcher m = DISPOSITION_FILENAME_STAR.matcher(contentDisposition);
        if (m.find()) {
            try {
                final String charset = m.group(1).trim();
                return java.net.URLDecoder.decode(m.group(2).trim().replace("+", "%2B"),
                        charset.isEmpty() ? "UTF-8" : charset);
            } catch (Exception e) {
                // try the plain parameter
            }
        }
        m = DISPOSITION_FILENAME.matcher(contentDisposition);
        if (m.find()) {
            final String quoted = m.group(2);
            return Uri.decode(quoted != null ? quoted : m.group(1).trim());
        }
        return null;
    }

    /**
     * Replaces characters that file systems refuse (\ / : * ? " < > | and control characters).
     */
    public static String sanitizeFileName(String name) {
        if (name == null) {
            return null;
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
    }

    /**
     * The lower-case text after the last dot of a file name, or null when there is none.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        final int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1 || fileName.indexOf('/', dot) >= 0) {
            return null;
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getExtension(String fileName) {
        return getFileExtension(fileName);
    }

    /**
     * The MIME type that belongs to the file name's extension, or null.
     */
    public static String getMimeType(String fileName) {
        final String ext = getFileExtension(fileName);
        if (ext == null) {
            return null;
        }
        if ("apk".equals(ext)) {
            return "application/vnd.android.package-archive";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public static boolean isApkFile(String fileName) {
        return "apk".equals(getFileExtension(fileName));
    }

    public static boolean isVideoFile(String fileName) {
        return VIDEO_EXTENSIONS.contains(getFileExtension(fileName));
    }

    public static boolean isAudioFile(String fileName) {
        return AUDIO_EXTENSIONS.contains(getFileExtension(fileName));
    }

    public static boolean isImageFile(String fileName) {
        return IMAGE_EXTENSIONS.contains(getFileExtension(fileName));
    }

    /**
     * True for an extension of a picture, video or audio file (one that has a preview icon).
     */
    public static boolean isMediaType(String extension) {
        final String name = "." + extension;
        return extension != null && (isImageFile(name) || isVideoFile(name) || isAudioFile(name));
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Text, PDF, office and e-book documents.
     */
    public static boolean isDocument(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        return mimeType.startsWith("text/")
                || mimeType.equals("application/pdf")
                || mimeType.equals("application/rtf")
                || mimeType.equals("application/msword")
                || mimeType.equals("application/epub+zip")
                || mimeType.startsWith("application/vnd.ms-")
                || mimeType.startsWith("application/vnd.openxmlformats-officedocument")
                || mimeType.startsWith("application/vnd.oasis.opendocument");
    }

    /**
     * A small preview of a picture, video or audio file (its cover art), or null.
     */
    public static Drawable getFileIcon(Context context, String path) {
        Bitmap bitmap = null;
        try {
            if (isImageFile(path)) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                final int size = UiUtils.dpToPx(context, 48);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                bitmap = BitmapFactory.decodeFile(path, options);
            } else if (isVideoFile(path)) {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
            } else if (isAudioFile(path)) {
                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    final byte[] art = retriever.getEmbeddedPicture();
                    if (art != null) {
                        bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
                    }
                } finally {
                    retriever.release();
                }
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * PNG bytes of the bitmap, or null for none.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // ---- opening files ----

    /**
     * Opens a finished download in an app that views its type; a toast tells when there is none.
     */
    public static void openFile(Context context, File file) {
        String mimeType = getMimeType(file.getName());
        if (mimeType == null) {
            mimeType = "*/*";
        }
        final Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startViewer(context, intent);
    }

    /**
     * Plays a media link straight from the network in a player app.
     */
    public static void openUrlInViewer(Context context, String url, String mimeType) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimeType);
        startViewer(context, intent);
    }

    private static void startViewer(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(context, context.getText(R.string.download_no_application_title),
                    Toast.LENGTH_SHORT);
        }
    }

    // ---- internals ----

    private static byte[] readFully(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            // ignored
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean delete(File file) {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
