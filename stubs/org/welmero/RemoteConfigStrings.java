// Stand-in for the remote-config SDK's string lookup (org.welmero.RemoteConfigStrings); the same
// lookup as RemoteProps.
package org.welmero;

public final class RemoteConfigStrings {
    public static String getString(String key, String defValue) {
        return RemoteProps.get(key, defValue);
    }
}
