package com.lanvavik.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.lanvavik.browser.prefs.DefaultPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {

    @Test
    public void guessFileNamePrefersDispositionThenUrlAndAddsTypeExtension() {
        assertEquals("report 1.pdf", FileUtils.guessFileName("http://h.example/get?id=3",
                "attachment; filename=\"report 1.pdf\"", "application/pdf"));
        assertEquals("naïve.txt", FileUtils.guessFileName("http://h.example/x",
                "attachment; filename*=UTF-8''na%C3%AFve.txt", null));
        assertEquals("clip.mp4", FileUtils.guessFileName("http://h.example/media/clip.mp4?t=5", null, null));
        assertEquals("file.pdf", FileUtils.guessFileName("http://h.example/file", "", "application/pdf"));
        // Nothing to name the file after: the caller falls back to its own rule.
        assertNull(FileUtils.guessFileName("http://h.example/", null, null));
    }

    @Test
    public void downloadDirFollowsTheChosenFolder() {
        final Context context = RuntimeEnvironment.getApplication();
        assertEquals(FileUtils.getDefaultDownloadPath(), FileUtils.getDownloadDir(context));
        // The file explorer stores the chosen folder under this key.
        DefaultPrefs.setString(context, "sp_key_download_file_path", "/sdcard/Chosen");
        assertEquals("/sdcard/Chosen", FileUtils.getDownloadDir(context));
    }
}
