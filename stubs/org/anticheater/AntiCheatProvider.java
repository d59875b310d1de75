// Stand-in for the anti-cheat SDK's device-check delegate type (org.anticheater.AntiCheatProvider),
// implemented by the app.
package org.anticheater;

import android.content.Context;

public abstract class AntiCheatProvider {
    public abstract void setData(String key, String data);

    public abstract void go(Context context, String name, String extra);
}
