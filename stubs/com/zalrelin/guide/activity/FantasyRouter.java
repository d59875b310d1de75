// Stand-in for the consent SDK's router setup (com.zalrelin.guide.activity.FantasyRouter): gives the
// SDK the running application's context.
package com.zalrelin.guide.activity;

import android.app.Application;

import com.zalrelin.core.FantasyCore;

public final class FantasyRouter {
    public static void init(Application application) {
        FantasyCore.getInstance().context = application;
    }
}
