/*
 * Holds the content URI that DownloadProvider2 matches to the saved_page table.
 */
package com.lanvavik.browser.provider;

import android.net.Uri;

public final class SavedPageUri {
    public static final Uri savedPageUri = Uri.parse(
            "content://com.apus.web.browser.pro.provider.download2/saved_page");
}
