/*
 * Builds the per-request session parameters: a new-user flag and a session id kept in settings.
 * The id is regenerated whenever the current new-user state differs from the last saved state, or
 * when no id is stored yet.
 */
package org.obvabex.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import org.obvabex.common.utils.HashUtils;
import org.obvabex.common.utils.SettingStore;
import org.obvabex.common.utils.UserState;

/**
 * 通用参数配置
 */
public final class SessionInfo {

    /** 创建请求访问服务器需用到的 session 参数 */
    public static HashMap<String, String> buildSessionParams(Context context) {
        HashMap<String, String> sessionParams = new HashMap<String, String>();

        boolean newUserCurrent = UserState.isNewUser(context);
        sessionParams.put("psrs", newUserCurrent ? "1" : "0");

        // 上次保存的状态和id
        boolean savedNewUser = SettingStore.getBoolean(context, "pscce");
        String sessionId = SettingStore.getString(context, "pscci");

        // 状态变化时重新生成id
        boolean reset = false;
        // Example: saved state false and current state true give a fresh id and save true, so the
        // next call with the same state reuses that id.
        if (savedNewUser != newUserCurrent) {
            sessionId = generateId();
            reset = true;
            SettingStore.setBoolean(context, "pscce", newUserCurrent);
        }

        // id为空时生成新的id
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = generateId();
            reset = true;
        }

        // 保存id
        if (reset) {
            SettingStore.setString(context, "pscci", sessionId);
        }

        sessionParams.put("psri", sessionId);

        return sessionParams;

    }

    /**
     * A random UUID passed through HashUtils.hash, so each call gives a new value.
     */
    private static String generateId() {
        return HashUtils.hash(UUID.randomUUID().toString());
    }
}
