package com.lanvavik.browser.homepage.manager;

import com.lanvavik.browser.homepage.model.HotSiteItem;

import java.util.List;

/**
 * Called by HomepageManager with its live lists. force is true after the initial load and false
 * after a refresh.
 */
public interface OnDataChangedListener {
    /**
     * 胶囊数据已载入
     *
     * @param items  已载入的胶囊数据
     * @param source 来源类型，1为Apus胶囊，2为历史胶囊
     */
    void onItemsUpdated(List<HotSiteItem> items, int source, boolean force);

    /**
     * 胶囊变更
     *
     * @param items  变更后的胶囊数据
     * @param source 来源类型，1为Apus胶囊，2为历史胶囊
     */
    void onItemsChanged(List<HotSiteItem> items, int source);
}
