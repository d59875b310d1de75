package calrabex.lanvavik.com.calrabex;

/**
 * Set through CalraBex.setFindListener. Receives the active match and the total number of matches.
 */
public interface FindListener {

    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches);
}
