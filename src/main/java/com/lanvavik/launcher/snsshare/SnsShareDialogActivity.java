package com.lanvavik.launcher.snsshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Offers the subject given in extra_sns_subject to the apps that take shared text, then closes.
 */
public class SnsShareDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String subject = getIntent().getStringExtra("extra_sns_subject");
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, subject);
        startActivity(Intent.createChooser(intent, subject));
        finish();
    }
}
