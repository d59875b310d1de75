package com.lanvavik.browser.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvavik.browser.main.ApusBrowserActivity;

/**
 * Entry point of the home-screen shortcuts: hands the page url on to the browser and closes.
 */
public class ShortcutEnterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_VIEW, getIntent().getData(), this, ApusBrowserActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
