/*
 * Carries one host, its rule and a block count into MarkedAdDao.
 */
package com.lanvavik.browser.adblock;

/**
 * 屏蔽的广告信息的实体类
 */
public final class BlockRecord {
    String host;
    int blockAdCount;
    String ruleItem;
}
