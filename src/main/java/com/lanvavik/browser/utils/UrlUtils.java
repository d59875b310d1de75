/*
 * Static helpers that clean up, classify and take apart URL strings for a browser. normalizeUrl
 * handles typed or received text. It lowercases a recognised scheme or lets URLUtil.guessUrl add
 * one, and it returns null for text that does not look like a web address. getUrlFromIntent feeds
 * intent data and search queries through normalizeUrl. getHost, removeFirstSubdomain,
 * getDomainName and getSiteName pare a host down to a bare site name using the shared
 * TOP_LEVEL_DOMAINS and SUBDOMAIN_PREFIXES tables, and isDifferentSite compares two such names. No
 * method keeps state between calls.
 */
package com.lanvavik.browser.utils;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.utils.URLEncodedUtils;
import org.obvabex.common.util.CommonUtils;

/**
 * URL utility class.
 */
public final class UrlUtils {

    /**
     * Group 1 is the scheme with its separator, matched in any case: "://" for http, https and
     * file, or ":" for inline, data, about and javascript. Group 2 is everything after it, so
     * joining the two groups rebuilds the whole string.
     */
    public static final Pattern SCHEME_PATTERN = Pattern
            .compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");


    private static final Pattern HTTP_PATTERN = Pattern.compile("^http://(.*?)/?$");
    /**
     * getDomainName and getSiteName check these in this order, and the first one found inside a
     * name decides where the name is cut.
     */
    private static final String[] TOP_LEVEL_DOMAINS = {".com", ".net", ".org", ".gov"};
    private static final String[] SUBDOMAIN_PREFIXES = {"www.", "m.", "g.", "mobile.", "3g.", "wap."};

    /**
     * Returns null when the text has no recognised scheme and either contains a space or does not
     * match Patterns.WEB_URL, so plain words and phrases come back as null rather than as a URL.
     */
    public static String normalizeUrl(String url) {
        url = url.trim();
        boolean hasSpace = url.indexOf(' ') != -1;

        Matcher match = SCHEME_PATTERN.matcher(url);
        if (match.matches()) {
            // force scheme to lowercase
            String scheme = match.group(1);
            String lcScheme = scheme.toLowerCase();
            if (!lcScheme.equals(scheme)) {
                url = lcScheme + match.group(2);
            }

            // Spaces are encoded only when the whole string matches WEB_URL; otherwise a URL with
            // a scheme is returned with its spaces as they were.
            if (hasSpace && Patterns.WEB_URL.matcher(url).matches()) {
                url = url.replace(" ", "%20");
            }
        } else {
            if (!hasSpace && Patterns.WEB_URL.matcher(url).matches()) {
                // An address with no scheme, such as "example.com", is handed to URLUtil.guessUrl
                // to gain one.
                url = URLUtil.guessUrl(url);
            } else {
                url = null;
            }
        }

        return url;
    }

    public static boolean isHttpUrl(String url) {
        return url != null &&
                (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String stripHttpScheme(String url) {
        if (url == null) {
            return null;
        } else {
            String trimmed = url.trim();
            int adjustment = 0;
            if (trimmed.startsWith("http://")) {
                adjustment = 7;
            } else if (trimmed.startsWith("https://")) {
                adjustment = 8;
            }

            try {
                return trimmed.substring(adjustment);
            } catch (Exception e) {
                return url;
            }
        }
    }

    /**
     * The result has three meanings. It is an empty string when there is no intent, the intent
     * came from the recent-apps history, there is no action, or the action is not handled. It is
     * null when a VIEW intent has no data or its text fails normalizeUrl. Otherwise it is the
     * normalized URL.
     */
    public static String getUrlFromIntent(Intent intent) {
        String url = "";
        // Intents relaunched from the recent-apps history are skipped, so their old data is not
        // loaded again.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            String action = intent.getAction();
            if (action != null) {
                if (Intent.ACTION_VIEW.equals(action)) {
                    Uri data = intent.getData();
                    if (data != null) {
                        url = normalizeUrl(data.toString());
                    } else {
                        url = null;
                    }
                } else if (Intent.ACTION_SEARCH.equals(action)
                        || MediaStore.INTENT_ACTION_MEDIA_SEARCH
                        .equals(action)
                        || Intent.ACTION_WEB_SEARCH
                        .equals(action)
                        || "com.apus.web.browser.pro.CLIPBOARD_SEARCH".equals(action)
                        || "com.apus.web.browser.pro.NEWS_PUSH".equals(action)) {
                    // Search-type actions carry their text in the SearchManager.QUERY extra. A
                    // missing extra leaves null, and a query that is not an address also becomes
                    // null through normalizeUrl.
                    url = intent.getStringExtra(SearchManager.QUERY);
                    if (url != null) {
                        url = normalizeUrl(url);
                    }
                }
            }
        }
        return url;
    }

    public static boolean isBlankPage(final String url) {
        // Both blank-page checks are exact, case-sensitive matches on a bundled asset path; null
        // gives false.
        return "file:///android_asset/blank.html".equals(url);
    }

    public static boolean isBackBlankPage(final String url) {
        return "file:///android_asset/back_blank.html".equals(url);
    }

    /**
     * @return 检查该URL是否有效
     */
    public static boolean isValidUrl(final String url) {
        return CommonUtils.isValidUrl(url);
    }

    /**
     * 打开官网URL
     *
     * @param context Context
     */
    public static void openHomepage(final Context context) {
        // Any failure, such as no activity resolving the intent, is swallowed and nothing is
        // opened.
        try {
            String pkgName = context.getPackageName();

            // The view intent is sent only when CommonUtils.checkPackage returns false for this
            // app's own package, and setPackage keeps it inside this app.
            if (!CommonUtils.checkPackage(context, pkgName)) {
                Uri uri = Uri.parse("http://www.homepage.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage(pkgName);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
                // activity, such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Never returns null: a null url gives "", and a url whose host cannot be found falls back to
     * stripHttpScheme of the string.
     */
    public static String getHost(String url) {
        String host = null;
        if (url == null) {
            return "";
        } else {
            int idx = url.indexOf('/', 8);
            if (idx != -1) {
                url = url.substring(0, idx);
            }
            URI uri = null;
            try {
                uri = new URI(url);
            } catch (Exception e) {
            }

            if (uri != null) {
                host = uri.getHost();
                if (host != null) {
                    if (host.startsWith("www.")) {
                        host = host.substring(4);
                    }
                }
            }

            // This branch runs when URI parsing throws or the string has no scheme. For example,
            // "a.com/x" has no host, so "a.com/x" is returned unchanged.
            if (host == null) {
                host = stripHttpScheme(url);
            }
        }

        return host;
    }

    public static String fixQueryDelimiters(String url) {
        if (url == null) {
            return null;
        } else {
            try {
                // only checks whether the query can be parsed
                URLEncodedUtils.parse(new URI(url), (String) null);
            } catch (Exception e) {
                url = url.replaceAll(";", "&");
            }

            return url;
        }
    }

    public static String replaceMobileHost(String url) {
        String rewriteUrl = null;
        if (url != null) {
            if (url.startsWith("http://m.")) {
                rewriteUrl = url.replaceFirst("http://m.", "http://www.");
            } else if (url.startsWith("https://m.")) {
                rewriteUrl = url.replaceFirst("https://m.", "https://www.");
            } else if (url.startsWith("http://h5.m.")) {
                rewriteUrl = url.replaceFirst("http://h5.m.", "http://www.");
            } else if (url.startsWith("https://h5.m.")) {
                rewriteUrl = url.replaceFirst("https://h5.m.", "https://www.");
            }
        }

        if (TextUtils.isEmpty(rewriteUrl)) {
            rewriteUrl = url;
        }
        return rewriteUrl;
    }

    /**
     * 得到网站主域名，如 www.qq.com，得到qq
     *
     * @param siteUrl 当前网站地址
     * @return 网站主域名：qq
     */
    public static final String getDomainName(String siteUrl) {
        String siteHost = UrlUtils.getHost(siteUrl);
        if (siteHost == null) {
            return "";
        }
        String topWebName = siteHost.toLowerCase();
        if (topWebName == null) {
            return topWebName;
        }
        int pos = topWebName.lastIndexOf("."); //如qq.com
        if (pos > 0) {
            topWebName = topWebName.substring(0, pos); //如qq
            int topLevelDomainIndex = -1;
            for (int i = 0; i < TOP_LEVEL_DOMAINS.length; i++) {
                if (topWebName.contains(TOP_LEVEL_DOMAINS[i])) {
                    topLevelDomainIndex = topWebName.indexOf(TOP_LEVEL_DOMAINS[i]);
                    break;
                }
            }
            // A match at index 0 is ignored, so a name that begins with a listed domain keeps it.
            if (topLevelDomainIndex > 0) {
                topWebName = topWebName.substring(0, topLevelDomainIndex);
            }
            for (int i = 0; i < SUBDOMAIN_PREFIXES.length; i++) {
                if (topWebName.startsWith(SUBDOMAIN_PREFIXES[i])) {
                    return topWebName.substring(SUBDOMAIN_PREFIXES[i].length());
                }
            }
        }

        return topWebName;
    }

    /**
     * 删除首个子域名
     *
     * @param host 当前网站地址
     * @return 删除首个子域名
     */
    public static final String removeFirstSubdomain(String host) {
        if (host == null) {
            return null;
        }
        int indexOfFirst = host.indexOf(".");
        int indexOfLast = host.lastIndexOf(".");
        // Needs at least two dots: "news.sina.com.cn" becomes "sina.com.cn", while "qq.com" and
        // "localhost" come back unchanged.
        if (indexOfFirst != -1 && indexOfFirst < indexOfLast) {
            host = host.substring(indexOfFirst + 1);
        }

        return host;
    }

    /**
     * 得到网站名称
     * 如 www.baidu.com，得到baidu
     * 如 news.sina.com.cn，得到sina
     *
     * @param siteUrl 网站地址
     * @return 网站名称
     */
    public static final String getSiteName(String siteUrl) {
        String siteName = null;
        // The argument goes straight to removeFirstSubdomain, so it is treated as a bare host with
        // no scheme or path.
        String hostName = UrlUtils.removeFirstSubdomain(siteUrl);

        //得到主域名
        if (!TextUtils.isEmpty(hostName)) {
            int pos = hostName.lastIndexOf("."); //如qq.com
            if (pos > 0) {
                siteName = hostName.substring(0, pos); //如qq
                int topLevelDomainIndex = -1;
                for (int i = 0; i < TOP_LEVEL_DOMAINS.length; i++) {
                    if (siteName.contains(TOP_LEVEL_DOMAINS[i])) {
                        topLevelDomainIndex = siteName.indexOf(TOP_LEVEL_DOMAINS[i]);
                        break;
                    }
                }
                if (topLevelDomainIndex > 0) {
                    siteName = siteName.substring(0, topLevelDomainIndex);
                }
                for (int i = 0; i < SUBDOMAIN_PREFIXES.length; i++) {
                    if (siteName.startsWith(SUBDOMAIN_PREFIXES[i])) {
                        return siteName.substring(SUBDOMAIN_PREFIXES[i].length());
                    }
                }
            }
        }

        return siteName;
    }

    /**
     * 该地址是否是网站根目录
     *
     * @param url  网站地址
     * @param root 网站地址根目录
     * @return true 是根目录
     */
    public static final boolean isRootPageOf(final String url, final String root) {
        boolean isRoot = false;

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(root)) {
            isRoot = true;
            // Only the first occurrence of root in url is used; a url without root or without any
            // slash gives false.
            int index = url.indexOf(root);
            int lastSlashPos = url.lastIndexOf("/");
            if (index < 0 || lastSlashPos < 0) {
                isRoot = false;
            } else {
                int end = index + root.length();
                // 最后一个“/”在根地址之后
                if (lastSlashPos >= index) {
                    // 不是以e.com/结尾
                    if (lastSlashPos != end || lastSlashPos != url.length() - 1) {
                        // 也不是e.com/?
                        if (url.indexOf("/?") != end) {
                            isRoot = false;
                        }
                    }
                }
            }
        }

        return isRoot;
    }

    /**
     * 是否属于不同站点
     */
    public static final boolean isDifferentSite(final String from, final String to) {
        // Defaults to true, so empty input, or a from whose host is empty, counts as a different
        // site. from is reduced to its host by getHost, while to is used as given.
        boolean diffSite = true;
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            String fromHost = UrlUtils.getHost(from);
            if (!TextUtils.isEmpty(fromHost)) {
                String fromName = UrlUtils.removeFirstSubdomain(fromHost);
                String toName = UrlUtils.removeFirstSubdomain(to);
                if (!TextUtils.isEmpty(fromName) && !TextUtils.isEmpty(toName)) {
                    if (fromName.contains(toName) || toName.contains(fromName)) {
                        diffSite = false;
                    }
                }
            }
        }
        return diffSite;
    }

    /**
     * @param url      链接地址
     * @param endsWith 后缀
     * @return 指定链接地址是否以特定后缀结尾
     */
    public static final boolean pathEndsWith(final String url, final String endsWith) {
        boolean res = false;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(endsWith)) {
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                if (path != null) {
                    res = path.toLowerCase().endsWith(endsWith);
                }
            } catch (Exception e) {
            }
        }
        return res;
    }

    /**
     * The title of a well-known site for its domain (see DomainRules), or null.
     */
    public static String getDomainDescription(String domain) {
        return DomainRules.getTitle(domain);
    }
}
