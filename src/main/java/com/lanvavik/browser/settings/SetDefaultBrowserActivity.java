/*
 * Guides the user through making this app the default browser with a two-page ViewPager, a pair of
 * dot indicators and a reset button. onCreate runs the same GDPR and launch-state gates as the
 * other settings screens and builds the views only if they pass. onResume checks the current
 * default browser package to decide whether the button calls DefaultBrowserUtils directly or wraps
 * that call in enabling and then disabling ResetDefaultBrowserActivity. handleIntent runs from
 * both onCreate and onNewIntent and shows a failure toast when the intent asks for it, and
 * onConfigurationChanged sets the button's top margin for each orientation.
 */
package com.lanvavik.browser.settings;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.settings.fragment.SetDefaultIntroFragment;
import com.lanvavik.browser.settings.fragment.SetDefaultStepFragment;
import com.lanvavik.browser.utils.DefaultBrowserUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

public class SetDefaultBrowserActivity extends ThemeBaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private ViewPager viewPager;
    private TextView resetButton;
    private ImageView image1;
    private ImageView image2;
    // 0: 未获取到默认浏览器或为 "android", 1: 其他情况
    private int selectedPage;
    /**
     * The adapter's getItem reads these fields when it is called, so both must be assigned before
     * the pager asks for a page; onCreate creates them after setting the adapter.
     */
    SetDefaultIntroFragment firstFragment;
    SetDefaultStepFragment secondFragment;
    /**
     * When true, onCreate returned before setContentView, so resetButton and the pager are null;
     * onConfigurationChanged checks this flag before touching them.
     */
    private boolean launchBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean b = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), b, this.getClass().getName())) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), b, this.getClass().getName())) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        final int maid = CoreUtils.getLaunchState(this);
        if (maid != 0) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default_browser);
        resetButton = (TextView) findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Always two pages: position 0 is the intro fragment and any other position is the step
        // fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public final int getCount() {
                return 2;
            }

            @Override
            public final Fragment getItem(int position) {
                return position == 0 ? firstFragment : secondFragment;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the two dot images matched to the page the user swipes to.
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        titleBar = (TitleBar) findViewById(R.id.titelbar);
        View imageButton = titleBar.findViewById(R.id.back_icon);
        imageButton.setOnClickListener(this);

        // Android 4.1 以下直接显示第二页
        if (Build.VERSION.SDK_INT < 16) {
            // The indicator is updated by hand here so the dots match the page opened.
            viewPager.setCurrentItem(1);
            updateIndicator(1);
        }

        firstFragment = new SetDefaultIntroFragment();
        secondFragment = new SetDefaultStepFragment();

        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断当前是否已有默认浏览器
        String defaultBrowserPackageName = DefaultBrowserUtils.getDefaultBrowserPackage(context);
        if (TextUtils.isEmpty(defaultBrowserPackageName)) {
            selectedPage = 0;
        } else if (defaultBrowserPackageName.equals("android")) {
            selectedPage = 0;
        } else {
            selectedPage = 1;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Position 0 highlights the first dot; every other position highlights the second.
     */
    private void updateIndicator(int position) {
        if (position == 0) {
            image1.setImageResource(R.drawable.set_default_selected_circle);
            image2.setImageResource(R.drawable.set_default_unselected_circle);
        } else {
            image1.setImageResource(R.drawable.set_default_unselected_circle);
            image2.setImageResource(R.drawable.set_default_selected_circle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.reset_btn:
                // selectedPage comes from the last onResume: 0 calls DefaultBrowserUtils alone and
                // 1 wraps the call in the component toggling.
                switch (selectedPage) {
                    case 0: {
                        setAsDefaultBrowser(true);
                    }
                    break;
                    case 1: {
                        setAsDefaultBrowser(false);
                    }
                    break;
                    default:
                        break;
                }
                break;
            case R.id.back_icon:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both paths end in DefaultBrowserUtils.setAsDefaultBrowser; the false path enables
     * ResetDefaultBrowserActivity only for the span of that call, so the component is disabled
     * again once this returns. DONT_KILL_APP keeps the app process running across each state
     * change.
     */
    private void setAsDefaultBrowser(boolean isSystemBrowser) {
        if (isSystemBrowser) {
            DefaultBrowserUtils.setAsDefaultBrowser(context);
        } else {
            Context context = this.context;
            // 调用之前设置ResetDefaultBrowserActivity为可用
            ComponentName componentName = new ComponentName(context, ResetDefaultBrowserActivity.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            DefaultBrowserUtils.setAsDefaultBrowser(context);

            // 调用之后设置ResetDefaultBrowserActivity为不可用
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    private void handleIntent(Intent intent) {
        // A null intent or a missing extra shows nothing; onNewIntent routes here too, so a
        // re-delivered intent can show the toast again.
        if (intent != null && intent.getBooleanExtra("extra_show_set_fail_toast", false)) {
            UiUtils.showToast(context, context.getString(R.string.set_default_fail_toast), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (launchBlocked) {
            return;
        }

        // 判别当前显示的真正的分辨率
        Context context = this.context;
        // Pixel size comes from the default display's metrics; only the smaller side is compared
        // below, so 320x240 and 240x320 both count as 240.
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int screenHeightPixel = metrics.heightPixels;
        int screenWidthPixels = metrics.widthPixels;
        // The cast assumes the button's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) resetButton.getLayoutParams();
        // Landscape uses 5dp when the short side is at most 240 px and 26dp otherwise, portrait
        // uses 50dp, and any other orientation keeps the current margin.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏模式
            if (Math.min(screenHeightPixel, screenWidthPixels) <= 240) {
                // 如果是240分辨率
                layoutParams.topMargin = UiUtils.dpToPx(context, 5.0f);
            } else {
                layoutParams.topMargin = UiUtils.dpToPx(context, 26.0f);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.topMargin = UiUtils.dpToPx(context, 50.0f);
        }
        // Setting the params again makes the changed margin take effect.
        resetButton.setLayoutParams(layoutParams);
    }
}
