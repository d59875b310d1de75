/*
 * Exposes the URL and title of one platform WebHistoryItem through the app's HistoryItem
 * interface; both getters return null when the wrapped item is null, which SystemBackForwardList
 * can pass in.
 */
package calrabex.lanvavik.com.calrabex.system;

import android.webkit.WebHistoryItem;

import calrabex.lanvavik.com.calrabex.HistoryItem;

public final class SystemHistoryItem implements HistoryItem {

    private WebHistoryItem item;

    public SystemHistoryItem(WebHistoryItem item) {
        this.item = item;
    }

    @Override
    public final String getUrl() {
        return this.item != null ? this.item.getUrl() : null;
    }

    @Override
    public final String getTitle() {
        return this.item != null ? this.item.getTitle() : null;
    }
}
