/*
 * A single history entry's title and URL.
 */
package calrabex.lanvavik.com.calrabex;

public interface HistoryItem {
    String getTitle();

    String getUrl();
}
