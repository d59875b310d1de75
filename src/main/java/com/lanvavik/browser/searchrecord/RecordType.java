/*
 * Integer codes for the two record kinds, search and visit; the class holds constants only.
 */
package com.lanvavik.browser.searchrecord;

public final class RecordType {

    public static final int TYPE_SEARCH = 1;

    public static final int TYPE_VISIT = 2;

    private static final int[] VALUES = {
            TYPE_SEARCH, TYPE_VISIT
    };

    protected RecordType() {

    }
}
