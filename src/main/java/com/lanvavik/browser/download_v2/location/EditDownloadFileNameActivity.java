/*
 * Lets the user rename a pending download: the incoming name is split into an editable base name
 * and its extension, and the result is stored in preferences rather than returned to the caller.
 * Nothing is built, and the flag read by onDestroy is set, when any of the three gate checks in
 * onCreate rejects the launch. On the normal path the original name is saved once straight away,
 * and the save button overwrites it with the edited name. The stored value is always the base name
 * plus "." plus the extension whenever an extension object exists.
 */
package com.lanvavik.browser.download_v2.location;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.DefaultBrowserUtils;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.regex.Pattern;

public class EditDownloadFileNameActivity extends ThemeBaseActivity {
    private EditText fileNameEdit;
    private ImageView backIcon;
    private TextView saveButton;
    private RelativeLayout editLayout;
    /**
     * Extension kept from the incoming name; saveFileName appends it again so the user only edits
     * the base name.
     */
    private String extension;
    private boolean gdprBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean shouldBeRestrictedByGDPR = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, this.getIntent(), shouldBeRestrictedByGDPR, this.getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
        } else if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, this.getIntent(), shouldBeRestrictedByGDPR, this.getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
        } else if (CoreUtils.getRestrictionState(this) != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edit_download_file_name);

            Intent intent = getIntent();
            String fileName = intent.getStringExtra("param_file_name");
            // A launch without a usable name has nothing to edit, so the activity closes before
            // any view is looked up.
            if (fileName == null || "".equals(fileName)) {
                finish();
                return;
            }

            fileNameEdit = (EditText) findViewById(R.id.edit_view);
            backIcon = (ImageView) findViewById(R.id.back_icon);
            editLayout = (RelativeLayout) findViewById(R.id.edit_layout);
            saveButton = (TextView) findViewById(R.id.right_text);

            AppSettings appSettings = AppSettings.getInstance(context);
            // The edit box gets a translucent white tint in night mode and a faint dark tint
            // otherwise.
            if (appSettings.nightMode) {
                editLayout.setBackgroundColor(Color.parseColor("#33ffffff"));
            } else {
                editLayout.setBackgroundColor(Color.parseColor("#11333333"));
            }

            extension = FileUtils.getFileExtension(fileName);

            // strip the extension, it is shown separately and appended again on save
            if (!TextUtils.isEmpty(extension)) {
                // Uses the last occurrence so a name like "a.pdf.pdf" keeps its first "pdf"; the
                // extra -1 drops the separator before it, e.g. with "report.pdf" and an extension
                // of "pdf", the position is 7 and the base becomes "report".
                int extensionPosition = fileName.lastIndexOf(extension);
                if (extensionPosition > 0) {
                    fileName = fileName.substring(0, extensionPosition - 1);
                }
            }
            fileNameEdit.setText(fileName);
            saveButton.setText(getApplicationContext().getResources().getString(R.string.save_text));
            saveButton.setTextColor(getResources().getColor(R.color.dark_blue));

            // Stores the unchanged name before any edit, so backing out still leaves the original
            // name in the preference.
            saveFileName(fileName);

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String temp  = fileNameEdit.getText().toString().trim();
                    // The class includes '.', so any dot in the entered base name shows the
                    // invalid-name toast, e.g. "my.file".
                    Pattern p = Pattern.compile("[`!@#$%^&*+=|':;',\\[\\]./?！@#￥%……&*（）——+|【】‘；：”“’。，、？]");
                    if (temp == null || (temp != null && p.matcher(temp).find())){
                        UiUtils.showToast(context, context.getString(R.string.toast_invalid_file_name), 1);
                    }else if (temp != null && !"".equals(temp) && !temp.startsWith(".")) {
                        saveFileName(temp);
                        finish();
                        return;
                    }else {
                        UiUtils.showToast(context, context.getString(R.string.toast_invalid_file_name), 1);
                    }
                }
            });

            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            //edit
            fileNameEdit.requestFocus();
            String text = fileNameEdit.getText().toString();
            if (text != null) {
                // Selects the whole base name so that typing replaces it at once.
                Selection.setSelection(fileNameEdit.getEditableText(), 0, text.length());
            }
            DefaultBrowserUtils.showKeyboard(fileNameEdit);
        }
    }

    /**
     * save file name temporarily
     * @param name
     */
    private void saveFileName(String name) {
        // The dot is added for any non-null extension, so an empty extension would give a name
        // ending in ".".
        if (extension != null) {
            name += "." + extension;
        }
        DefaultPrefs.setString(getApplicationContext(), "sp_edit_download_file_name_temp", name);
    }

    @Override
    protected void onDestroy() {
        if (gdprBlocked) {
            super.onDestroy();
        } else {
            super.onDestroy();
        }
    }
}
