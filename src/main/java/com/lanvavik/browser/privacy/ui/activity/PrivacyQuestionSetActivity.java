/*
 * Lets the user either record a date as a privacy answer or check an entered date against the
 * stored one, with the mode chosen by the key_open_type extra (1 to set, 2 to verify). onCreate
 * runs the GDPR hooks and c_2.f first, then wires three date fields whose focus advances day,
 * month, year and whose hints hide while focused. The title bar's save button reads the fields
 * through readInputs and parses them with parseInputDate. It then either saves the resulting Date
 * string through PrivacyPrefs or compares it with the stored answer, opening PatternActivity on a
 * match.
 */
package com.lanvavik.browser.privacy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.privacy.common.PrivacyPrefs;
import com.lanvavik.browser.utils.DefaultBrowserUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.c_2;
import com.zalrelin.manager.GDPRActivityHook;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.obvabex.common.e.h_2;

/**
 * The page for setting privacy question.
 */
public class PrivacyQuestionSetActivity extends PrivacyBaseActivity {
    /**
     * Shown only in verify mode (2); questionSetNotation is its set-mode (1) counterpart, and
     * onCreate toggles the pair once after reading the intent.
     */
    private TextView questionFindNotation;
    private LinearLayout questionSetNotation;
    EditText yearInput;
    EditText monthInput;
    EditText dayInput;

    /**
     * Snapshot of the three fields taken by readInputs and read by isDateValid and parseInputDate;
     * each stays null until readInputs first runs.
     */
    private String yearText;
    private String monthText;
    private String dayText;

    // 1 = set the question, 2 = verify the answer
    int openType;

    /**
     * Set when onCreate leaves early because of the GDPR checks or c_2.f, before any layout is
     * inflated.
     */
    private boolean redirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The local check runs only if the global one passes, so both must succeed to continue.
        boolean canReadLocation = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        boolean gdprOk = GDPRActivityHook.GDPRGlobalCheckInActivity(this, this.getIntent(), canReadLocation, this.getClass().getName());
        if (gdprOk) {
            gdprOk = GDPRActivityHook.GDPRLocalCheckInActivity(this, this.getIntent(), canReadLocation, this.getClass().getName());
        }

        // super.onCreate is still called on each early exit because Android throws if an
        // activity's onCreate skips it; no views or listeners exist afterwards.
        if (!gdprOk) {
            redirected = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A nonzero result from c_2.f finishes the activity right after creation.
        if (c_2.f(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_question_set_layout);

        final Intent intent = getIntent();
        // Sets openType, which the save handler and the visibility block below both read; a null
        // intent finishes the activity instead.
        readIntent(intent);

        final TitleBar titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.setRightImageSrc(R.drawable.save_icon);

        // back image button
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Mode 1 needs a strict isDateValid pass before parsing, while mode 2 parses directly. Any
        // other openType, including -1 for a missing extra, makes the click do nothing.
        findViewById(R.id.right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openType == 1) {
                    if (isDateValid()) {
                        readInputs();
                        final Date inputDate = parseInputDate();
                        if (null != inputDate && inputDate instanceof Date) {
                            final String dataStr = inputDate.toString();
                            // The saved answer is the Date.toString of the parsed instant, so
                            // verify mode must rebuild the same string from the same three fields
                            // for a match.
                            PrivacyPrefs.getInstance().saveAnswer(dataStr);

                            showToast(getString(R.string.privacy_set_privacy_question_saved_success));
                            finish();
                        }
                    } else {
                        //如果选择的日期不正确：如月份、年或者不符合格式。
                        showToast(getString(R.string.privacy_set_privacy_question_error_format_message));
                    }
                } else if (openType == 2) {
                    readInputs();

                    final Date inputDate = parseInputDate();
                    if (null != inputDate && inputDate instanceof Date) {
                        final String dataStr = inputDate.toString();
                        // The stored answer is compared with both this value and the plain string
                        // below, so an answer stored in either form verifies.
                        final String dataStrMd5 = h_2.a(dataStr);

                        final String privacyQuestionAnswer = PrivacyPrefs.getInstance().getAnswer();
                        // 如果安全问题的答案不为空
                        if (!TextUtils.isEmpty(privacyQuestionAnswer)) {
                            // 与处理后的答案比对
                            if (privacyQuestionAnswer.equals(dataStrMd5)) {
                                goToPatternSetup();
                                return;
                            } else if (privacyQuestionAnswer.equals(dataStr)) {
                                // 与明文答案比对，并重新保存答案
                                PrivacyPrefs.getInstance().saveAnswer(dataStr);
                                goToPatternSetup();
                                return;
                            }
                        }

                        // Reached when no answer is stored or neither form matches; a parse
                        // failure instead toasts inside parseInputDate and skips this line.
                        showToast(getString(R.string.privacy_set_privacy_question_verify_error));
                    }
                }
            }
        });

        yearInput = (EditText) findViewById(R.id.year);
        monthInput = (EditText) findViewById(R.id.month);
        dayInput = (EditText) findViewById(R.id.day);
        questionFindNotation = (TextView) findViewById(R.id.question_find_notation);
        questionSetNotation = (LinearLayout) findViewById(R.id.question_set_notation);

        // Only modes 1 and 2 change visibility; for other values both notations keep their layout
        // defaults.
        if (openType == 1) {
            questionFindNotation.setVisibility(View.GONE);
            questionSetNotation.setVisibility(View.VISIBLE);

        } else if (openType == 2) {
            questionFindNotation.setVisibility(View.VISIBLE);
            questionSetNotation.setVisibility(View.GONE);
        }


        // Once the day field holds two characters, focus jumps to the month field.
        dayInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 2) monthInput.requestFocus();
            }
        });
        monthInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing 1 keeps focus, since 10 to 12 remain possible; typing 3, or a
                // second digit after 1, moves to the year field. The empty check runs first
                // because parseInt throws on an empty string.
                if (s.length() == 0) return;
                int monthNum = Integer.parseInt(s.toString());
                if ((s.length() == 1 && monthNum > 1) || s.length() > 1) {
                    yearInput.requestFocus();
                }
            }
        });

        // Each of the three fields clears its hint while focused and restores its string-resource
        // hint on leaving only if it is still empty.
        dayInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//获得焦点
                    dayInput.setHint("");
                }

                if (!hasFocus) {//失去焦点
                    String content = dayInput.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        dayInput.setHint(getString(R.string.privacy_question_hint_day));
                    }
                }
            }
        });

        monthInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//获得焦点
                    monthInput.setHint("");
                }

                if (!hasFocus) {//失去焦点
                    String content = monthInput.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        monthInput.setHint(getString(R.string.privacy_question_hint_month));
                    }
                }
            }
        });

        yearInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//获得焦点
                    yearInput.setHint("");
                }

                if (!hasFocus) {//失去焦点
                    String content = yearInput.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        yearInput.setHint(getString(R.string.privacy_question_hint_year));
                    }
                }
            }
        });


        // Starts input at the day field, the first step of the day, month, year focus chain.
        DefaultBrowserUtils.showKeyboard(dayInput);
    }

    /**
     * Replacing the stored intent makes later getIntent calls return it, and openType is reread
     * because the save handler checks it on each click.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        readIntent(intent);
    }

    private void readIntent(Intent intent) {
        if (null == intent) {
            finish();
            return;
        }

        // A missing extra yields -1, which matches neither mode.
        openType = intent.getIntExtra("key_open_type", -1);
    }

    /**
     * True only when all three fields are non-empty, the month is at most 12, the year has exactly
     * four characters and a non-lenient parse succeeds. Example: 1990/02/30 passes the first
     * checks but the strict parse rejects day 30 in February, so the result is false.
     */
    final boolean isDateValid() {
        boolean isValid = false;
        readInputs();

        // Short-circuit order lets parseInt see monthText only after the emptiness checks.
        if (!TextUtils.isEmpty(yearText) && !TextUtils.isEmpty(monthText) && !TextUtils.isEmpty(dayText)
                && Integer.parseInt(monthText) <= 12 && yearText.length() == 4) {
            DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            format.setLenient(false);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // Only success matters; the parsed value is discarded and any exception leaves
                // isValid false.
                format.parse(yearText + "/" + monthText + "/" + dayText);
                isValid = true;
            } catch (Exception e) {
                // ignore
            }
        }

        return isValid;
    }

    final void goToPatternSetup() {
        showToast(getString(R.string.privacy_set_privacy_question_verify_success));
        Intent goIntent = new Intent(PrivacyQuestionSetActivity.this, PatternActivity.class);
        // CLEAR_TOP brings an existing PatternActivity forward and closes activities above it;
        // this activity then finishes itself.
        goIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goIntent.putExtra("key_pattern_set_type", 1);
        startActivity(goIntent);
        finish();
    }

    final void readInputs() {
        yearText = yearInput.getText().toString();
        monthText = monthInput.getText().toString();
        dayText = dayInput.getText().toString();
    }

    /**
     * Parses the text last captured by readInputs using the default lenient mode, so out-of-range
     * parts roll over, e.g. 2020/13/01 yields 2021/01/01. On failure it shows the mode's error
     * toast and returns null, which both callers check.
     */
    final Date parseInputDate() {
        Date date = null;
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = format.parse(yearText + "/" + monthText + "/" + dayText);
        } catch (Exception e) {
            if (openType == 1) {
                showToast(getString(R.string.privacy_set_privacy_question_saved_error));
            } else if (openType == 2) {
                showToast(getString(R.string.privacy_set_privacy_question_verify_error));
            }
            e.printStackTrace();
        }
        return date;
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty TextWatcher so subclasses override only the callback they need.
     */
    public abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
