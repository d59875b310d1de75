package com.lanvavik.browser.adblock;

/**
 * <pre>
 * 本地数据库表所持有的字段的实体类
 * </pre>
 */
public final class WebsiteAdsInfo {

    /**
     * 页面站点域名hash值
     */
    public int urlHostHash;

    /**
     * 存储页面站点域名
     */
    public String websiteUrlHost;

    /**
     * 该站点有多少广告
     */
    public int adsCount;
}
