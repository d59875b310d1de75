// Stand-in for the maker's common library hash helper under its shipped name org.obvabex.common.e.h_2;
// the same hash as HashUtils.
package org.obvabex.common.e;

import org.obvabex.common.utils.HashUtils;

public final class h_2 {
    public static String a(String text) {
        return HashUtils.hash(text);
    }
}
