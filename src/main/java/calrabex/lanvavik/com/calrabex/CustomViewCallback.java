/*
 * Callback for signalling that a custom view was hidden.
 */
package calrabex.lanvavik.com.calrabex;

public interface CustomViewCallback {
    void onCustomViewHidden();
}
