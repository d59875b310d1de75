/*
 * Collects static UI helpers. addMenuKeyFlag looks up a window flag by reflection once and caches
 * it in menuKeyFlag. hasNavigationBar combines a framework resource with a system property read
 * once at class load. The dialog show and dismiss helpers skip finishing activities and ignore all
 * errors. Other helpers build toasts with a custom layout, convert dp/sp to pixels, pick a
 * dominant bitmap color with a light/dark flag, load remote images with a shared loader, force
 * measure/layout, and read display metrics and status bar height.
 */
package com.lanvavik.browser.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.graphics.Palette;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.launcher.search.ImageLoaderHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.uma.graphics.view.RemoteImageView;

public final class UiUtils {
    /**
     * Adds WindowManager.LayoutParams.FLAG_NEEDS_MENU_KEY to the activity's window if the platform has it.
     */
    public static boolean addMenuKeyFlag(final Activity activity) {
        boolean result = false;
        // A value of 0 means no lookup has been done yet. If the field is missing, a fixed
        // sentinel is stored so later calls skip reflection and return false.
        if (0 == menuKeyFlag) {
            try {
                final Field flagField = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
                menuKeyFlag = flagField.getInt(null);
            } catch (final Exception e) {
                // not supported
                menuKeyFlag = -2004318072;
            }
        }
        // The window gets the flag, and the method returns true, only when the real constant was
        // found.
        if (-2004318072 != menuKeyFlag) {
            final Window window = activity.getWindow();
            window.addFlags(menuKeyFlag);
            result = true;
        }
        return result;
    }

    /**
     * Null below API 19 or when the reflective read fails; otherwise it holds whatever the
     * property read returned.
     */
    private static String qemuMainKeysProp;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                // The system properties class is hidden, so its method is opened through
                // reflection before being invoked.
                get.setAccessible(true);
                qemuMainKeysProp = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                qemuMainKeysProp = null;
            }
        }
    }

    public static boolean hasNavigationBar(final Activity activity) {
        boolean result = false;
        try {
            final Resources res = activity.getResources();
            // Looks up the framework bool by name; an id of 0 means the platform has no such
            // resource.
            final int id = res.getIdentifier("config_showNavigationBar", "bool", "android");

            if (id != 0) {
                result = res.getBoolean(id);

                // qemu.hw.mainkeys overrides the reported value
                if ("1".equals(qemuMainKeysProp)) {
                    // key presence means navbar hidden
                    result = false;
                } else if ("0".equals(qemuMainKeysProp)) {
                    // key absence means navbar showing
                    result = true;
                }
            } else {
                // Without that resource, a navigation bar is assumed whenever the device has no
                // permanent menu key. Any exception leaves the result false.
                result = !ViewConfiguration.get(activity).hasPermanentMenuKey();
            }
        } catch (final Exception e) {
            // Ignore
        }
        return result;
    }

    /**
     * Cached flag value for addMenuKeyFlag; it stays 0 until the first lookup.
     */
    private static int menuKeyFlag;

    public static void showDialogSafely(final Dialog dialog) {
        if (dialog != null) {
            try {
                Context context = dialog.getContext();
                boolean finished = false;
                if (context != null) {
                    if (context instanceof Activity) {
                        finished = ((Activity) context).isFinishing();
                    }
                }
                // The finishing check applies only when the dialog's context is an Activity; other
                // contexts are never treated as finished.
                if (!finished && dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            } catch (final Throwable ignored) {
            }
        }
    }

    public static void dismissDialogSafely(final Dialog dialog) {
        if (dialog != null) {
            try {
                Context context = dialog.getContext();
                boolean finished = false;
                if (context != null) {
                    if (context instanceof Activity) {
                        finished = ((Activity) context).isFinishing();
                    }
                }
                // While the host activity is finishing, the dialog is left as is rather than
                // dismissed.
                if (!finished && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (final Throwable ignored) {
            }
        }
    }


    public static void showToast(final Context context, final CharSequence msg,
            final int duration) {
        final Toast toast = new Toast(context);
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.toast_layout, null);
        final TextView textView = (TextView) contentView.findViewById(R.id.toast_text);
        // The text color depends on whether the application object has finished initializing: the
        // fixed color when it has, white when it hasn't.
        if (ApusBrowserApplication.isInitialized()) {
            final int textColor = 0xff919ea9;
            textView.setTextColor(textColor);
        } else {
            textView.setTextColor(Color.WHITE);
        }

        textView.setText(msg);
        toast.setView(contentView);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showToast(Context context, CharSequence text) {
        // Shorthand for a toast with LENGTH_SHORT duration.
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static int dpToPx(final Context context, final float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 10 dp
        // at density 2.625 → 26.25 + 0.5 = 26.75 → 26.
        int result = (int) (dp * scale + 0.5f);
        return result;
    }

    public static int spToPx(final Context context, final float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding, but scaledDensity also includes the user's font scale setting.
        int result = (int) (sp * scaledDensity + 0.5f);
        return result;
    }

    /**
     * 主色提取
     */
    public static final int[] extractColors(final Bitmap image) {
        // 数组[0] 代表主颜色--彩度， 数组[1] 代表是否亮色 1--亮色,0 -- not
        int[] extractColors = new int[2];
        try {
            // -1 is opaque white. With a null or recycled bitmap no palette is built, and the
            // result stays [-1, 1].
            int color = -1;
            boolean isLightColor = true;
            Palette r = null;
            if (image != null && !image.isRecycled()) {
                r = Palette.generate(image);
            }
            if (r != null) {
                // 取像素数最多的色块
                List<Palette.Swatch> swatches = Collections.unmodifiableList(r.getSwatches());
                Palette.Swatch bestSwatch = null;
                if (swatches != null && swatches.size() > 0) {
                    int mScore = 0;
                    // The strict > keeps the earliest swatch among equal populations and never
                    // picks a swatch whose population is 0.
                    for (Palette.Swatch newSwatch : swatches) {
                        int score = newSwatch.getPopulation();
                        if (score > mScore) {
                            mScore = score;
                            bestSwatch = newSwatch;
                        }
                    }
                }
                if (bestSwatch != null) {
                    color = bestSwatch.getRgb();
                }

                // 取出该色块颜色的HSV值
                if (swatches != null && swatches.size() > 0) {
                    // 下面是根据一个换算公式做个判别
                    float[] colorHsv = new float[3];
                    // Repeats the same largest-population scan with the same tie rule, so the HSV
                    // values describe the same swatch chosen for color.
                    int mScore = 0;
                    for (Palette.Swatch newSwatch : swatches) {
                        int score = newSwatch.getPopulation();
                        if (score > mScore) {
                            mScore = score;
                            int curColor = newSwatch.getRgb();
                            Color.colorToHSV(curColor, colorHsv);
                        }
                    }
                    // 0° , red （red）
                    // 120° , green （green）
                    // 240° , blue （blue）
                    // 360° ：red

                    if (colorHsv[0] > 50 && colorHsv[0] < 90) {
                        // Hues strictly between 50° and 90° count as light whenever value exceeds
                        // 0.8. For example, hue 60, saturation 0.9 and value 0.85 is light.
                        if (colorHsv[2] > 0.8f) {
                            isLightColor = true;
                        } else {
                            isLightColor = false;
                        }
                    } else {
                        // Other hues also need saturation below 0.2. For example, hue 200,
                        // saturation 0.9 and value 0.85 is dark.
                        if (colorHsv[2] > 0.8f && colorHsv[1] < 0.2f) {
                            isLightColor = true;
                        } else {
                            isLightColor = false;
                        }
                    }
                } else {
                    // A palette with no swatches marks the color dark and leaves color at -1.
                    isLightColor = false;
                }
            }
            // A chosen swatch color of exactly 0 is replaced by a fixed fallback color flagged as
            // light.
            if (color == 0) {
                extractColors[0] = 0xfff4f4f4;
                extractColors[1] = 1;
            } else {
                extractColors[0] = color;
                extractColors[1] = isLightColor ? 1 : 0;
            }
        } catch (Exception ignored) {
            extractColors[0] = Color.WHITE;
            extractColors[1] = 1;
        }
        return extractColors;
    }

    public static final void loadImage(final RemoteImageView imageView, final String url) {
        // The shared loader is attached only when the view has none, so a loader set earlier is
        // kept. This overload passes a built-in drawable id as the default resource, while the
        // overload below lets the caller choose it.
        if (!imageView.hasImageLoader()) {
            imageView.setImageLoader(ImageLoaderHolder.getImageLoader());
        }
        imageView.setImageUrl(url, R.drawable.intenet);
    }

    public static final void loadImage(final RemoteImageView imageView, final String url,
            final int defaultResid) {
        if (!imageView.hasImageLoader()) {
            imageView.setImageLoader(ImageLoaderHolder.getImageLoader());
        }
        imageView.setImageUrl(url, defaultResid);
    }

    public static final void measureAndLayout(final View view, final int width, final int height) {
        // EXACTLY specs impose the given size regardless of layout params. The view is then laid
        // out at the origin with its measured size and redrawn.
        final int wFixedMeaSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        final int hFixedMeaSpec =
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(wFixedMeaSpec, hFixedMeaSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.invalidate();
    }

    public static final DisplayMetrics getDisplayMetrics() {
        // Uses the application context, so the metrics come from the default display, and a new
        // DisplayMetrics is filled on every call.
        WindowManager windowMgr = (WindowManager) ApusBrowserApplication.appContext
                .getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Get StatusBar Height
     */
    public static int getStatusBarHeight(final Context context) {
        int statusHeight = -1;
        // The app's own dimension is the fallback; -1 is overwritten at once and never returned.
        statusHeight = context.getResources().getDimensionPixelSize(R.dimen.default_status_height);
        try {
            final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            final Object object = clazz.newInstance();
            // The hidden platform field holds a resource id, read through reflection and converted
            // via its string form. Any failure keeps the app's dimension.
            final String heightStr = clazz.getField("status_bar_height").get(object).toString();
            final int height = Integer.parseInt(heightStr);
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
