package com.lanvavik.browser.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.widgets.addressbar.BrowserAddressBar;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start the app"): starts the launcher activity the manifest names and
 * follows the screens it opens, accepting the policy on a first run. Text given as -Durl=... is
 * typed into the address bar and submitted; the window is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = launch(true);
        String text = System.getProperty("url");
        if (text != null && !text.isEmpty()) {
            type(activity, text);
            WebView web = webView((ViewGroup) activity.findViewById(R.id.tabs_container));
            System.out.println("Loaded: " + (web != null ? web.getUrl() : "nothing"));
        }
        shot(activity, "target/start.png");
    }

    /**
     * Starts the launcher activity and the activities it hands on to. On the policy screen, the
     * buttons show after two seconds; agree presses "Accept".
     */
    static Activity launch(boolean agree) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (activity instanceof BrowserUserPolicyActivity && agree) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            activity.findViewById(R.id.policy_agree).performClick();
            activity = follow(activity);
        }
        return activity;
    }

    static Activity start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        String name = component != null ? component.getClassName() : null;
        // Robolectric also offers components the manifest disables; the system does not.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0)) {
            if (name == null && info.activityInfo.enabled) {
                name = info.activityInfo.name;
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), intent).create();
        // As on a device, an activity that finishes in onCreate is not started.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        return follow(controller.get());
    }

    /**
     * A finished activity is followed to the one it started.
     */
    static Activity follow(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return activity.isFinishing() && next != null ? start(next) : activity;
    }

    /**
     * Types into the address bar and presses the keyboard's go key.
     */
    static void type(Activity activity, String text) {
        BrowserAddressBar bar = (BrowserAddressBar) activity.findViewById(R.id.address_bar);
        EditText input = bar.addressInput;
        input.requestFocus();
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The web view on screen, or null while the home page shows.
     */
    static WebView webView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
            if (child instanceof ViewGroup && child.getVisibility() == View.VISIBLE
                    && child.getId() != R.id.home_scroll_view) {
                WebView web = webView((ViewGroup) child);
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    /**
     * Lays the window out at 480x800, as a device does before running what the views posted.
     */
    static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    static void shot(Activity activity, String file) throws Exception {
        View root = layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
