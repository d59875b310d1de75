/*
 * Finds which app handles plain web links and tries to bring up a chooser so the user can pick a
 * default browser. getDefaultBrowserPackage resolves a bare http VIEW intent to a package name,
 * and isDefaultBrowser compares that name with this app's own package. setAsDefaultBrowser builds
 * a VIEW intent and chooses between two paths by device checks. One path opens the app-details
 * settings page of the stock browser package and shows a toast. The other points the intent at the
 * platform resolver activity. The two resolver probes return false on any exception, and
 * showKeyboard asks for the soft keyboard shortly after the field gains focus.
 */
package com.lanvavik.browser.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.launcher.device.LauncherDeviceInfo;

/**
 * Utils for default browser services.
 */
public final class DefaultBrowserUtils {

    /**
     * Returns the package name of the default browser.
     *
     * @param context The application context.
     * @return The package name of the default browser, or an empty string if it can't be resolved.
     */
    public static String getDefaultBrowserPackage(Context context) {
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // A URI with only the http scheme and no host matches any activity registered for generic
        // http links, not one tied to a particular site.
        final Uri uri = Uri.parse("http://");
        intent.setDataAndType(uri, null);
        String packageName = "";
        try {
            // PackageManager.MATCH_DEFAULT_ONLY--only match activities that support CATEGORY_DEFAULT
            final ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // If resolveActivity returns null, this dereference throws and the catch leaves
            // packageName as "", which is the documented "can't be resolved" result.
            packageName = info.activityInfo.packageName;
        } catch (Exception e) {
        }
        return packageName;
    }

    public static void setAsDefaultBrowser(Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        final Uri uri = Uri.parse("http://www.webhome.example");
        intent.setDataAndType(uri, null);
        intent.putExtra("extra_in_set_default_browser", true);
        // NEW_TASK is needed because the caller's context may not be an Activity, and starting an
        // activity from such a context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // On this branch the VIEW intent is never launched: when the current default is the stock
        // browser package, the user is sent to that package's settings page and the method returns
        // early.
        if (LauncherDeviceInfo.isHuaweiDevice() && hasHuaweiResolver(context)) {
            if (TextUtils.equals("com.android.browser", getDefaultBrowserPackage(context))) {
                try {
                    final Intent huaweiIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    huaweiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    huaweiIntent.setData(Uri.fromParts("package", "com.android.browser", null));
                    context.startActivity(huaweiIntent);
                } catch (Exception e) {
                }

                // The toast is shown even if the settings launch above threw and was ignored.
                UiUtils.showToast(context, context.getString(R.string.disable_default_browser_tips),
                        Toast.LENGTH_LONG);
                return;
            }
        } else if (LauncherDeviceInfo.isAospDevice() && hasSystemResolver(context)) {
            // Naming the resolver component explicitly routes the link through the platform
            // chooser instead of letting the system dispatch it straight to the current default
            // handler.
            intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            // A failed launch is swallowed, so the caller gets no signal that nothing opened.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the named vendor resolver component resolves through PackageManager;
     * any exception yields false.
     */
    private static boolean hasHuaweiResolver(Context context) {
        boolean result = false;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.android.internal.app",
                "com.huawei.android.internal.app.HwResolverActivity"));
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Probes the same platform resolver component that setAsDefaultBrowser targets, so that method
     * only sets that component when it can resolve.
     */
    private static boolean hasSystemResolver(Context context) {
        boolean result = false;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Returns true if this application is the default browser; returns false otherwise.
     *
     * @return True if this application is default browser; false otherwise.
     */
    public static boolean isDefaultBrowser(final Context context) {
        boolean result = false;
        final String packageName = getDefaultBrowserPackage(context);
        // An empty result from an unresolved lookup always gives false here.
        if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
            result = true;
        }
        return result;
    }

    public static final void showKeyboard(final EditText editText) {
        if (editText != null && editText.requestFocus()) {
            // Nothing is posted if requestFocus fails; otherwise the keyboard request runs 100 ms
            // later on the view's message queue.
            editText.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        }
    }

}
