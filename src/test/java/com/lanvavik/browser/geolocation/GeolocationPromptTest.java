package com.lanvavik.browser.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.webkit.GeolocationPermissions;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeolocationPromptTest {

    /** A page asking for the location gets a prompt naming its site; the answer goes back to it. */
    @Test
    public void promptShowsTheOriginAndAnswersIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(origin + " " + allow + " " + retain);
            }
        };
        GeolocationPrompt prompt = new GeolocationPrompt(activity, false);

        prompt.setShareData("https://maps.example.com/", callback, "https://maps.example.com/here");
        assertTrue(prompt.getDialog().isShowing());
        TextView message = (TextView) prompt.getDialog().findViewById(R.id.dialog_message);
        assertEquals("maps.example.com wants to use your location.", message.getText().toString());
        prompt.getDialog().findViewById(R.id.btn_left).performClick();
        assertFalse(prompt.getDialog().isShowing());

        prompt.setShareData("https://maps.example.com/", callback, "https://maps.example.com/here");
        prompt.getDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("[https://maps.example.com/ false true, https://maps.example.com/ true true]",
                answers.toString());
    }
}
