/*
 * Shows up to five site icons in fixed slots, each tagged with its URL. Tapping an icon submits
 * that URL to the UI controller and, if set, passes it to the add-site callback; tapping the logo
 * area submits the search host instead. On creation the icons come from a built-in list of five,
 * then websites.xml is parsed on a background thread and the result posted to the handler, which
 * wraps it in a WebSiteFilter bound to this view. The filter later swaps the shown icons for
 * matches, while the built-in list in sites remains what empty input and becoming visible fall
 * back to.
 */
package com.lanvavik.browser.recommendwebsites;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.homepage.HomeTopSiteAddActivity;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.search.SearchHostProvider;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.obvabex.common.utils.IOUtils;
import org.uma.graphics.view.RemoteImageView;
import org.xmlpull.v1.XmlPullParser;

/**
 * 常用网站页面
 */
public class WebSiteView extends LinearLayout {
    /**
     * Built-in list; the parsed XML list lives only inside the filter and never replaces it.
     */
    List<WebSite> sites;
    /**
     * Null until the background parse has been delivered, so callers check it first.
     */
    WebSiteFilter filter = null;
    private List<RemoteImageView> imageViews = null;
    private RelativeLayout logoLayout;
    private TabUiHost uiController = null;
    private HomeTopSiteAddActivity.TopSiteInputListener addTopSiteCallback;
    /**
     * Set when hiding discards an undelivered parse result, so the next show parses again.
     */
    private boolean parseDropped;
    /**
     * Created with the looper of the thread constructing the view, so the filter is built on that
     * thread rather than the parsing thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<WebSite> ss = (List<WebSite>) msg.obj;
                    // A later delivery, for example after a reparse, replaces the earlier filter.
                    filter = new WebSiteFilter(ss);
                    filter.view = WebSiteView.this;
                    break;

                default:
                    break;
            }
        }
    };

    public WebSiteView(Context context) {
        super(context);
        initViews();
        loadSites();
    }

    public WebSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        loadSites();
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.recommond_website_view, this);
        // Five fixed slots; loadSites and showSites index them 0 to 4.
        imageViews = new ArrayList<RemoteImageView>(5);
        imageViews.add((RemoteImageView) findViewById(R.id.image1));
        imageViews.add((RemoteImageView) findViewById(R.id.image2));
        imageViews.add((RemoteImageView) findViewById(R.id.image3));
        imageViews.add((RemoteImageView) findViewById(R.id.image4));
        imageViews.add((RemoteImageView) findViewById(R.id.image5));
        logoLayout = (RelativeLayout) findViewById(R.id.logo_layout);
        logoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Context context = getContext().getApplicationContext();
                if (uiController != null) {
                    uiController.submitInput(SearchHostProvider.getSearchHost(context));
                }
            }
        });
        // The tag is read at click time, so when showSites retags a slot its click follows the new
        // URL.
        for (RemoteImageView iv : imageViews) {
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uiController != null) {
                        uiController.submitInput((String) iv.getTag());
                    }

                    if (addTopSiteCallback != null) {
                        addTopSiteCallback.setAddressText((String) iv.getTag());
                    }
                    Context context = getContext().getApplicationContext();
                }
            });
        }
    }

    private void loadSites() {
        sites = new ArrayList<WebSite>(5);
        sites.add(new WebSite("Facebook", "https://m.facebook.com/", R.drawable.facebook_icon));
        sites.add(new WebSite("Youtube", "https://m.youtube.com/", R.drawable.youtube_icon));
        sites.add(new WebSite("Yahoo", "https://www.yahoo.com", R.drawable.yahoo_icon));
        sites.add(new WebSite("Twitter", "https://mobile.twitter.com/", R.drawable.twitter_icon));
        sites.add(new WebSite("Amazon", "http://www.amazon.com/", R.drawable.amazon_icon));

        // Relies on the built-in list having at least five entries.
        for (int i = 0; i < 5; i++) {
            imageViews.get(i).setTag(sites.get(i).url);
        }
        showSites(sites);
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    is = FileUtils.openInputStream(getContext()
                            .getApplicationContext(), "websites.xml");
                    List<WebSite> sites = null;
                    WebSite site = null;
                    // The message is sent only if parsing finishes; any exception skips it and
                    // leaves the current filter in place.
                    Message msg = handler.obtainMessage(1);
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(is, "UTF-8");

                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                // START_DOCUMENT is the first event, so the list exists before any
                                // closing WebSite tag adds to it.
                                sites = new ArrayList<WebSite>();
                                break;

                            case XmlPullParser.START_TAG:
                                String name = parser.getName();
                                if ("WebSite".equals(name)) {
                                    site = new WebSite();
                                } else if ("title".equals(name)) {
                                    // Advances onto the element's text, which becomes the field
                                    // value; the loop's own next() then passes the closing tag.
                                    parser.next();
                                    site.title = parser.getText();
                                } else if ("url".equals(name)) {
                                    parser.next();
                                    site.url = parser.getText();
                                } else if ("url_icon".equals(name)) {
                                    parser.next();
                                    site.urlIcon = parser.getText();
                                }

                                break;

                            case XmlPullParser.END_TAG:

                                // Each closing WebSite tag adds the site built since the matching
                                // opening tag.
                                if ("WebSite".equals(parser.getName())) {
                                    sites.add(site);
                                    site = null;
                                }
                                break;

                            default:
                                break;
                        }
                        eventType = parser.next();
                    }
                    msg.obj = sites;
                    handler.sendMessage(msg);


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on both success and failure so the stream is always released.
                    IOUtils.closeQuietly(is);
                }
            }
        }).start();
    }

    /**
     * A null list changes nothing. Slots past the list size are hidden and at most five entries
     * show: with 2 matches, slots at indexes 4, 3 and 2 are hidden and indexes 0 and 1 retagged
     * and shown. Parsed sites have iconRes 0 and load urlIcon remotely; built-in ones use their
     * drawable.
     */
    public final void showSites(List<WebSite> sites) {
        if (sites != null) {
            int size = sites.size();
            if (size < 5) {
                for (int i = 5; i > size; i--) {
                    imageViews.get(i - 1).setVisibility(GONE);
                }
            }
            if (size > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                RemoteImageView imageViews = this.imageViews.get(i);
                WebSite site = sites.get(i);
                imageViews.setTag(site.url);
                imageViews.setVisibility(View.VISIBLE);
                if (site.iconRes == 0) {
                    UiUtils.loadImage(imageViews, site.urlIcon);
                } else {
                    imageViews.setImageResource(site.iconRes);
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                // Hiding drops a parsed list not yet handled; parsing runs again when shown.
                if (handler != null && handler.hasMessages(1)) {
                    handler.removeMessages(1);
                    parseDropped = true;
                }
                break;

            case VISIBLE:

                // Becoming visible always resets the icons to the built-in list, discarding any
                // filtered view.
                showSites(sites);
                if (parseDropped) {
                    parseDropped = false;
                    // Rebuilds the built-in list and restarts the background parse.
                    loadSites();
                }
                break;
        }
    }

    public void setUIController(TabUiHost uiController) {
        this.uiController = uiController;
    }

    public void setAddTopSiteCallback(HomeTopSiteAddActivity.TopSiteInputListener addTopSiteCallback) {
        this.addTopSiteCallback = addTopSiteCallback;
    }
}
