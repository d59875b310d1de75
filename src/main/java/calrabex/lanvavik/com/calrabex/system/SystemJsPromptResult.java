/*
 * Completes a JavaScript prompt dialog through the platform result: confirm passes the given text
 * back to the page's prompt call, and cancel ends the prompt as dismissed. Both do nothing when
 * the result is null.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.webkit.JsPromptResult;

import calrabex.lanvavik.com.calrabex.JsPromptResult2;

public final class SystemJsPromptResult implements JsPromptResult2 {
    private JsPromptResult result;

    public SystemJsPromptResult(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public final void confirm(String value) {
        if (this.result != null) {
            this.result.confirm(value);
        }
    }

    @Override
    public final void cancel() {
        if (this.result != null) {
            this.result.cancel();
        }
    }
}
