/*
 * Turns a failed download item's reason code into a localized message for the user. For two codes
 * the text depends on where the item's file lies: on external storage a more specific message is
 * used, otherwise a general one.
 */
package com.lanvavik.browser.download_v2;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.apus.web.browser.pro.R;

public final class DownloadErrorHelper
{
    /**
     * Maps an item's reason to a user message. A null item gives an empty string, and unlisted
     * codes give the generic failure text.
     */
    public static String getErrorMessage(Context context, Downloads.DownloadItem item)
    {
        String message;
        if (item == null) {
            message = "";
        } else {
            switch (item.reason)
            {
                case 1002:
                    message = context.getString(R.string.download_address_error);
                    break;
                case 1006:
                {
                    // The space message names external storage or the cache depending on where the
                    // file lies.
                    message = isExternalFile(item.localUri) ? context.getString(R.string.dialog_insufficient_space_on_external)
                            : context.getString(R.string.dialog_insufficient_space_on_cache);
                    break;
                }
                case 1007:
                {
                    message = context.getString(R.string.dialog_media_not_found);
                    break;
                }
                case 1008:
                {
                    message = context.getString(R.string.dialog_cannot_resume);
                    break;
                }
                case 1009:
                {
                    // An existing file is reported only for external paths; other locations fall
                    // back to the generic failure text.
                    message = isExternalFile(item.localUri) ? context.getString(R.string.dialog_file_already_exists)
                            : context.getString(R.string.dialog_failed_body);
                    break;
                }
                case 1011:
                    message = context.getString(R.string.sever_error);
                    break;
                case 1012:
                    message = context.getString(R.string.network_unavailable);
                    break;
                default:
                    message = context.getString(R.string.dialog_failed_body);
                    break;
            }
        }
        return message;
    }

    private static boolean isExternalFile(String localUri)
    {
        boolean external = false;
        if (localUri != null) {
            Uri uri = Uri.parse(localUri);
            if (uri.getScheme().equals("file")) {
                external = uri.getPath().startsWith(Environment.getExternalStorageDirectory().getPath());
            }
        }
        return external;
    }
}
