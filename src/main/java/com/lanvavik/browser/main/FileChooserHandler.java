package com.lanvavik.browser.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

/**
 * One file upload a page asked for: the picker intents (with camera, camcorder and sound
 * recorder), and the result handed back to the page's callback.
 */
final class FileChooserHandler {
    final MainBrowserController controller;
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> filePathCallback;
    WebChromeClient.FileChooserParams params;
    String cameraFilePath;
    Uri cameraUri;
    /**
     * Set once the page's callback got its answer.
     */
    boolean handled;

    FileChooserHandler(MainBrowserController controller) {
        this.controller = controller;
    }

    static Intent createOpenableIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        return intent;
    }

    static Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    static Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * A new picture entry in the media store for the camera to write; its name is kept in
     * cameraFilePath.
     */
    Uri createCaptureFile(String extension) {
        cameraFilePath = System.currentTimeMillis() + extension;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, cameraFilePath);
        try {
            return controller.activity.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            return null;
        }
    }

    Intent createCaptureIntent(Uri output) {
        cameraUri = output;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        return intent;
    }

    Intent createCameraIntent() {
        return createCaptureIntent(createCaptureFile(".jpg"));
    }

    Intent createChooserIntent(Intent[] intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    Intent createDefaultOpenableIntent() {
        Intent chooser = createChooserIntent(new Intent[]{createCameraIntent(),
                createCamcorderIntent(), createSoundRecorderIntent()});
        chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("*/*"));
        return chooser;
    }

    void startChooser(Intent intent) {
        try {
            controller.activity.startActivityForResult(intent, 4102);
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(controller.activity,
                    controller.activity.getText(R.string.uploads_disabled_toast), 0);
            onResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * The picked file, or the camera's picture when the picker returned none; null when
     * cancelled.
     */
    void onResult(int resultCode, Intent data) {
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            result = data != null ? data.getData() : null;
            if (result == null) {
                result = cameraUri;
            }
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result != null ? new Uri[]{result} : null);
        }
        handled = true;
    }
}
