/*
 * Answer to a JavaScript prompt: confirm with a text or cancel.
 */
package calrabex.lanvavik.com.calrabex;

public interface JsPromptResult2 {

    void confirm(String result);

    void cancel();
}
