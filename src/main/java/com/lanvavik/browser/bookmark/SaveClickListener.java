/*
 * Validates the bookmark editor before saving. The trimmed name must be non-empty and free of
 * every character in a set of ASCII and full-width punctuation, and the trimmed URL must be
 * non-empty. Any failure shows the same invalid-name toast and keeps the editor open; success sets
 * saveRequested and closes the editor so finish returns the values.
 */
package com.lanvavik.browser.bookmark;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SaveClickListener implements View.OnClickListener {

    private final EditActivity activity;

    SaveClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String name = activity.nameInput.getText().toString().trim();
        // The whole pattern is one bracketed character class, so find succeeds on any single
        // listed character anywhere: "example.com" is rejected for its dot, while "My Site" passes
        // because a space is not in the set.
        String pattern = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(name);
        if (!TextUtils.isEmpty(name)) {
            if (m.find()) {
                UiUtils.showToast(activity.context, activity.context
                        .getString(R.string.toast_invalid_name), Toast.LENGTH_LONG);
                return;
            }
        } else {
            UiUtils.showToast(activity.context, activity.context
                    .getString(R.string.toast_invalid_name), Toast.LENGTH_LONG);
            return;
        }
        // The URL is only checked for emptiness, not for form.
        String url = activity.urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            UiUtils.showToast(activity.context, activity.context
                    .getString(R.string.toast_invalid_name), Toast.LENGTH_LONG);
            return;
        }

        activity.saveRequested = true;
        activity.finish();
    }
}
