/*
 * An AbsoluteLayout that wraps a web view backend. Each constructor first touches the shared
 * WebViewInitializer, then builds a SystemWebViewProvider around a new SystemWebView and adds the
 * provider's view as a child that fills the layout. Nearly every public method forwards to the
 * provider, and returns false, 0 or null instead when the provider field has been cleared.
 * Listener setters bypass this layout and go to the provider's view, which is the view that
 * receives input. A few helpers bundle calls in a fixed order for pausing, resuming and teardown.
 */
package calrabex.lanvavik.com.calrabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import calrabex.lanvavik.com.calrabex.system.SystemWebView;
import calrabex.lanvavik.com.calrabex.system.SystemWebViewProvider;

import java.util.Map;

public class CalraBex extends AbsoluteLayout {
    /**
     * Holds the provider's view once attachView has run; until then it is null, and the listener
     * setters fall back to this layout itself.
     */
    private View contentView;
    /**
     * Public and not final, so other code may swap or clear it; the forwarding methods check it
     * for null on each call.
     */
    public WebViewProvider provider;


    public CalraBex(Context context) {
        super(context);
        // The returned instance is discarded; the call only makes sure the shared initializer
        // exists before the provider is built.
        WebViewInitializer.getInstance(context);
        // The provider is handed this wrapper as well as the SystemWebView it drives.
        provider = new SystemWebViewProvider(this, new SystemWebView(context));
        attachView();
    }

    public CalraBex(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewInitializer.getInstance(context);
        // Same as above, with the XML attributes passed on to the inner SystemWebView.
        provider = new SystemWebViewProvider(this, new SystemWebView(context, attrs));
        attachView();
    }

    public CalraBex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WebViewInitializer.getInstance(context);
        // Also passes the default style on to the inner view.
        provider = new SystemWebViewProvider(this, new SystemWebView(context, attrs, defStyle));
        attachView();
    }

    private void attachView() {
        // MATCH_PARENT in both directions at position (0, 0) makes the single child cover the
        // whole layout.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        // Needs provider to be assigned first, which each constructor does just before calling
        // here.
        contentView = provider.getView();
        addView(contentView, params);
    }

    public void setHorizontalScrollbarOverlay(boolean overlay) {
        // Forwarding pattern used throughout: call the provider when it is set, otherwise do
        // nothing.
        if (provider != null) {
            provider.setHorizontalScrollbarOverlay(overlay);
        }
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (provider != null) {
            provider.setVerticalScrollbarOverlay(overlay);
        }
    }

    public SslCertificate getCertificate() {
        if (provider != null) {
            return provider.getCertificate();
        }
        // Null when there is no provider to ask.
        return null;
    }

    public void setCertificate(SslCertificate certificate) {
        if (provider != null) {
            provider.setCertificate(certificate);
        }
    }

    public void setNetworkAvailable(boolean networkUp) {
        if (provider != null) {
            provider.setNetworkAvailable(networkUp);
        }
    }

    public final boolean restoreState(Bundle inState) {
        // Without a provider nothing can be restored, so false is returned.
        return provider != null ? provider.restoreState(inState) : false;
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (provider != null) {
            provider.loadUrl(url, additionalHttpHeaders);
        }
    }

    public void loadUrl(String url) {
        if (provider != null) {
            provider.loadUrl(url);
        }
    }

    public final void goBack() {
        if (provider != null) {
            provider.goBack();
        }
    }

    public void reload() {
        if (provider != null) {
            provider.reload();
        }
    }

    public final boolean canGoBack() {
        return provider != null ? provider.canGoBack() : false;
    }

    public void goForward() {
        if (provider != null) {
            provider.goForward();
        }
    }

    public final boolean canGoForward() {
        return provider != null ? provider.canGoForward() : false;
    }

    public final boolean canGoBackTwoSteps() {
        return provider != null ? provider.canGoBackTwoSteps() : false;
    }

    public final void goBackTwoSteps() {
        if (provider != null) {
            provider.goBackTwoSteps();
        }
    }

    public void stopLoading() {
        if (provider != null) {
            provider.stopLoading();
        }
    }

    public void clearCache() {
        if (provider != null) {
            provider.clearCache();
        }
    }

    public void destroy() {
        if (provider != null) {
            provider.destroy();
        }
    }

    public void setInitialScale(int scaleInPercent) {
        if (provider != null) {
            provider.setInitialScale(scaleInPercent);
        }
    }

    public HitTestResult getHitTestResult() {
        // Null without a provider, so callers must check for null before calling getType or
        // getExtra.
        return provider != null ? provider.getHitTestResult() : null;
    }

    /**
     * Empty body with no super call: scroll changes of this container trigger nothing here.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public int getWebViewScrollY() {
        // Reads the web content's scroll through the provider, and falls back to this container's
        // own offset when there is no provider.
        return provider != null ? provider.getScrollY() : super.getScrollY();
    }

    public Bitmap getFavicon() {
        if (provider != null) {
            return provider.getFavicon();
        }
        return null;
    }

    public int getProgress() {
        if (provider != null) {
            return provider.getProgress();
        }
        return 0;
    }

    public final void pauseTimers() {
        if (provider != null) {
            provider.pauseTimers();
        }
    }

    public final void resumeTimers() {
        if (provider != null) {
            provider.resumeTimers();
        }
    }

    public final void onPause() {
        if (provider != null) {
            provider.onPause();
        }
    }

    public final void onResume() {
        if (provider != null) {
            provider.onResume();
        }
    }

    /**
     * Used when the browser comes back to the foreground: the page and the timers run again.
     */
    public final void resumeWebView() {
        // The page resumes before the timers restart, the reverse order of pauseWebView.
        onResume();
        resumeTimers();
    }

    public final void pauseWebView() {
        // Pauses the page first and then the timers, mirroring resumeWebView.
        onPause();
        pauseTimers();
    }

    /**
     * The clear-on-exit teardown: cached files and history go before the view is destroyed.
     */
    public final void destroyWebView() {
        // Both clears go through the provider, so they have to run before destroy releases it.
        clearCache();
        clearHistory();
        destroy();
    }

    public final void freeMemory() {
        if (provider != null) {
            provider.freeMemory();
        }
    }

    public final BackForwardList getBackForwardList() {
        return provider != null ? provider.getBackForwardList() : null;
    }

    public void setFindListener(FindListener listener) {
        if (provider != null) {
            provider.setFindListener(listener);
        }
    }

    public final void setWebViewScrollbarFadingEnabled(boolean fadingEnabled) {
        if (provider != null) {
            provider.setScrollbarFadingEnabled(fadingEnabled);
        }
    }

    public final void clearHistory() {
        if (provider != null) {
            provider.clearHistory();
        }
    }

    public void setWebViewClient(CalraBexClient client) {
        if (provider != null) {
            provider.setWebViewClient(client);
        }
    }

    public void setDownloadListener(DownloadListener2 listener) {
        if (provider != null) {
            provider.setDownloadListener(listener);
        }
    }

    public void setWebChromeClient(AWebChromeClient client) {
        if (provider != null) {
            provider.setWebChromeClient(client);
        }
    }

    public void setPictureListener(WebView.PictureListener listener) {
        if (provider != null) {
            provider.setPictureListener(listener);
        }
    }

    public final void removeJavascriptInterface(String name) {
        if (provider != null) {
            provider.removeJavascriptInterface(name);
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        if (provider != null) {
            provider.addJavascriptInterface(object, name);
        }
    }

    public AWebSettings getSettings() {
        return provider != null ? provider.getSettings() : null;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The provider's view fills this layout and takes the input, so the listener is placed on
        // that view; before attachView has run, it falls back to this layout.
        if (contentView != null) {
            contentView.setOnLongClickListener(l);
        } else {
            super.setOnLongClickListener(l);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Same routing as above; the click, key, hover and drag setters below follow it too.
        if (contentView != null) {
            contentView.setOnTouchListener(l);
        } else {
            super.setOnTouchListener(l);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (contentView != null) {
            contentView.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        if (contentView != null) {
            contentView.setOnKeyListener(l);
        } else {
            super.setOnKeyListener(l);
        }
    }

    @Override
    public void setOnHoverListener(OnHoverListener l) {
        if (contentView != null) {
            contentView.setOnHoverListener(l);
        } else {
            super.setOnHoverListener(l);
        }
    }

    @Override
    public void setOnDragListener(OnDragListener l) {
        if (contentView != null) {
            contentView.setOnDragListener(l);
        } else {
            super.setOnDragListener(l);
        }
    }

    @Override
    public boolean performLongClick() {
        // Skips View's own long-click handling entirely; without a provider nothing happens and
        // false is returned.
        return provider != null ? provider.performLongClick() : false;
    }

    public String getUrl() {
        return provider != null ? provider.getUrl() : null;
    }

    public String getOriginalUrl() {
        return provider != null ? provider.getOriginalUrl() : null;
    }

    public String getTitle() {
        return provider != null ? provider.getTitle() : null;
    }

    public int getContentHeight() {
        return provider != null ? provider.getContentHeight() : 0;
    }


    /**
     * Accepts the flag and ignores it.
     */
    public void setDataReductionProxyEnabled(boolean enabled) {
        // Do Nothing
    }


    public long getDataReductionLastUpdateTime() {
        // This getter and the two length getters below yield 0 whether or not a provider is set.
        return provider != null ? 0 : 0;
    }


    public long getOriginalContentLengths() {
        return provider != null ? 0 : 0;
    }

    public long getReceivedContentLengths() {
        return provider != null ? 0 : 0;
    }


    public String getContentLengthPercentSavings() {
        // Null in both branches.
        return provider != null ? null : null;
    }
}
