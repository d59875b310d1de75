/*
 * Bar of five image buttons inflated from news_navigation_bar, each using this view as its click
 * listener. onClick branches on the clicked view's id and acts only when a listener is set.
 * setFavoriteBtnEnable dims and disables the navigation_com5 button, and setImageSource swaps the
 * image of the settings button.
 */
package com.lanvavik.nativenews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvavik.browser.resource.ResourceIds;

public class NewsNavigationBar extends LinearLayout implements View.OnClickListener {

    private Context context;

    private ImageView favoriteButton;

    private NavigationListener listener;

    private ImageView settingsButton;

    private ImageView fourthButton;

    private ImageView backButton;

    private ImageView secondButton;

    public NewsNavigationBar(Context context) {
        super(context);
        // The application context is kept and used for inflation, so the buttons are built with
        // the application's theme rather than that of the hosting activity.
        this.context = context.getApplicationContext();
        initViews();
    }

    public NewsNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(ResourceIds.LayoutRes.news_navigation_bar,
                this);
        backButton = (ImageView) findViewById(ResourceIds.IdRes.navigation_back);
        secondButton = (ImageView) findViewById(ResourceIds.IdRes.navigation_com2);
        settingsButton = (ImageView) findViewById(ResourceIds.IdRes.navigation_settings);
        fourthButton = (ImageView) findViewById(ResourceIds.IdRes.navigation_com4);
        favoriteButton = (ImageView) findViewById(ResourceIds.IdRes.navigation_com5);

        backButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null && listener != null) {
            if (v.getId() == ResourceIds.IdRes.navigation_back) {

            } else if (v.getId() == ResourceIds.IdRes.navigation_com2) {

            } else if (v.getId() == ResourceIds.IdRes.navigation_settings) {

            } else if (v.getId() == ResourceIds.IdRes.navigation_com4) {

            } else if (v.getId() == ResourceIds.IdRes.navigation_com5) {
            }
        }
    }

    public void setFavoriteBtnEnable(boolean enable) {
        if (favoriteButton != null) {
            // Alpha 0.2 fades the disabled button and 1 restores it, and setEnabled(false) also
            // stops it from delivering clicks to onClick.
            favoriteButton.setAlpha(enable ? 1F : 0.2F);
            favoriteButton.setEnabled(enable);
        }
    }

    public void setImageSource(int resId) {
        if (settingsButton != null) {
            settingsButton.setImageResource(resId);
        }
    }

    public static interface NavigationListener {
    }
}
