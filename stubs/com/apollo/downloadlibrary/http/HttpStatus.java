// Stands in for com.apollo.downloadlibrary.http.HttpStatus of the maker's download library (not served).
package com.apollo.downloadlibrary.http;

public final class HttpStatus {
    /** True for a client (4xx) or server (5xx) error status. */
    public static boolean isError(int code) {
        return code >= 400 && code < 600;
    }
}
