/*
 * Hosts the web view that shows the terms pages, with a progress bar driven by load progress. The
 * activity in this package inflates it, reads its package-private fields and sets pageLoadPending
 * when reopening a page that has history; the next history update frees memory and clears that
 * flag. mailto links are turned into an email send intent; other links load in place, with the
 * progress bar shown.
 */
package com.selvivo.browser.userpolicy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import calrabex.lanvavik.com.calrabex.AWebChromeClient;
import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.CalraBexClient;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.webview.ApusWebView;
import com.lanvavik.browser.widgets.BrowserProgressBar;

public class PolicyWebView extends LinearLayout {
    private Context context;

    /**
     * Package-private so BrowserUserPolicyActivity can load URLs, go back and free memory
     * directly.
     */
    ApusWebView webView;
    /**
     * Set by the activity before a reload; cleared on the next history update, after memory is
     * freed.
     */
    boolean pageLoadPending = false;
    BrowserProgressBar progressBar;

    public PolicyWebView(Context context) {
        this(context, null);
    }

    public PolicyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors funnel here, so the views and clients are ready however the view is
        // created.
        setup(context);
    }

    private void setup(final Context context) {
        this.context = context;
        setOrientation(VERTICAL);

        LayoutInflater.from(this.context).inflate(R.layout.policy_webview_layout, this);
        progressBar = (BrowserProgressBar) findViewById(R.id.browser_progress_bar);
        webView = (ApusWebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new AWebChromeClient() {

            @Override
            public final void onProgressChanged(CalraBex calraBex, final int newProgress) {
                super.onProgressChanged(calraBex, newProgress);
                // Each progress value is passed to the bar unchanged.
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new CalraBexClient() {

            @Override
            public final void onPageStarted(CalraBex view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public final void onPageFinished(CalraBex view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public final void doUpdateVisitedHistory(final CalraBex view, final String url, final boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Frees memory once after a reload the activity asked for; later updates skip this
                // until the flag is set again.
                if (webView != null && pageLoadPending) {
                    webView.freeMemory();
                    pageLoadPending = false;
                }
            }

            @Override
            public final boolean shouldOverrideUrlLoading(final String url) {
                boolean intercepted = true;
                // Returning true stops the web view from loading the mailto URL itself. For
                // example, a link with only a subject fills EXTRA_SUBJECT, and EXTRA_CC is added
                // only when the link has a cc.
                if (url.startsWith("mailto:")) {
                    MailTo mailTo = MailTo.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {mailTo.getTo()});
                    intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                    intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                    if (mailTo.getCc() != null) {
                        intent.putExtra(Intent.EXTRA_CC, new String[] {mailTo.getCc()});
                    }
                    intent.setType("message/rfc822");
                    // NEW_TASK lets the start work from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    PolicyWebView.this.context.startActivity(intent);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgressBarVisible(true);
                    // false lets the web view load the URL itself, with the progress bar shown
                    // again.
                    intercepted = false;
                }
                return intercepted;
            }

        });
    }

}
