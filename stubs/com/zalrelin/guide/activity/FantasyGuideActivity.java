// Stand-in for the consent SDK's guide screen (com.zalrelin.guide.activity.FantasyGuideActivity). The
// policy screen opens it once the user agreed: it records the agreement in the SDK, then opens the
// intent passed under "intent_key", or else the app's entry screen, and closes.
package com.zalrelin.guide.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrelin.core.FantasyAgreeReceiver;
import com.zalrelin.core.FantasyCore;

public class FantasyGuideActivity extends Activity {
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, FantasyGuideActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FantasyAgreeReceiver.agree(this);
        Intent next = getIntent().getParcelableExtra("intent_key");
        if (next == null) {
            FantasyCore.Callback callback = FantasyCore.getInstance().callback;
            next = callback != null ? new Intent().setClassName(this, callback.getEntryActivity())
                    : getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        if (next != null) {
            startActivity(next);
        }
        finish();
    }
}
