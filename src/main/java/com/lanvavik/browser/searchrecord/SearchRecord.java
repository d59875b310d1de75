/*
 * Plain record of one search or visit entry.
 */
package com.lanvavik.browser.searchrecord;

/**
 * 搜索/浏览记录.
 */
public final class SearchRecord {

    /**
     * 搜索内容.
     */
    public String content;

    /**
     * 域名.
     */
    public String domain;

    /**
     * 搜索时间.
     */
    public long lastRequireTime;

    /**
     * 类型
     */
    public int type;

    /**
     * -1 marks both type and time as unset.
     */
    public SearchRecord() {
        content = null;
        domain = null;
        type = -1;
        lastRequireTime = -1;
    }

    /**
     * Stores type minus one, so RecordType.TYPE_SEARCH (1) becomes 0 and TYPE_VISIT (2) becomes 1;
     * domain is left null.
     */
    public SearchRecord(final String keyWord, final int type, final long lastRequireTime) {
        this.content = keyWord;
        this.domain = null;
        this.type = type - 1;
        this.lastRequireTime = lastRequireTime;
    }
}
