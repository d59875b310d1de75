// Stand-in for the maker's common library name org.obvabex.common.util.HashUtils; the same hash as
// org.obvabex.common.utils.HashUtils.
package org.obvabex.common.util;

public final class HashUtils {
    public static String hash(String text) {
        return org.obvabex.common.utils.HashUtils.hash(text);
    }
}
