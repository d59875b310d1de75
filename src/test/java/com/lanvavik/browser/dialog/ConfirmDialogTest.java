package com.lanvavik.browser.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.apus.web.browser.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import calrabex.lanvavik.com.calrabex.JsResult2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    static final class Result implements JsResult2 {
        String answers = "";

        @Override
        public void confirm() {
            answers += "confirm ";
        }

        @Override
        public void cancel() {
            answers += "cancel ";
        }
    }

    private static ConfirmDialog shown() {
        ShadowLooper.idleMainLooper();
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void jsDialogsAnswerThePageExactlyOnce() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final Result ok = new Result();
        ConfirmDialog.showConfirm(activity, false, "http://h.example", "Leave?", ok);
        shown().findViewById(R.id.btn_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("confirm ", ok.answers);

        final Result cancelled = new Result();
        ConfirmDialog.showConfirm(activity, true, "http://h.example", "Leave?", cancelled);
        shown().findViewById(R.id.btn_left).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel ", cancelled.answers);

        // An alert closed with the back key still answers, so the page does not hang.
        final Result alert = new Result();
        ConfirmDialog.showAlert(activity, false, "http://h.example", "Hi", alert);
        shown().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel ", alert.answers);
    }
}
