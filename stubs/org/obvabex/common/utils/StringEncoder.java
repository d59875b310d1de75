// Stand-in for the maker's common library StringEncoder: encodes a secret with the same hash as
// HashUtils, so a pattern saved with encode matches HashUtils.hash of the same pattern.
package org.obvabex.common.utils;

public final class StringEncoder {
    public static String encode(String text) {
        return HashUtils.hash(text);
    }
}
