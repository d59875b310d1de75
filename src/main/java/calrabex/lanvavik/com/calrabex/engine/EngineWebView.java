package calrabex.lanvavik.com.calrabex.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import calrabex.lanvavik.com.calrabex.CalraBex;

import org.xwalk.core.XWalkView;

/**
 * 内核WebView
 *
 */

public class EngineWebView extends XWalkView {

    /**
     * Constructor
     *
     * @param context
     */
    public EngineWebView(Context context) {
        // Forwards scroll changes to an CalraBex parent before the engine handles them; any other
        // parent gets nothing.
        super(context);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public EngineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EngineWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        ViewParent vp = getParent();
        if (vp instanceof CalraBex) {
            CalraBex webView = (CalraBex) vp;
            webView.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent vp = getParent();
        if (vp instanceof CalraBex) {
            CalraBex webView = (CalraBex) vp;
            webView.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

}
