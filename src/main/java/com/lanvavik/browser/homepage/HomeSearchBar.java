/*
 * A home-page search bar view that, once inflated from XML, fills itself from home_search_bar and
 * handles taps on the bar, the search icon and the voice icon. Taps on the bar or the search icon
 * go to the optional SearchBarClickListener and then to the TabUiHost's focusAddressInput. The
 * voice icon starts voice search. setVoiceSupport decides whether the voice icon is shown and
 * clickable, and setNightMode follows that choice when recoloring. updateWidth records the full
 * width that startRestoreAnimation later animates back to, with two listener classes applying each
 * frame and hiding the cancel text at the end.
 */
package com.lanvavik.browser.homepage;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.nightmode.ThemeUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.launcher.search.SearchEngineUtils;
import calrabex.lanvavik.com.calrabex.a.LowMemoryCheck;

/**
 * Home page address(search) layout.
 */
public class HomeSearchBar extends FrameLayout implements View.OnClickListener {
    private static final String TAG = HomeSearchBar.class.getName();
    private Context context;
    public LinearLayout homePageBar;
    public TextView searchEditText;
    public ImageView voiceIcon;
    public ImageView searchIcon;
    public TextView cancelText;
    private TabUiHost controller;
    private boolean voiceSupported;
    private SearchBarClickListener clickListener;
    public interface SearchBarClickListener {
        public void onSearchBarClick();
    }

    public void setSearchBarClickListener(SearchBarClickListener listener) {
        this.clickListener = listener;
    }

    public HomeSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Runs only when the view is inflated from XML, so every view field stays null until then. The
     * layout is inflated into this FrameLayout itself. Only the bar gets a click listener here;
     * the icons get theirs from setVoiceSupport.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(context).inflate(R.layout.home_search_bar, this);
        homePageBar = (LinearLayout) findViewById(R.id.home_page_bar);
        homePageBar.setOnClickListener(this);
        searchEditText = (TextView) findViewById(R.id.search_edittext);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        voiceIcon = (ImageView) findViewById(R.id.voice_icon);
        cancelText = (TextView) findViewById(R.id.cancel_text);
    }

    /**
     * The voice icon is tinted and given a themed background only while voiceSupported is true, so
     * setVoiceSupport must run first for the voice icon to follow the theme.
     */
    public final void setNightMode(boolean isNightMode) {
        if (isNightMode) {
            homePageBar.setBackgroundResource(R.drawable.search_bar_inner_layout_bg_night);
        } else {
            homePageBar.setBackgroundResource(R.drawable.home_search_bar_bg);
        }
        if (isNightMode) {
            searchIcon.setColorFilter(0xFF919EA9, PorterDuff.Mode.MULTIPLY);
        } else {
            searchIcon.setColorFilter(0xA0323232, PorterDuff.Mode.MULTIPLY);
        }
        if (voiceSupported) {
            if (isNightMode) {
                voiceIcon.setColorFilter(0xFF919EA9, PorterDuff.Mode.MULTIPLY);
            } else {
                voiceIcon.setColorFilter(0xFF787878, PorterDuff.Mode.MULTIPLY);
            }
            ThemeUtils.applyViewBackground(voiceIcon, isNightMode);
        }
        if (isNightMode) {
            searchEditText.setTextColor(0xFF919EA9);
        } else {
            searchEditText.setTextColor(0x661B1B1B);
        }
    }

    /**
     * The search icon is always shown and clickable. The voice icon is shown and wired to onClick
     * only when voice is supported; otherwise it is GONE and gets no listener.
     */
    public void setVoiceSupport(boolean voiceSupport) {
        this.voiceSupported = voiceSupport;
        if (this.voiceSupported) {
            voiceIcon.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.setOnClickListener(this);
            voiceIcon.setOnClickListener(this);
        } else {
            voiceIcon.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.setOnClickListener(this);
        }
    }

    public void setController(TabUiHost controller) {
        this.controller = controller;
    }

    /**
     * Leaves a 12 dp margin on each side. If 12 dp converts to 24 px, a 1080 px screen gives 1080
     * - 48 = 1032 px, which is applied now and stored in barWidth.
     */
    public final void updateWidth(int screenWidth) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) homePageBar
                .getLayoutParams();
        layoutParams.width = screenWidth - UiUtils.dpToPx(context, 12.0F) * 2;
        barWidth = (screenWidth - UiUtils.dpToPx(context, 12.0F) * 2);
        homePageBar.setLayoutParams(layoutParams);
    }

    /**
     * Full bar width from the last updateWidth. It stays 0 until that call, so updateWidth must
     * come before startRestoreAnimation.
     */
    int barWidth;
    /**
     * Current restore animation, kept so that a new restore can cancel it before starting.
     */
    AnimatorSet widthAnimator;

    /**
     * Brings the bar back to its full width over 200 ms, then hides the cancel text.
     */
    public final void startRestoreAnimation() {
        // Cancelling first keeps two animators from writing the same layout params at once.
        if (widthAnimator != null) {
            widthAnimator.cancel();
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) homePageBar.getLayoutParams();
        // Starts from the bar's current laid-out width, so the bar grows from wherever it is now.
        ValueAnimator animator = ValueAnimator.ofInt(homePageBar.getWidth(), barWidth);
        animator.addUpdateListener(new HomeSearchBarWidthListener(this, params));
        widthAnimator = new AnimatorSet();
        widthAnimator.play(animator);
        widthAnimator.addListener(new HomeSearchBarAnimatorListener(this));
        widthAnimator.setDuration(200L);
        widthAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.search_icon:
            case R.id.home_page_bar:
                // Under low memory the SearchBarClickListener is not notified, and only the
                // controller focuses the address input. With a null controller the tap does
                // nothing.
                if (LowMemoryCheck.isLowMemory()) {
                    if (controller != null) {
                        controller.focusAddressInput();
                    }
                    return;
                }
                if (clickListener != null) {
                    clickListener.onSearchBarClick();
                }
                if (controller != null) {
                    controller.focusAddressInput();
                }
                break;
            case R.id.voice_icon:
                // The cast requires this view to be created with an Activity context; any other
                // Context throws ClassCastException here.
                SearchEngineUtils.startVoiceSearch((Activity) context);
                break;
            default:
                break;
        }
    }
}
