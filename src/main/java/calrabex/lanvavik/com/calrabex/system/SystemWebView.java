/*
 * Extends the platform WebView so that each scroll change and touch is first reported to the
 * parent view when that parent is a CalraBex, and is then handled by WebView as usual.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

import calrabex.lanvavik.com.calrabex.CalraBex;

/**
 * Lets an CalraBex parent watch scrolling and touches inside the platform WebView.
 */
public class SystemWebView extends WebView {

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        ViewParent parent = getParent();
        // Only a direct CalraBex parent is told; l and t are the new horizontal and vertical
        // scroll origins, and oldl and oldt are the previous ones.
        if (parent instanceof CalraBex) {
            ((CalraBex) parent).onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        // The parent's own return value is ignored, so it can watch the touch but not consume it;
        // WebView still handles the event, and its result is what is returned.
        if (parent instanceof CalraBex) {
            ((CalraBex) parent).onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
