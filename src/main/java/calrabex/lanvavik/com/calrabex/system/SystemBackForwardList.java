/*
 * Adapts the platform WebBackForwardList to the app's BackForwardList interface and wraps each
 * entry in a SystemHistoryItem. A null list acts as an empty history: size 0, current index 0 and
 * null for every item.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import calrabex.lanvavik.com.calrabex.BackForwardList;
import calrabex.lanvavik.com.calrabex.HistoryItem;

public final class SystemBackForwardList implements BackForwardList {
    private WebBackForwardList list;

    public SystemBackForwardList(WebBackForwardList list) {
        this.list = list;
    }

    @Override
    public final int getCurrentIndex() {
        return this.list != null ? this.list.getCurrentIndex() : 0;
    }

    @Override
    public final HistoryItem getItemAtIndex(int index) {
        SystemHistoryItem historyItem = null;
        if (this.list != null) {
            WebHistoryItem webHistoryItem = this.list.getItemAtIndex(index);
            // A new wrapper is made on every call; if the platform returns no item, the wrapper
            // holds null and its getters return null.
            historyItem = new SystemHistoryItem(webHistoryItem);
        }

        return historyItem;
    }

    @Override
    public final int getSize() {
        return this.list != null ? this.list.getSize() : 0;
    }
}
