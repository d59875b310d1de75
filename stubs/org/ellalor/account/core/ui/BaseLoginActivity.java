// Stand-in for the sign-in SDK's login screen (org.ellalor.account.core.ui.BaseLoginActivity). No
// sign-in service is part of this build, so the screen closes at once as cancelled.
package org.ellalor.account.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BaseLoginActivity extends Activity {
    public static void start(Context context) {
        Intent intent = new Intent(context, BaseLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
