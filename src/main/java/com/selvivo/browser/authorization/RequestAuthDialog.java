/*
 * Asks the user to grant a permission, showing an image, a title and one line per permission text,
 * with an agree button and a close icon. The constructor stores its arguments, sets up the window,
 * and builds and themes the views. It then blocks closing by outside touch and routes cancels to
 * onCancel. Agree reports onAgree; the close icon and a back-key cancel both report onClose. After
 * a button press, the dialog dismisses itself.
 */
package com.selvivo.browser.authorization;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.UiUtils;

import java.util.List;

public final class RequestAuthDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private ImageView imageView;
    private ImageView closeButton;
    private TextView agreeButton;
    private TextView titleView;
    private LinearLayout permissionContainer;

    private Context context;
    private int imageRes;
    private int titleRes;
    /**
     * Lines of text shown in the permission container; null or an empty list hides the container.
     */
    private List<String> permissions;
    private String authKey;
    private RequestAuthListener listener;

    public RequestAuthDialog(Context context, int imageRes, int titleRes,String authKey, List<String> permissions, RequestAuthListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.layout_dialog_request_auth);

        this.context = context;
        this.listener = listener;
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.permissions = permissions;
        this.authKey = authKey;

        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //android 5.0以上设置透明状态栏
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //android 4.4以上，5.0以下支持状态栏透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.setDimAmount(0.5f);
        }
        // initViews runs after the fields are assigned, since it reads imageRes, titleRes and
        // permissions.
        initViews();

        setCanceledOnTouchOutside(false);

        setOnCancelListener(this);
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        imageView = (ImageView) findViewById(R.id.iv_request_auth_image);
        titleView = (TextView) findViewById(R.id.tv_request_auth_title);
        permissionContainer = (LinearLayout) findViewById(R.id.ll_request_permission);
        agreeButton = (TextView) findViewById(R.id.btn_agree);

        // -1 leaves the image view as the layout defines it.
        if (imageRes != -1) {
            imageView.setImageResource(imageRes);
        }
        titleView.setText(titleRes);

        closeButton.setOnClickListener(this);
        closeButton.setBackgroundResource(AuthDialogTheme.getButtonBackground(context));

        // The close icon is tinted with the current theme's subtitle color; MULTIPLY keeps the
        // icon's shape while scaling its pixels by that color.
        boolean isNightTheme = AppSettings.getInstance(context).nightMode;
        if (isNightTheme) {
            closeButton.setColorFilter(context.getResources().getColor(R.color.auth_dialog_subtitle_text_color_theme_night),
                    PorterDuff.Mode.MULTIPLY);
        }else {
            closeButton.setColorFilter(context.getResources().getColor(R.color.auth_dialog_subtitle_text_color_theme_day),
                    PorterDuff.Mode.MULTIPLY);
        }
        agreeButton.setOnClickListener(this);
        if (permissions == null || permissions.size() == 0) {
            permissionContainer.setVisibility(View.GONE);
        } else {
            permissionContainer.setVisibility(View.VISIBLE);
            // One LayoutParams object with a 12dp bottom margin is shared by all lines, so each
            // line gets the same spacing below it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, UiUtils.dpToPx(context, 12.0f));
            int textColor = AuthDialogTheme.getSubtitleTextColor(context);
            // For example, a list of three strings adds three 14sp text views in list order, each
            // in the subtitle color; initViews runs once per dialog, so lines are not added twice.
            for (String permission : permissions) {
                TextView permissionLine = new TextView(context);
                permissionLine.setText(permission);
                permissionLine.setTextSize(14);
                permissionLine.setTextColor(textColor);
                permissionLine.setLayoutParams(params);
                permissionContainer.addView(permissionLine);
            }
        }

        findViewById(R.id.ll_container).setBackgroundResource(AuthDialogTheme.getDialogBackground(context));
        // 0.6 at night and 1.0 by day, applied only to the image and the agree button; the title
        // keeps full opacity.
        float contentAlpha = AuthDialogTheme.getContentAlpha(context);
        imageView.setAlpha(contentAlpha);
        agreeButton.setAlpha(contentAlpha);

        titleView.setTextColor(AuthDialogTheme.getTitleTextColor(context));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                if (listener != null) {
                    listener.onAgree();
                }
                // Dismissal does not trigger onCancel, so each press of agree or close reports
                // exactly once.
                UiUtils.dismissDialogSafely(this);
                break;
            case R.id.iv_close:
                if (listener != null) {
                    listener.onClose();
                }
                UiUtils.dismissDialogSafely(this);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /** 请求权限弹窗相关接口*/
    public interface RequestAuthListener {
        /**
         * Called from the agree button, before dismissal.
         */
        void onAgree();
        /**
         * Called from the close icon and from a back-key cancel.
         */
        void onClose();
    }
}
