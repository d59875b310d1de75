/*
 * Edits a bookmark's name and URL received as intent extras, showing both in text fields with the
 * keyboard open on the name. Saving goes through SaveClickListener, which validates the fields,
 * sets saveRequested and calls finish. finish then returns the trimmed values with RESULT_OK.
 * Closing any other way returns no data, so the caller keeps the old bookmark.
 */
package com.lanvavik.browser.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.utils.DefaultBrowserUtils;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

public class EditActivity extends ThemeBaseActivity {
    EditText nameInput;
    EditText urlInput;
    /**
     * Set only by SaveClickListener after both fields pass validation; finish reads it to decide
     * whether to return data.
     */
    boolean saveRequested = false;
    private TextView saveButton;
    private boolean gdprBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Same gate sequence as the bookmark screen; on failure the screen stays without a layout
        // or fields.
        boolean isGDPRCountry = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), isGDPRCountry, getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), isGDPRCountry, getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (CoreUtils.getActivityState(this) != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_bookmark_activity);
        String name = getIntent().getStringExtra("com.lanvavik.browser.EDIT.name");
        String url = getIntent().getStringExtra("com.lanvavik.browser.EDIT.url");
        // An empty or missing name or URL closes the screen at once; saveRequested is still false,
        // so finish does not read the fields.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        View backIcon = findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.finish();
            }
        });
        nameInput = (EditText) findViewById(R.id.edit_name);
        nameInput.setText(name);
        urlInput = (EditText) findViewById(R.id.edit_url);
        urlInput.setText(url);

        saveButton = (TextView) findViewById(R.id.right_text);
        saveButton.setText(getApplicationContext().getResources().getString(R.string.save_text));
        saveButton.setTextColor(getResources().getColor(R.color.titlebar_btn_text_color));
        // The listener reads nameInput and urlInput from this activity, so both are assigned
        // before it can fire.
        saveButton.setOnClickListener(new SaveClickListener(EditActivity.this));
        DefaultBrowserUtils.showKeyboard(nameInput);
    }

    @Override
    protected void onDestroy() {
        if (gdprBlocked) {
            super.onDestroy();
        } else {
            super.onDestroy();
        }

    }

    @Override
    public void finish() {
        // Values go back under the same extra keys used for input and are trimmed, so " Home " is
        // returned as "Home".
        if (saveRequested) {
            Intent data = new Intent();
            data.putExtra("com.lanvavik.browser.EDIT.name", nameInput.getText().toString()
                    .trim());
            data.putExtra("com.lanvavik.browser.EDIT.url", urlInput.getText().toString()
                    .trim());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
