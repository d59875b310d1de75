/*
 * Read-only view of navigation history: its size, entries and current position.
 */
package calrabex.lanvavik.com.calrabex;

public interface BackForwardList {
    int getSize();

    HistoryItem getItemAtIndex(int index);

    int getCurrentIndex();
}
