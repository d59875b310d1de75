// Stand-in for the anti-cheat SDK (org.anticheater.AntiCheater): keeps the app's device-check delegate.
package org.anticheater;

public final class AntiCheater {
    private static AntiCheatProvider delegate;

    public static void setShumengDelegate(AntiCheatProvider provider) {
        delegate = provider;
    }
}
