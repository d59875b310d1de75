/*
 * Edit-mode panel for the home-page shortcuts: it inflates a layout with the draggable grid and a
 * finish button and wires the grid to a NavigationEditAdapter. Tapping finish calls exitEditMode.
 * That hands the edited list, the removed items and the move and delete flags to the controller
 * set through setController. It then empties the adapter, resets its flags and hides the panel.
 */
package com.lanvavik.browser.homepage.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.main.TabUiHost;

public class NavigationEditModeView extends LinearLayout implements View.OnClickListener {
    private TabUiHost controller;
    public DynamicGridView gridView;
    public NavigationEditAdapter adapter;
    public View buttonLayout;
    public View divider;
    public View finishButton;
    public int editState = 0;

    public NavigationEditModeView(Context context) {
        super(context);
        initViews(context);
    }

    public NavigationEditModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.navigation_edit_mode_view, this, true);
        gridView = (DynamicGridView) findViewById(R.id.dynamic_gridView);
        adapter = new NavigationEditAdapter(context);
        gridView.setAdapter(adapter);

        buttonLayout = findViewById(R.id.btn_layout);
        divider = findViewById(R.id.btn_divider);
        finishButton = findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(this);
        // A click listener on the panel itself makes it clickable, so taps on its background are
        // consumed here; onClick does nothing with them because it handles only the finish button
        // id.
        setOnClickListener(this);
    }

    /**
     * The controller is called before the reset below, which clears topSites in place and drops
     * removedItems; with no controller set, the edits are simply discarded.
     */
    public final void exitEditMode() {
        if (controller != null) {
            controller.updateTopSites(adapter.topSites,
                    adapter.removedItems,
                    adapter.hasMoved,
                    adapter.hasDeleted);
        }
        if (adapter.hasDeleted || adapter.hasMoved) {
            Context appContext = ApusBrowserApplication.appContext;
        }

        if (adapter.hasDeleted) {
            Context appContext = ApusBrowserApplication.appContext;
        }

        if (adapter.hasMoved) {
            Context appContext = ApusBrowserApplication.appContext;
        }

        adapter.setItems(null);
        adapter.notifyDataSetChanged();

        setVisibility(GONE);
        adapter.hasMoved = false;
        adapter.hasDeleted = false;
        adapter.removedItems = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass asks for the screen size, but after the first measurement this returns
        // at once.
        if (adapter != null) {
            adapter.updateScreenSize();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.finish_btn: {
                exitEditMode();
                break;
            }
        }
    }

    public void setController(TabUiHost controller) {
        this.controller = controller;
    }
}
