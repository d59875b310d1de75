package com.lanvavik.launcher.search.suggest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanvavik.launcher.search.view.SearchTrendsController;

/**
 * The area under the suggestions for structured online results; taps on its entries go to the
 * trends controller.
 */
public class SearchClassifyView extends LinearLayout {
    private SearchTrendsController trendsController;

    public SearchClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSearchTrendsController(SearchTrendsController controller) {
        this.trendsController = controller;
    }
}
