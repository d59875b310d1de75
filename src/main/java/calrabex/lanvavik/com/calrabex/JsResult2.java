/*
 * Answer to a JavaScript dialog: confirm or cancel.
 */
package calrabex.lanvavik.com.calrabex;

public interface JsResult2 {
    void confirm();

    void cancel();
}
