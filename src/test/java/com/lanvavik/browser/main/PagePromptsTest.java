package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.apus.web.browser.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A page's prompts closed with the back key answer the page as their cancel button does. */
@RunWith(RobolectricTestRunner.class)
public class PagePromptsTest {
    private final StringBuilder answers = new StringBuilder();

    private final class Ssl extends SslErrorHandler {
        final String name;

        Ssl(String name) {
            this.name = name;
        }

        @Override
        public void proceed() {
            answers.append(name).append(" proceed ");
        }

        @Override
        public void cancel() {
            answers.append(name).append(" cancel ");
        }
    }

    /** An SSL error closed with back is cancelled; the next one gets its own dialog and answer. */
    @Test
    public void sslErrorClosedWithBackThenAnother() throws Exception {
        WebView web = page();
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new Ssl("first"), null);
        Dialog first = back();
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new Ssl("second"), null);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(R.id.btn_right).performClick();
        assertEquals("first cancel second proceed ", answers.toString());
    }

    /** An SSL error arriving while another's dialog shows is cancelled, and the first still answered. */
    @Test
    public void sslErrorWhileDialogShowsIsCancelled() throws Exception {
        WebView web = page();
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new Ssl("first"), null);
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new Ssl("second"), null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("second cancel first proceed ", answers.toString());
    }

    /** A resubmission closed with back is not resent, and the next one asks again. */
    @Test
    public void resubmissionClosedWithBackAsksAgain() throws Exception {
        WebView web = page();
        Handler page = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.append(msg.obj).append(' ');
            }
        };
        shadowOf(web).getWebViewClient().onFormResubmission(web,
                page.obtainMessage(0, "first-dont"), page.obtainMessage(0, "first-resend"));
        back();
        shadowOf(web).getWebViewClient().onFormResubmission(web,
                page.obtainMessage(0, "second-dont"), page.obtainMessage(0, "second-resend"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first-dont second-resend ", answers.toString());
    }

    /** A location prompt closed with back tells the page no. */
    @Test
    public void locationPromptClosedWithBackDeclines() throws Exception {
        WebView web = page();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example.com/",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        answers.append(origin).append(' ').append(allow);
                    }
                });
        back();
        assertEquals("https://maps.example.com/ false", answers.toString());
    }

    private static WebView page() throws Exception {
        Activity browser = StartApp.launch(true);
        StartApp.type(browser, "example.com");
        return StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
    }

    /** Presses back on the dialog showing, and returns it. */
    private static Dialog back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
