/*
 * Answer to an HTTP authentication request: proceed with credentials or cancel.
 */
package calrabex.lanvavik.com.calrabex;

public interface HttpAuthHandler2 {

    void proceed(String username, String password);

    void cancel();

    boolean useHttpAuthUsernamePassword();
}
