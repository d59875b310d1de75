// Stand-in for the consent SDK's answer handle for an app's own permission dialog
// (com.zalrelin.manager.CustomResult).
package com.zalrelin.manager;

import android.content.Context;

import java.util.ArrayList;

import com.zalrelin.manager.api.SimpleGdprModule;

public final class CustomResult {
    private final Context context;

    CustomResult(Context context) {
        this.context = context;
    }

    /**
     * Records the user's agreement to every data item of the modules.
     */
    public void agree(ArrayList<SimpleGdprModule> modules) {
        GdprManager.setStatus(context, modules, 1);
    }
}
