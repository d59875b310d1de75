/*
 * Shows the gesture lock screen for the privacy space in one of two modes: setting a new pattern
 * by drawing it twice, or unlocking by matching the saved one. onCreate first runs the GDPR and
 * block checks, then wires the views and passes the intent to handleIntent. handleIntent picks the
 * mode from the key_pattern_set_type extra and installs the matching ApusLockView listener. Both
 * modes end in onPatternUnlocked, which clears the should-lock flag and closes this screen.
 * Leaving without success goes through exitPattern, which either clears the flag for type 2 or
 * finishes every tracked privacy activity.
 */
package com.lanvavik.browser.privacy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.privacy.common.PrivacyActivityStack;
import com.lanvavik.browser.privacy.common.PrivacyPrefs;
import com.lanvavik.browser.privacy.ui.widget.ApusLockView;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.BrowserSettings;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import org.obvabex.common.util.HashUtils;

/**
 * 手势密码主页面(设置/修改/解锁).
 */
public class PatternActivity extends ThemeBaseActivity {
    ApusLockView lockView;
    /**
     * 提示文字
     */
    private TextView noticeView;
    /**
     * 找回密码按钮
     */
    private TextView findPatternView;
    /**
     * 是否为夜间模式
     */
    private boolean isDarkTheme;
    private FrameLayout circleBg;
    /**
     * The first valid pattern drawn in set mode. The second draw must equal it before anything is
     * saved.
     */
    private String firstPattern;
    /**
     * 如果是设置手势密码，是否已经画了一遍手势密码
     */
    private boolean firstPatternDrawn;
    /**
     * 手势密码页面的打开类型
     */
    private int setType;
    private TitleBar titleBar;
    // Set when the GDPR checks stop the normal setup in onCreate.
    private boolean gdprBlocked;

    @Override
    protected void onCreate(Bundle bundle) {
        // Each failed check still calls super.onCreate but skips inflating the layout, which
        // leaves the view fields null. gdprBlocked records this so onNewIntent does not touch
        // those views.
        final boolean shouldCheck = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), shouldCheck, getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(bundle);
            return;
        }

        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), shouldCheck,
                getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(bundle);
            return;
        }

        // A non-zero block state also closes the screen at once.
        if (CoreUtils.getBlockState(this) != 0) {
            gdprBlocked = true;
            super.onCreate(bundle);
            super.finish();
            return;
        }

        super.onCreate(bundle);
        // set content
        setContentView(R.layout.pattern_layout);
        isDarkTheme = AppSettings.getInstance(this).nightMode;
        // init variables
        circleBg = (FrameLayout) findViewById(R.id.circle_bg);
        titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.setBackgroundColor(Color.parseColor("#1084ce"));
        titleBar.setBackIconColor(Color.WHITE);
        ((TextView) findViewById(R.id.title)).setTextColor(Color.WHITE);
        // The back icon leaves the same way as the system back key, through exitPattern.
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPattern();
            }
        });
        lockView = (ApusLockView) findViewById(R.id.lock_view);
        noticeView = (TextView) findViewById(R.id.notice_textview);
        findPatternView = (TextView) findViewById(R.id.find_pattern_textview);
        findPatternView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any half-drawn pattern first. An empty stored answer means no security
                // question was set, so only a toast appears. Otherwise the question screen opens
                // with open type 2 and with the lock-state-check extra set to false.
                lockView.clearPattern();
                PrivacyPrefs privacyPref = PrivacyPrefs.getInstance();
                String answer = PrivacyPrefs.getAnswer();
                boolean bEmpty = TextUtils.isEmpty(answer);

                if (bEmpty) {
                    String strToast = PatternActivity.this.getResources().getString(R.string.privacy_set_privacy_question) + " >.< ";
                    UiUtils.showToast(PatternActivity.this, strToast);
                } else {
                    Intent intent = new Intent(PatternActivity.this, PrivacyQuestionSetActivity.class);
                    intent.putExtra("key_open_type", 2);
                    intent.putExtra(PrivacyBaseActivity.shouldCheckLockStateExtra, false);
                    PatternActivity.this.startActivity(intent);
                }
            }
        });
        // Set-mode progress starts empty here. handleIntent does not reset it, so a later intent
        // into set mode continues from the step already reached.
        firstPatternDrawn = false;
        firstPattern = "";
        lockView.setTactileFeedbackEnabled(false);
        if (isDarkTheme) {
            circleBg.setBackgroundResource(R.drawable.dark_circle);
        } else {
            circleBg.setBackgroundResource(R.drawable.white_circle);
        }
        handleIntent(getIntent());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitPattern();
    }

    /**
     * 退出手势密码.
     */
    final void exitPattern() {
        Intent intent = this.getIntent();
        // Reads the type from the current intent, which onNewIntent replaces, so it reflects the
        // latest launch. Type 2 only clears the should-lock flag and closes this screen. Any other
        // value, including -1 when the extra is absent, also finishes all tracked privacy
        // activities.
        int setType = intent.getIntExtra("key_pattern_set_type", -1);
        if (setType == 2) {// 还原lock状态
            PrivacyPrefs privacyPref = PrivacyPrefs.getInstance();
            privacyPref.setShouldLock(false);
        } else {
            PrivacyActivityStack.finishAll();
        }

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before the blocked check, so exitPattern still sees the newest extras
        // even when the views were never set up.
        setIntent(intent);
        if (gdprBlocked) {
            return;
        }
        handleIntent(intent);
    }

    /**
     * 处理intent
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
        }
        // -1 means no type was given: set mode when no pattern is saved yet, unlock mode
        // otherwise. Types 1 and 2 force set mode and 3 forces unlock mode. Any other value
        // installs no listener, so drawing has no effect.
        setType = intent.getIntExtra("key_pattern_set_type", -1);
        if (setType == -1) {
            if (TextUtils.isEmpty(BrowserSettings.getInstance(context).savedPattern)) {// 尚未设置
                setupSetMode();
            } else {// 已经设置过手势密码
                showUnlockMode();
            }
        } else if ((1 == setType) || (2 == setType)) {
            setupSetMode();
        } else if (3 == setType) {// 解锁
            showUnlockMode();
        }
    }


    /**
     * setting页面手势设置、修改监听
     */
    private void setupSetMode() {
        titleBar.setTitleText(getString(R.string.pattern_activity_set_label));
        findPatternView.setVisibility(View.INVISIBLE);
        noticeView.setText(getString(R.string.lockview_set_pattern));
        lockView.setOnPatternListener(new ApusLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(String pattern) {
                // A pattern under 4 characters is rejected at either step without changing
                // firstPatternDrawn. For example, a length-3 draw on the second pass leaves the
                // screen still waiting for confirmation, and the view clears after 500 ms.
                if (pattern.length() < 4) {
                    noticeView.setText(getString(R.string.lockview_set_pattern_invalid));
                    showWrongState();
                    resetLockViewDelayed();
                } else {
                    // The first pass stores the pattern and switches the prompt to ask for it
                    // again.
                    if (!firstPatternDrawn) {// 第1遍
                        firstPattern = pattern;
                        showCorrectState();
                        firstPatternDrawn = true;
                        noticeView.setText(getString(R.string.lockview_set_pattern_again));
                        titleBar.setTitleText(getString(R.string.pattern_activity_lock_label));
                    } else {// 第2遍
                        // A match saves the pattern and unlocks. A mismatch shows the error but
                        // keeps firstPattern, so the user must redraw that same first pattern
                        // rather than start over.
                        if (pattern.equals(firstPattern)) {
                            showCorrectState();
                            BrowserSettings.getInstance(context).setSavedPattern(pattern);
                            Toast.makeText(PatternActivity.this, getString(R.string.lockview_set_pattern_success_toast), Toast.LENGTH_SHORT).show();
                            onPatternUnlocked();
                        } else {
                            showWrongState();
                            noticeView.setText(getString(R.string.lockview_pattern_error));
                        }
                    }
                }
            }
        });
    }

    /**
     * 再次进入手势密码页面监听
     */
    private void showUnlockMode() {
        setTitle(getString(R.string.pattern_activity_lock_label));
        findPatternView.setVisibility(View.VISIBLE);
        noticeView.setText(getString(R.string.lockview_title_unlock));
        titleBar.setTitleText(getString(R.string.pattern_activity_lock_label));

        lockView.setOnPatternListener(new ApusLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(String pattern) {
                // The drawn pattern is hashed before comparing, so this branch matches when the
                // stored value is that hash.
                String savedPattern = BrowserSettings.getInstance(context).savedPattern;
                if (HashUtils.hash(pattern).equals(savedPattern)) {// 与已保存的哈希值一致
                    onPatternUnlocked();
                } else if (HashUtils.hash(pattern).equals(HashUtils.hash(savedPattern))) { // 已保存的是未哈希的手势，重新保存
                    onPatternUnlocked();
                    BrowserSettings.getInstance(context).setSavedPattern(savedPattern);
                } else {
                    showWrongState();
                    noticeView.setText(getString(R.string.lockview_pattern_error));
                }
            }
        });
    }

    /**
     * 解锁成功
     */
    private void onPatternUnlocked() {
        // Stores false for should-lock, which isShouldLock then reports until it is set again. It
        // closes only this activity, unlike exitPattern.
        PrivacyPrefs privacyPrefs = PrivacyPrefs.getInstance();
        privacyPrefs.setShouldLock(false);
        finish();
    }

    /**
     * 手势密码响应正确
     */
    private void showCorrectState() {
        lockView.setDisplayMode(ApusLockView.DisplayMode.Correct);
        resetLockViewDelayed();
    }

    /**
     * 手势密码响应错误
     */
    private void showWrongState() {
        lockView.setDisplayMode(ApusLockView.DisplayMode.Wrong);
        resetLockViewDelayed();
    }

    /**
     * 锁屏试图delay事件处理
     */
    private void resetLockViewDelayed() {
        // The Handler posts to the looper of the calling thread. The pattern clears after 500 ms,
        // so the correct or wrong colouring stays visible for that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lockView.clearPattern();
            }
        }, 500L);
    }
}
