/*
 * Completes a JavaScript alert or confirm dialog through the platform result, with confirm as the
 * OK answer and cancel as the dismissal; a null result makes both calls no-ops.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.webkit.JsResult;

import calrabex.lanvavik.com.calrabex.JsResult2;

public final class SystemJsResult implements JsResult2 {
    private JsResult result;

    public SystemJsResult(JsResult result) {
        this.result = result;
    }

    @Override
    public final void cancel() {
        if (this.result != null) {
            this.result.cancel();
        }
    }

    @Override
    public final void confirm() {
        if (this.result != null) {
            this.result.confirm();
        }
    }
}
