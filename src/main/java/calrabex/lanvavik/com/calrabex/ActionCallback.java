/*
 * Parameterless callback for an action to run.
 */
package calrabex.lanvavik.com.calrabex;

public interface ActionCallback {
    void run();
}
