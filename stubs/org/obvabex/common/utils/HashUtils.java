// Stand-in for the maker's common library hash helper (org.obvabex.common.utils.HashUtils): the MD5
// of the UTF-8 text as lower-case hex.
package org.obvabex.common.utils;

import java.security.MessageDigest;

public final class HashUtils {
    /**
     * Returns null for null input.
     */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
