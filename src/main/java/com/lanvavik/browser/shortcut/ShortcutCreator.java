package com.lanvavik.browser.shortcut;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.apus.web.browser.pro.R;

/**
 * Puts a home-screen shortcut for a page. Tapping it opens the page through ShortcutEnterActivity.
 */
public final class ShortcutCreator {

    /**
     * Does nothing for an empty url or when the launcher takes no pinned shortcuts.
     */
    public static void createShortcut(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), context, ShortcutEnterActivity.class);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, url)
                .setShortLabel(TextUtils.isEmpty(title) ? url : title)
                .setIcon(IconCompat.createWithResource(context, R.drawable.logo_notify))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
