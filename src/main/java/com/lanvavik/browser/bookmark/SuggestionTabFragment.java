package com.lanvavik.browser.bookmark;

import android.app.Fragment;

/**
 * Base type for each WebSuggestionView page. Its index in tabFragments is its page position.
 */
public abstract class SuggestionTabFragment extends Fragment {
    public boolean nightMode;
    public boolean loaded;
    /** Entries are being selected for deletion. */
    public boolean editMode;
    /** How the host shows the page; the bookmark screen sets 1. */
    public int viewMode;

    public abstract void loadData();

    public abstract void setEditMode(boolean editMode);

    public abstract void onReset();

    public abstract void setChecked(boolean checkAll);

    public abstract int getItemCount();
}
