/*
 * Base class of default callbacks that a CalraBex reports page events to; subclasses override only
 * what they need. Most defaults do nothing. Methods that receive a result or a callback finish it
 * at once: JavaScript dialogs and the file chooser return false, quota requests keep the quota
 * already in place, permission requests are denied and the legacy file chooser is answered with
 * null.
 */
package calrabex.lanvavik.com.calrabex;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

public class AWebChromeClient {

    public void onProgressChanged(CalraBex view, int newProgress) {
    }


    public void onReceivedTitle(CalraBex view, String title) {
    }


    public void onReceivedIcon( Bitmap icon) {
    }


    public void onReceivedTouchIconUrl( String url, boolean precomposed) {
    }


    public void onShowCustomView( View view, CustomViewCallback callback) {
    }


    @Deprecated
    public void onShowCustomView( View view, int requestedOrientation,
                                  CustomViewCallback callback) {
    }


    public void onHideCustomView() {
    }


    public void onCloseWindow( CalraBex window) {
    }


    public void onRequestFocus(CalraBex view) {
    }


    /**
     * Returning false reports the alert as not handled here and leaves the result untouched.
     */
    public boolean onJsAlert( String url,  String message, JsResult2 result) {
        return false;
    }


    public boolean onJsConfirm( String url,  String message, JsResult2 result) {
        return false;
    }


    public boolean onJsPrompt( String url,  String message, String defaultValue, JsPromptResult2 result) {
        return false;
    }


    public boolean onJsBeforeUnload( String url,  String message, JsResult2 result) {
        return false;
    }


    @Deprecated
    public void onExceededDatabaseQuota( long currentQuota, long estimatedSize,
                                         long totalUsedQuota,  WebStorage.QuotaUpdater quotaUpdater) {
        // Answers with the current quota, so the database gets no more room than it already has.
        quotaUpdater.updateQuota(currentQuota);
    }


    @Deprecated
    public void onReachedMaxAppCacheSize( long requiredStorage,
                                          long quota,  WebStorage.QuotaUpdater quotaUpdater) {
        // Same pattern for the app cache: the quota passed in is handed back unchanged.
        quotaUpdater.updateQuota(quota);
    }


    public void onGeolocationPermissionsShowPrompt( String origin,
                                                    GeolocationPermissions.Callback callback) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }


    @TargetApi(21)
    public void onPermissionRequest( PermissionRequest request) {
        // Every request is refused; a subclass that needs camera or microphone access must
        // override this.
        request.deny();
    }


    public void onPermissionRequestCanceled() {
    }


    public View getVideoLoadingProgressView() {
        // Null means no custom view is supplied while a video loads.
        return null;
    }


    public boolean onShowFileChooser( ValueCallback<Uri[]> filePathCallback,  WebChromeClient.FileChooserParams fileChooserParams) {
        // False declines to open a chooser and leaves the callback unused.
        return false;
    }


    @Deprecated
    public void openFileChooser( ValueCallback<Uri> uploadFile,  String acceptType) {
        // Completes the callback with null, so the page is told that no file was picked.
        uploadFile.onReceiveValue(null);
    }


    @Deprecated
    public void openFileChooser2(ValueCallback<Uri> uploadFile, String acceptType) {
        // Behaves exactly like openFileChooser above.
        uploadFile.onReceiveValue(null);
    }
}
