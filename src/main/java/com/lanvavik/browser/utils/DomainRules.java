package com.lanvavik.browser.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.lanvavik.browser.app.ApusBrowserApplication;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * The well-known sites the app ships with (websites.xml: WebSite elements with title and url).
 * Visits to a listed site are counted per site, not per page, and the site's title describes it.
 */
public final class DomainRules {
    private static HashMap<String, String> sites;

    /**
     * True when the url's host is a listed site ("www." and "m." are ignored).
     */
    public static boolean isListed(String url) {
        return getTitle(UrlUtils.getHost(url)) != null;
    }

    /**
     * The listed site's title for the domain, or null when it is not listed.
     */
    public static String getTitle(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        return getSites(ApusBrowserApplication.appContext).get(strip(domain));
    }

    private static String strip(String host) {
        host = host.toLowerCase(Locale.US);
        if (host.startsWith("www.")) {
            return host.substring(4);
        }
        return host.startsWith("m.") ? host.substring(2) : host;
    }

    private static synchronized HashMap<String, String> getSites(Context context) {
        if (sites != null) {
            return sites;
        }
        sites = new HashMap<String, String>();
        final InputStream in = context == null ? null : FileUtils.openInputStream(context, "websites.xml");
        if (in == null) {
            return sites;
        }
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String title = null;
            String url = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if ("title".equals(parser.getName())) {
                        title = parser.nextText();
                    } else if ("url".equals(parser.getName())) {
                        url = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && "WebSite".equals(parser.getName())) {
                    final String host = UrlUtils.getHost(url);
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(title)) {
                        sites.put(strip(host), title);
                    }
                    title = null;
                    url = null;
                }
            }
        } catch (Exception e) {
            // a broken list counts as the part read so far
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                // ignored
            }
        }
        return sites;
    }
}
