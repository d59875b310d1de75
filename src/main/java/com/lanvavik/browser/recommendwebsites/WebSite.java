/*
 * Plain holder for one common site: a title, a URL, and either a bundled drawable in iconRes or a
 * remote icon address in urlIcon. An iconRes of 0 tells WebSiteView to load urlIcon instead.
 */
package com.lanvavik.browser.recommendwebsites;

/**
 * 常用网站数据结构
 */
public final class WebSite {
    String title = null;
    String url = null;
    String urlIcon = null;
    int iconRes = 0;

    public WebSite() {

    }

    public WebSite(String name, String url, int iconRes) {
        this.title = name;
        this.url = url;
        this.iconRes = iconRes;
    }

    /**
     * iconRes is left out of the text.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("title:").append(title).append(",url:")
                .append(url).append(",urlIcon:").append(urlIcon);
        return sb.toString();
    }
}
