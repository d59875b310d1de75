package calrabex.lanvavik.com.calrabex;

/**
 * Returned by CalraBex.getHitTestResult, which gives null when there is no provider.
 */
public abstract class HitTestResult {

    public abstract int getType();

    public abstract String getExtra();

}
