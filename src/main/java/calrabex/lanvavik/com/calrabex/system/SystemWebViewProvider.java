/*
 * Wraps an Android system WebView behind the WebViewProvider interface, so the rest of the program
 * drives it through its own listener, settings and result types. The constructor installs one
 * WebViewClient and one WebChromeClient for the life of the object. Each of their callbacks checks
 * at call time whether a CalraBexClient or AWebChromeClient has been set. If one has, it forwards
 * a translated call, usually passing the owning CalraBex instead of the raw WebView and wrapping
 * platform handlers; if not, it falls back to the platform default. The remaining methods forward
 * to the WebView after a null check, because destroy clears the field and every later call then
 * does nothing or returns null, false or 0.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calrabex.lanvavik.com.calrabex.AWebChromeClient;
import calrabex.lanvavik.com.calrabex.AWebSettings;
import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.CalraBexClient;
import calrabex.lanvavik.com.calrabex.BackForwardList;
import calrabex.lanvavik.com.calrabex.DownloadListener2;
import calrabex.lanvavik.com.calrabex.FindListener;
import calrabex.lanvavik.com.calrabex.HitTestResult;
import calrabex.lanvavik.com.calrabex.WebViewProvider;

import java.util.Map;

/**
 * Adapter over the system WebView
 */
public final class SystemWebViewProvider implements WebViewProvider {
    /**
     * Set in the constructor and cleared by destroy; every method checks it for null first, so the
     * provider stays callable after destruction.
     */
    private WebView webView;
    /**
     * Handed to listeners in place of the raw WebView in callbacks such as page start, page
     * finish, progress and title, so listener code sees the wrapper rather than the platform view.
     */
    CalraBex owner;
    /**
     * Read by the find adapter built in setFindListener each time a result arrives, so replacing
     * this field changes where results go without reinstalling the adapter.
     */
    FindListener findListener;
    //clientListener
    CalraBexClient clientListener;
    //DownloadListener
    DownloadListener2 downloadListener;
    //chromeListener
    AWebChromeClient chromeListener;

    /**
     * Registers both platform clients once. They read clientListener and chromeListener on each
     * callback, so listeners can be set or swapped later, and until one is set every callback
     * takes the platform default branch. A null webView makes the first setWebViewClient call
     * throw.
     */
    public SystemWebViewProvider(CalraBex ownerWebView, WebView webView) {
        super();
        this.owner = ownerWebView;
        this.webView = webView;
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener's boolean is returned as is: true stops the WebView from loading
                // the URL itself, and false lets it load.
                if (null != clientListener) {
                    return clientListener.shouldOverrideUrlLoading(url);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (null != clientListener) {
                    // Passes owner rather than view, so listeners get the CalraBex; the default
                    // implementation is not called when a listener exists.
                    clientListener.onPageStarted(owner, url, favicon);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (null != clientListener) {
                    clientListener.onPageFinished(owner, url);
                } else {
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (null != clientListener) {
                    /*no code*/
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Deprecated
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older string-URL variant. A null return from the listener lets the WebView fetch
                // the resource normally, while a returned response is used in place of the
                // network.
                return null != clientListener
                        ? clientListener.shouldInterceptRequest(owner, url) : super.shouldInterceptRequest(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Lollipop-and-later variant carrying the full request; the listener sees the same
                // owner as in the URL-only overload.
                return null != clientListener
                        ? clientListener.shouldInterceptRequest(owner, request) : super.shouldInterceptRequest(view, request);
            }

            @Deprecated
            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
                if (null != clientListener) {
                    // With a listener present, redirect loops are cancelled here directly and the
                    // listener is never told; continueMsg is left unsent.
                    cancelMsg.sendToTarget();
                } else {
                    super.onTooManyRedirects(view, cancelMsg, continueMsg);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (null != clientListener) {
                    // Only the error code and failing URL reach the listener; the description text
                    // is dropped.
                    clientListener.onReceivedError(errorCode, failingUrl);
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                if (null != clientListener) {
                    clientListener.onFormResubmission(dontResend, resend);
                } else {
                    super.onFormResubmission(view, dontResend, resend);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (null != clientListener) {
                    // isReload is passed through so the listener can tell a reload of the current
                    // entry from a new history entry.
                    clientListener.doUpdateVisitedHistory(owner, url, isReload);
                } else {
                    super.doUpdateVisitedHistory(view, url, isReload);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (null != clientListener) {
                    // The platform handler reaches the listener only through
                    // SystemSslErrorHandler; the SslError details are not forwarded.
                    clientListener.onReceivedSslError(new SystemSslErrorHandler(handler));
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                if (null != clientListener) {
                    // Once any client listener exists, the request goes to SystemClientCertRequest
                    // and the listener itself is not consulted.
                    new SystemClientCertRequest(request).run();
                } else {
                    super.onReceivedClientCertRequest(view, request);
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (null != clientListener) {
                    // The platform auth handler reaches the listener only through
                    // SystemHttpAuthHandler, together with the owner, host and realm.
                    clientListener.onReceivedHttpAuthRequest(owner, new SystemHttpAuthHandler(handler), host, realm);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning false with a listener set means the WebView itself handles every key
                // event; the listener is not asked.
                return null != clientListener ? false : super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                if (null != clientListener) {
                    /** do nothing*/
                } else {
                    super.onScaleChanged(view, oldScale, newScale);
                }
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                if (null != clientListener){
                    /** do nothing*/
                }else{
                    super.onReceivedLoginRequest(view, realm, account, args);
                }
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (null != chromeListener) {
                    // Progress is forwarded unchanged as the 0 to 100 value the WebView reports,
                    // with owner in place of the view.
                    chromeListener.onProgressChanged(owner, newProgress);
                } else {
                    super.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (null != chromeListener) {
                    chromeListener.onReceivedTitle(owner, title);
                } else {
                    super.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (null != chromeListener) {
                    // Only the bitmap is forwarded, without owner, unlike the progress and title
                    // callbacks.
                    chromeListener.onReceivedIcon(icon);
                } else {
                    super.onReceivedIcon(view, icon);
                }
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                if (null != chromeListener) {
                    chromeListener.onReceivedTouchIconUrl(url, precomposed);
                } else {
                    super.onReceivedTouchIconUrl(view, url, precomposed);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (null != chromeListener) {
                    // The platform callback is wrapped in SystemCustomViewCallback, so the
                    // listener works only with the program's callback type.
                    chromeListener.onShowCustomView(view, new SystemCustomViewCallback(callback));
                } else {
                    super.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                if (null != chromeListener) {
                    // Same as the two-argument form, but also carries the orientation the page
                    // asked for.
                    chromeListener.onShowCustomView(view, requestedOrientation, new SystemCustomViewCallback(callback));
                } else {
                    super.onShowCustomView(view, requestedOrientation, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (null != chromeListener) {
                    chromeListener.onHideCustomView();
                } else {
                    super.onHideCustomView();
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // With a chrome listener set, new windows are always refused, and the listener
                // never sees resultMsg. SystemWebSettings.disableMultipleWindows turns multiple
                // windows off, so target=_blank links and window.open load in the same view
                // instead of reaching this.
                return null != chromeListener ? false :
                        super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onRequestFocus(WebView view) {
                // Unlike the other callbacks there is no default branch: without a listener, the
                // focus request is ignored.
                if (null != chromeListener){
                    chromeListener.onRequestFocus(owner);
                }
            }

            @Override
            public void onCloseWindow(WebView view) {
                if (null != chromeListener) {
                    chromeListener.onCloseWindow(owner);
                } else {
                    super.onCloseWindow(view);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (null != chromeListener) {
                    // Returning true tells the WebView the listener takes charge of the dialog and
                    // must resolve the wrapped result; false lets the WebView show its own.
                    // Confirm and beforeunload reuse the same SystemJsResult wrapper.
                    return chromeListener.onJsAlert(url, message, new SystemJsResult(result));
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (null != chromeListener) {
                    return chromeListener.onJsConfirm(url, message, new SystemJsResult(result));
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (null != chromeListener) {
                    // Prompts get their own wrapper type because JsPromptResult, unlike JsResult,
                    // carries the entered text; the page's default value is passed through.
                    return chromeListener.onJsPrompt(url, message, defaultValue, new SystemJsPromptResult(result));
                } else {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                if (null != chromeListener) {
                    return chromeListener.onJsBeforeUnload(url, message, new SystemJsResult(result));
                } else {
                    return super.onJsBeforeUnload(view, url, message, result);
                }
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                if (null != chromeListener) {
                    // The URL and database identifier are not forwarded; the listener gets the
                    // three sizes and the quota updater it answers through.
                    chromeListener.onExceededDatabaseQuota(currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
                } else {
                    super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                if (null != chromeListener) {
                    chromeListener.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
                } else {
                    super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (null != chromeListener) {
                    // The platform callback is passed through unwrapped, so the listener answers
                    // geolocation directly on it.
                    chromeListener.onGeolocationPermissionsShowPrompt(origin, callback);
                } else {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                if (null != chromeListener) {
                    chromeListener.onGeolocationPermissionsHidePrompt();
                } else {
                    super.onGeolocationPermissionsHidePrompt();
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (null != chromeListener) {
                    // The permission request is forwarded unwrapped; the cancel counterpart below
                    // passes no request at all.
                    chromeListener.onPermissionRequest(request);
                } else {
                    super.onPermissionRequest(request);
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                if (null != chromeListener) {
                    chromeListener.onPermissionRequestCanceled();
                } else {
                    super.onPermissionRequestCanceled(request);
                }
            }

            @Override
            public boolean onJsTimeout() {
                // With a listener set, this returns true, which tells the WebView to interrupt a
                // script that has run too long.
                return null != chromeListener ? true : super.onJsTimeout();
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                if (null != chromeListener) {
                    /** do nothing*/
                } else {
                    super.onConsoleMessage(message, lineNumber, sourceID);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                boolean superResult;
                if (null != chromeListener) {
                    consoleMessage.message();
                    consoleMessage.lineNumber();
                    consoleMessage.sourceId();
                    superResult = false;
                } else {
                    superResult = super.onConsoleMessage(consoleMessage);
                }
                return superResult;
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // With a listener set, no poster bitmap is supplied.
                return null != chromeListener ? null : super.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                // The listener can supply the view shown while a video is buffering.
                return null != chromeListener ? chromeListener.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                if (null != chromeListener) {
                    /** do nothing*/
                } else {
                    super.getVisitedHistory(callback);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uriCallback, FileChooserParams params) {
                // Returning true means the listener answers uriCallback; the WebView expects it
                // answered exactly once, with null when the user cancels.
                return null != chromeListener ? chromeListener.onShowFileChooser(uriCallback, params)
                        : super.onShowFileChooser(webView, uriCallback, params);
            }

            // This is not an override of a public method. Older WebView versions look up
            // openFileChooser by name, so this form and the three-argument one serve pages on
            // those versions.
            @Deprecated
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (null != chromeListener) {
                    chromeListener.openFileChooser(uploadMsg, acceptType);
                } else {
                    // Without a listener, the pending upload is answered with null, so the page's
                    // file input completes with no file instead of waiting.
                    uploadMsg.onReceiveValue(null);
                }
            }

            @Deprecated
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                if (null != chromeListener) {
                    // The capture argument is not forwarded, and this form goes to
                    // openFileChooser2 rather than openFileChooser.
                    chromeListener.openFileChooser2(uploadMsg, acceptType);
                } else {
                    uploadMsg.onReceiveValue(null);
                }
            }
        });
    }

    /************* WebView 的外观查询 ************/
    @Override
    public View getView() {
        // Returns null after destroy, since the field is cleared there.
        return webView;
    }

    /************** WebView 的外观设置 ****************/
    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        if (null == this.webView) {
            return;
        }
        this.webView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (null != this.webView) {
            this.webView.setVerticalScrollbarOverlay(overlay);
        }
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        if (null != this.webView) {
            this.webView.setCertificate(certificate);
        }
    }

    @Override
    public SslCertificate getCertificate() {
        // Null both after destroy and when the current page has no certificate.
        return null != this.webView ? this.webView.getCertificate() : null;
    }

    /** 针对某个网关设置账号密码*/
    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        if (null != this.webView) {
            // Stores credentials in the WebView's own store, keyed by host and realm;
            // getHttpAuthUsernamePassword reads them back.
            this.webView.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        // Returns null after destroy, as well as when nothing is stored for that host and realm.
        return null == this.webView ? null : this.webView.getHttpAuthUsernamePassword(host, realm);
    }

    /**************** WebView 的操作设置 ******************/
    /** destory*/
    @Override
    public void destroy() {
        if (null != this.webView) {
            // The WebView is destroyed before the field is cleared; clearing it makes every later
            // call on this provider a no-op instead of touching a destroyed view. A second destroy
            // does nothing.
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        if (null != this.webView) {
            this.webView.setNetworkAvailable(networkUp);
        }
    }

    @Override
    public boolean restoreState(Bundle inState) {
        WebBackForwardList result = null;
        if (null != this.webView) {
            result = this.webView.restoreState(inState);
        }
        // Restore counts as successful only if the WebView returned a list with at least one
        // entry. A bundle holding three history entries gives true; an empty or unusable bundle
        // gives false, and a destroyed provider also gives false.
        return null != result && result.getSize() > 0;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (null != this.webView) {
            this.webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (null != this.webView) {
            this.webView.loadUrl(url);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding, String history) {
        if (null != this.webView) {
            // Uses the base-URL variant with a null base, so the fourth argument becomes the
            // history URL rather than a base for relative links.
            this.webView.loadDataWithBaseURL(null, data, mimeType, encoding, history);
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (null != this.webView) {
            // The callback receives the script's result as a JSON string on the main thread; it is
            // never called once the provider is destroyed.
            this.webView.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public void saveWebArchive(String basename, ValueCallback<String> resultCallback) {
        if (null != this.webView) {
            // false means basename is used as the full file name rather than as a directory in
            // which a name is generated.
            this.webView.saveWebArchive(basename,false,resultCallback);
        }
    }

    @Override
    public void stopLoading() {
        if (null != this.webView) {
            this.webView.stopLoading();
        }
    }

    @Override
    public void reload() {
        if (null != this.webView) {
            this.webView.reload();
        }
    }

    @Override
    public boolean canGoBack() {
        // False after destroy, as is canGoForward.
        return null != this.webView ? this.webView.canGoBack() : false;
    }

    @Override
    public void goBack() {
        if (null != this.webView) {
            this.webView.goBack();
        }
    }

    @Override
    public boolean canGoForward() {
        return null != this.webView ? this.webView.canGoForward() : false;
    }

    @Override
    public void goForward() {
        if (null != this.webView) {
            this.webView.goForward();
        }
    }

    /** checks two steps back in history*/
    @Override
    public boolean canGoBackTwoSteps() {

        // -2 is a relative offset of two entries back from the current one. With history A, B, C
        // positioned at C, this is true and goBackTwoSteps lands on A; positioned at B, it is
        // false.
        return null != webView ?
                this.webView.canGoBackOrForward(-2) : false;
    }

    /** goes two steps back in history*/
    @Override
    public void goBackTwoSteps() {
        if (null != webView) {
            // Uses the same -2 offset as canGoBackTwoSteps, two entries back from the current one.
            this.webView.goBackOrForward(-2);
        }
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        if (null != webView) {
            // The value is a percentage: 100 shows the page at its natural scale, and 0 leaves the
            // choice to the WebView.
            this.webView.setInitialScale(scaleInPercent);
        }
    }

    @Override
    public void clearMatches() {
        if (null != this.webView) {
            // Removes the highlights left by findAll or findAllAsync.
            this.webView.clearMatches();
        }
    }

    /************************* WebView 的事件监听器 **************************/
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setFindListener(FindListener listener) {
        // Returns before storing the listener, so on older Android or after destroy the previous
        // findListener stays in place.
        if (null == this.webView || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        this.findListener = listener;

        /** android 4.1*/
        WebView.FindListener cpListener = new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                // isDoneCounting is dropped, so the listener may see several calls for one search
                // as the count is refined. The null check covers a null listener stored by a later
                // setFindListener call.
                if (null != findListener) {
                    findListener.onFindResultReceived(activeMatchOrdinal, numberOfMatches);
                }
            }
        };
        this.webView.setFindListener(cpListener);
    }

    @Override
    public void findNext(boolean forward) {
        if (null != webView) {
            webView.findNext(forward);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void findAllAsync(String find) {
        // On releases before Jelly Bean the search is skipped silently; findAll remains the
        // synchronous alternative.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && null != webView) {
            webView.findAllAsync(find);
        }
    }

    @Override
    public int findAll(String find) {
        // Returns the match count: 0 after destroy or when nothing matches.
        return null != webView ? webView.findAll(find) : 0;
    }

    @Override
    public void setWebViewClient(CalraBexClient listener) {
        // Only stores the listener; the client installed in the constructor reads it on each
        // callback, so passing null restores the platform defaults.
        this.clientListener = listener;
    }

    @Override
    public void setDownloadListener(DownloadListener2 listener) {
        // The field is stored even after destroy, but the platform adapter is only installed while
        // the WebView exists. Each call installs a fresh adapter that reads this field at download
        // time.
        this.downloadListener = listener;
        if (null != this.webView) {
            this.webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    if (null != downloadListener) {
                        downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                    }
                }
            });
        }
    }

    @Override
    public void setWebChromeClient(AWebChromeClient listener) {
        // As in setWebViewClient, only the field changes; null switches every chrome callback back
        // to its default branch.
        this.chromeListener = listener;
    }

    @Override
    public void setPictureListener(WebView.PictureListener listener) {
        if (null != this.webView) {
            this.webView.setPictureListener(listener);
        }
    }

    /************************* WebView 的事件监听器 **************************/

    /**************************** WebView 绑定一个JS 对象 *************************/
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (null != this.webView) {
            // Exposes the object to page scripts under the given name; the platform applies it
            // from the next page load.
            this.webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (null != this.webView) {
            this.webView.removeJavascriptInterface(name);
        }
    }

    @Override
    public AWebSettings getSettings() {
        WebSettings settings = null;
        if (null != this.webView) {
            settings = this.webView.getSettings();
        }
        // A new SystemWebSettings wrapper is created on each call over the WebView's single
        // settings object, so changes made through any wrapper apply to the same view.
        return (null != settings) ? new SystemWebSettings(settings) : null;
    }

    @Override
    public boolean performLongClick() {
        return null != this.webView ? this.webView.performLongClick() : false;
    }

    @Override
    public String getUrl() {
        return null != webView ? this.webView.getUrl() : null;
    }

    @Override
    public String getOriginalUrl() {
        return null != webView ? this.webView.getOriginalUrl() : null;
    }

    @Override
    public String getTitle() {
        return null != webView ? this.webView.getTitle() : null;
    }

    @Override
    public int getContentHeight() {
        // Content height in CSS pixels as reported by the WebView; 0 after destroy.
        return null != this.webView ? this.webView.getContentHeight() : 0;
    }

    @Override
    public int getScrollY() {
        return null != webView ? this.webView.getScrollY() : 0;
    }

    @Override
    public HitTestResult getHitTestResult() {
        HitTestResultWrapper result = null;
        WebView.HitTestResult testResult = null;

        if (null != webView) {
            testResult = this.webView.getHitTestResult();
        }
        if (null != testResult) {
            // The platform result is wrapped in HitTestResultWrapper; callers get null after
            // destroy.
            result = new HitTestResultWrapper(testResult);
        }
        return result;
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        if (null != this.webView) {
            // The href of the focused node arrives asynchronously, in the data bundle of hrefMsg.
            this.webView.requestFocusNodeHref(hrefMsg);
        }
    }

    @Override
    public Bitmap getFavicon() {
        return null != this.webView ? this.webView.getFavicon() : null;
    }

    @Override
    public int getProgress() {
        return null != this.webView ? this.webView.getProgress() : 0;
    }

    @Override
    public void pauseTimers() {
        if (null != this.webView) {
            // pauseTimers and resumeTimers act on layout, parsing and JavaScript timers for all
            // WebViews in the process, not just this one, unlike onPause and onResume.
            this.webView.pauseTimers();
        }
    }

    @Override
    public void resumeTimers() {
        if (null != this.webView) {
            this.webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        if (null != this.webView) {
            this.webView.onPause();
        }
    }

    @Override
    public void freeMemory() {
        if (null != this.webView) {
            this.webView.freeMemory();
        }
    }

    @Override
    public void setScrollbarFadingEnabled(boolean fadingEnabled) {
        if (null != this.webView) {
            this.webView.setScrollbarFadingEnabled(fadingEnabled);
        }
    }

    @Override
    public void onResume() {
        if (null != this.webView) {
            this.webView.onResume();
        }
    }

    @Override
    public void clearCache() {
        if (null != this.webView) {
            // true also deletes disk-cached files, not only the in-memory cache.
            this.webView.clearCache(true);
        }
    }

    @Override
    public void clearFormData() {
        if (null != this.webView) {
            this.webView.clearFormData();
        }
    }

    @Override
    public void clearHistory() {
        if (null != this.webView) {
            this.webView.clearHistory();
        }
    }

    @Override
    public BackForwardList getBackForwardList() {
        // copyBackForwardList takes a snapshot, so the wrapper does not follow later navigation.
        return null != this.webView ? new SystemBackForwardList(this.webView.copyBackForwardList()) : null;
    }
}
