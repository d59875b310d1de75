/*
 * Inflates the update tip view into this layout and handles two taps on it. A tap anywhere on the
 * layout clears the show-update-tip preference in the service-process store, starts the core
 * service with the check-update action, then hides the layout. A tap on the cancel control only
 * clears the preference and hides the layout. All three constructors go through setupView, so the
 * listeners are attached however the view is created.
 */
package com.lanvavik.browser.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.service.CoreService;
import com.lanvavik.browser.prefs.RemotePrefs;

public class UpdateTipLayout extends LinearLayout {
    /**
     * The constructor's context, not the application context, kept for the preference writes in
     * the click handlers.
     */
    Context context;

    public UpdateTipLayout(Context context) {
        super(context);
        setupView(context);
    }

    public UpdateTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public UpdateTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.update_tip_view, this);
        this.context = context;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set the flag to not notify "update" to user
                RemotePrefs.putBoolean(UpdateTipLayout.this.context, "sp_key_show_update_tip",
                        "service_process_sp", false);

                // The intent is built from the application context but started below through the
                // view's own context; extra_update_from 1 is passed to the service as given.
                Intent intent = new Intent(ApusBrowserApplication.appContext, CoreService.class)
                        .setAction("com.apus.web.browser.pro.action.check_update")
                        .setPackage("com.apus.web.browser.pro")
                        .putExtra("extra_update_from", 1);
                context.startService(intent);

                // Hidden only after the service start has been requested, so an exception there
                // leaves the tip on screen.
                UpdateTipLayout.this.setVisibility(GONE);
            }
        });
        // The cancel control has its own listener, so a tap on it is handled by that child and
        // does not start an update check.
        findViewById(R.id.cancel_update).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set the flag to not notify "update" to user
                RemotePrefs.putBoolean(UpdateTipLayout.this.context, "sp_key_show_update_tip",
                        "service_process_sp", false);
                UpdateTipLayout.this.setVisibility(GONE);
            }
        });
    }
}
