/*
 * Renames a download by editing only its base name while the original extension is held aside.
 * onCreate reads the name, id and path from intent extras and finishes at once if the name is
 * empty. It then splits off the extension, preselects the remaining text and shows the keyboard.
 * On save, the trimmed text is rejected with a toast if it contains a listed character, is empty,
 * or starts with a dot. Otherwise, with no id (-1) the full name is stored in string preferences;
 * with an id, the file is renamed on disk and its download row updated. The activity finishes
 * after any accepted save, whether or not the rename took place.
 */
package com.lanvavik.browser.download_v2;

import android.content.ContentValues;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apollo.downloadlibrary.DownloadManager;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.sp.BrowserSettings;
import com.lanvavik.browser.sp.StringPrefs;
import com.lanvavik.browser.utils.BrowserUtils;
import com.lanvavik.browser.utils.FileNameUtils;
import com.lanvavik.browser.utils.KeyboardUtils;

import java.io.File;
import java.util.regex.Pattern;

import org.chromium.content.R;

public class EditDownloadFileNameActivity extends ThemeBaseActivity {
    private ImageView backButton;
    private EditText editView;
    private TextView saveText;

    /**
     * Stays -1 when the extra is absent. On save, -1 selects the preference path instead of
     * renaming a file.
     */
    private long fileId;
    private String filePath;
    /**
     * Kept out of the edited text and rejoined with "." when the new name is built.
     */
    private String extension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_field_time_picker_dialog);

        String fileName = getIntent().getStringExtra("param_file_name");
        fileId = getIntent().getLongExtra("param_file_id", -1);
        filePath = getIntent().getStringExtra("param_file_path");

        if (TextUtils.isEmpty(fileName)) {
            finish();
            return;
        }

        editView = (EditText) findViewById(com.apus.web.browser.pro.R.id.edit_view);
        backButton = (ImageView) findViewById(com.apus.web.browser.pro.R.id.back_icon);
        FrameLayout editLayout = (FrameLayout) findViewById(com.apus.web.browser.pro.R.id.edit_layout);
        saveText = (TextView) findViewById(com.apus.web.browser.pro.R.id.right_text);

        if (BrowserSettings.getInstance(baseContext).nightMode) {
            editLayout.setBackgroundColor(Color.parseColor("#33ffffff"));
        } else {
            editLayout.setBackgroundColor(Color.parseColor("#11333333"));
        }

        extension = FileNameUtils.getExtension(fileName);
        if (!TextUtils.isEmpty(extension)) {
            // If getExtension gives "pdf" for "report.pdf", the index is 7 and substring(0, 6)
            // yields "report", dropping the character just before the extension. An index of 0
            // leaves the name whole.
            int extPosIndex = fileName.lastIndexOf(extension);

            if (extPosIndex > 0) {
                fileName = fileName.substring(0, extPosIndex - 1);
            }
        }
        editView.setText(fileName);

        saveText.setText(getApplicationContext().getResources().
                getString(com.apus.web.browser.pro.R.string.save_text));
        saveText.setTextColor(getResources().
                getColor(com.apus.web.browser.pro.R.color.dark_blue));

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = editView.getText().toString().trim();
                // A single character from this class anywhere in the trimmed text rejects it, with
                // the same toast as an empty name.
                Pattern p = Pattern.compile("[`!@#$%^&*+=|':;',\\\\[\\\\]./?！@#￥%……&*（）——+|【】‘；：”“’。，、？]");
                if (editText != null && p.matcher(editText).find()) {
                    BrowserUtils.showToast(baseContext,
                            baseContext.getString(com.apus.web.browser.pro.R.string.toast_invalid_file_name), Toast.LENGTH_LONG);
                } else if (editText == null || "".equals(editText) || editText.startsWith(".")) {
                    BrowserUtils.showToast(baseContext,
                            baseContext.getString(com.apus.web.browser.pro.R.string.toast_invalid_file_name), Toast.LENGTH_LONG);
                } else {
                    // With no download id there is no file to rename, so the name with its
                    // extension is stored under a temporary preference key.
                    if (fileId == -1) {
                        if (!TextUtils.isEmpty(extension)) {
                            StringPrefs.putString(getApplicationContext(),
                                    "sp_edit_download_file_name_temp", editText + "." + extension);
                        } else {
                            StringPrefs.putString(getApplicationContext(),
                                    "sp_edit_download_file_name_temp", editText);
                        }
                    } else {
                        if (filePath != null) {
                            Uri uri = Uri.parse(filePath);
                            String path = uri.getPath();

                            File sourceFile = new File(path);

                            if (sourceFile.exists()) {
                                String parent = sourceFile.getParent();

                                String newName = TextUtils.isEmpty(extension) ? editText : editText + "." + extension;
                                File newFile = new File(parent + File.separator + newName);
                                // The rename is only attempted when no file already has the new
                                // name, so an existing file is never replaced. If it fails, the
                                // database is left alone and the activity still finishes without a
                                // message.
                                boolean success = !newFile.exists() && sourceFile.renameTo(newFile);
                                if (success) {
                                    DownloadManager db = DownloadManager.getInstance(baseContext);
                                    ContentValues values = new ContentValues();
                                    values.put("title", newName);
                                    values.put("_data", newFile.getPath());
                                    values.put("scanned", Integer.valueOf(0));
                                    // Updates the title, the _data path and scanned = 0 only on
                                    // the row whose id equals fileId, using the manager's id
                                    // helpers for both the where clause and its arguments.
                                    db.resolver.update(db.baseUri, values,
                                            DownloadManager.getWhereClauseForIds(new long[]{fileId}),
                                            DownloadManager.getWhereArgsForIds(new long[]{fileId}));
                                }
                            }
                        }
                    }
                    finish();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Selecting the whole base name means the first keystroke replaces it; the extension is
        // not part of the text, so it cannot be edited.
        editView.requestFocus();
        String textString = editView.getText().toString();
        if (textString != null) {
            Selection.setSelection(editView.getEditableText(), 0, textString.length());
        }
        KeyboardUtils.showKeyboard(editView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
