package calrabex.lanvavik.com.calrabex.system;

import android.webkit.WebView;

import calrabex.lanvavik.com.calrabex.HitTestResult;

/**
 * Wraps the platform hit-test result that SystemWebViewProvider.getHitTestResult hands out.
 */
final class HitTestResultWrapper extends HitTestResult {
    private final WebView.HitTestResult result;

    HitTestResultWrapper(WebView.HitTestResult result) {
        this.result = result;
    }

    @Override
    public int getType() {
        return result.getType();
    }

    @Override
    public String getExtra() {
        return result.getExtra();
    }
}
