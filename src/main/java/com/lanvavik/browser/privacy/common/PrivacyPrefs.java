/*
 * Reads and writes the privacy space's stored flags and security-question answer through
 * LogicPrefs, always using the application context, so every method is static and needs no
 * instance. saveAnswer stores only a hash, so getAnswer returns that hash, or an empty string when
 * none was saved.
 */
package com.lanvavik.browser.privacy.common;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.prefs.LogicPrefs;

import org.obvabex.common.util.HashUtils;

/**
 * 私密空间相关偏好配置类.
 */
public class PrivacyPrefs {
    private static volatile PrivacyPrefs instance = null;

    private PrivacyPrefs() {
    }

    /**
     * 获取单例实例.
     */
    public static PrivacyPrefs getInstance() {
        // Creates the shared instance lazily under the class lock. All state lives in LogicPrefs,
        // so the instance itself carries none.
        if (instance == null) {
            synchronized (PrivacyPrefs.class) {
                instance = new PrivacyPrefs();
            }
        }
        return instance;
    }

    /**
     * 保存密码问题回答答案.
     *
     * @param answer 密码问题回答答案.
     */
    public static void saveAnswer(String answer) {
        LogicPrefs.setString(ApusBrowserApplication.appContext, "sp_key_saved_privacy_answer",
                HashUtils.hash(answer)
        );
    }

    /**
     * 获取答案.
     *
     * @return 答案.
     */
    public static String getAnswer() {
        return LogicPrefs.getString(ApusBrowserApplication.appContext, "sp_key_saved_privacy_answer", "");
    }

    /**
     * 私密空间已经打开过，不是第一次打开了.
     */
    public static void markNotFirstOpen() {
        LogicPrefs.setBoolean(ApusBrowserApplication.appContext, "sp_key_is_first_open_privacy", false);
    }

    /**
     * 私密空间是否第一次打开.
     *
     * @return 是返回true，否则返回false.
     */
    public static boolean isFirstOpenPrivacy() {
        // Defaults to true, so the privacy space counts as not yet opened until markNotFirstOpen
        // stores false.
        return LogicPrefs.getBoolean(ApusBrowserApplication.appContext,
                "sp_key_is_first_open_privacy", true);
    }

    /**
     * 设置是否需要锁定状态.
     */
    public static void setShouldLock(boolean isShouldLock) {
        LogicPrefs.setBoolean(ApusBrowserApplication.appContext,
                "sp_key_should_lock_state", isShouldLock);
    }

    /**
     * 获取锁定状态.
     *
     * @return 如果应该要锁定则返回true，否则返回false.
     */
    public static boolean isShouldLock() {
        // Defaults to true, so the answer is to lock until something stores false, as a successful
        // pattern unlock does.
        return LogicPrefs.getBoolean(ApusBrowserApplication.appContext,
                "sp_key_should_lock_state", true);
    }
}
