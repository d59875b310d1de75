/*
 * Copies the session parameters built by SessionInfo onto an outgoing HTTP request, one header per
 * map entry.
 */
package org.obvabex;

import android.content.Context;

import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

import org.obvabex.common.SessionInfo;

/**
 * 网络请求Header相关的数据
 */
public final class RequestHeaders {
    public static void applyCommonHeaders(Context context, HttpUriRequest request) {
        Map<String, String> sessionParams = SessionInfo.buildSessionParams(context);
        for (Map.Entry<String, String> entry : sessionParams.entrySet()) {
            // addHeader appends rather than replaces, so calling this twice on one request gives
            // duplicate headers.
            request.addHeader(entry.getKey(), entry.getValue());
        }
    }
}
