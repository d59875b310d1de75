/*
 * Adapter that forwards the provider's setData and go calls unchanged to the static methods of the
 * imported Main class, adding no logic of its own.
 */
package com.selvivo.browser.sdk;

import android.content.Context;

import cn.shuzilm.core.Main;

public final class AntiCheatAdapter extends org.anticheater.AntiCheatProvider {
    public AntiCheatAdapter() {
    }

    @Override
    public final void setData(String key, String data) {
        Main.setData(key, data);
    }

    @Override
    public final void go(Context context, String name, String extra) {
        Main.go(context, name, extra);
    }
}
