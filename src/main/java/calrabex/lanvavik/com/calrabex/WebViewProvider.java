package calrabex.lanvavik.com.calrabex;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Map;

/**
 * Backend behind CalraBex. Each CalraBex call forwards here while the provider is set. Otherwise
 * the wrapper returns false, 0 or null without calling in.
 */
public interface WebViewProvider {
    String getTitle();

    int getContentHeight();

    /**
     * CalraBex.getWebViewScrollY reads this as the content's scroll offset, which differs from the
     * container's.
     */
    int getScrollY();

    /**
     * CalraBex adds this view as its only child, filling it, and routes its listener setters to
     * it.
     */
    View getView();

    boolean restoreState(Bundle inState);

    void requestFocusNodeHref(Message hrefMsg);

    void addJavascriptInterface(Object object, String name);

    void setPictureListener(WebView.PictureListener listener);

    void setCertificate(SslCertificate certificate);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void loadData(String data, String mimeType, String encoding, String history);


    void evaluateJavascript(String script,  ValueCallback<String> resultCallback);

    void setHorizontalScrollbarOverlay(boolean v);

    void setDownloadListener(DownloadListener2 downloadListener);

    void setFindListener(FindListener listener);

    void setInitialScale(int scaleInPercent);

    void setWebChromeClient(AWebChromeClient client);

    void setWebViewClient(CalraBexClient client);

    SslCertificate getCertificate();

    int findAll(String find);

    void findAllAsync(String find);

    void setVerticalScrollbarOverlay(boolean overlay);

    void stopLoading();

    void findNext(boolean forward);

    void setNetworkAvailable(boolean up);

    void goBack();

    void removeJavascriptInterface(String name);

    void setScrollbarFadingEnabled(boolean fadingEnabled);

    void reload();

    boolean canGoBack();

    void goForward();

    boolean canGoForward();

    void clearCache();

    void clearFormData();

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    String[] getHttpAuthUsernamePassword(String host, String realm);

    void saveWebArchive(String basename, ValueCallback<String> resultCallback);

    /**
     * Two entries back in history: CalraBex.canGoBackTwoSteps and goBackTwoSteps use these.
     */
    boolean canGoBackTwoSteps();

    void goBackTwoSteps();

    void clearMatches();

    HitTestResult getHitTestResult();

    Bitmap getFavicon();

    int getProgress();

    void pauseTimers();

    void resumeTimers();

    void onPause();

    void onResume();

    void destroy();

    void freeMemory();

    BackForwardList getBackForwardList();

    void clearHistory();

    AWebSettings getSettings();

    /**
     * CalraBex.performLongClick defers entirely to this method.
     */
    boolean performLongClick();

    String getUrl();

    String getOriginalUrl();
}
