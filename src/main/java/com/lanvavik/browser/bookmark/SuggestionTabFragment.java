package com.lanvavik.browser.bookmark;

import android.app.Fragment;

/**
 * Base type for each WebSuggestionView page. Its index in tabFragments is its page position.
 */
public abstract class SuggestionTabFragment extends Fragment {
    public boolean visibleToUser;
    public boolean loaded;

    public abstract void loadData();

    public abstract void setEditMode(boolean editMode);

    public abstract void onReset();

    public abstract void setChecked(boolean checkAll);

    public abstract int getItemCount();
}
