/*
 * Answer to an SSL error: proceed with the load or cancel it.
 */
package calrabex.lanvavik.com.calrabex;

public interface SslErrorHandler2 {
    void proceed();

    void cancel();
}
