/*
 * Lets the user pick history and bookmark entries across two tabs and save them as privacy
 * bookmarks, or open a form to add one site by hand. Each fragment reports selection changes
 * through StateListener, which recolors the add button; getSelectedItems merges both fragments'
 * selections when the button is pressed. The right title-bar icon starts PrivacyAddUrlActivity for
 * a result, and a result code of 1 from it closes this screen too. If any consent or restriction
 * check in onCreate fails, no layout is set and the views stay null.
 */
package com.lanvavik.browser.privacy.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkItem;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.privacy.ui.fragment.PrivacyBookmarkFragment;
import com.lanvavik.browser.privacy.ui.fragment.PrivacyHistoryFragment;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.lanvavik.browser.widgets.ViewPagerDisableScroll;
import com.lanvavik.plus.widget.PagerSlidingTabStrip;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.ArrayList;
import java.util.List;

public class PrivacyAddSitesActivity extends PrivacyBaseActivity implements View.OnClickListener {

    private boolean gdprBlocked;
    private TextView addButton;
    private ViewPagerDisableScroll viewPager;
    private PagerSlidingTabStrip tabStrip;
    PrivacyHistoryFragment historyFragment;
    PrivacyBookmarkFragment bookmarkFragment;
    ArrayList<String> titles;

    /**
     * Turns the add button blue when the fragment reports true, or when either tab still holds a
     * selection. Otherwise it falls back to the same night or day colors that onCreate sets, so
     * deselecting the last item in one tab keeps the button blue if the other tab has picks.
     */
    private StateListener stateListener = new StateListener() {
        @Override
        public final void onStateChanged(final boolean b) {
            if (b) {
                addButton.setTextColor(
                        PrivacyAddSitesActivity.this.context.getResources().getColor(R.color.privacy_add_blue_color));
            } else if (getSelectedItems().size() > 0) {
                addButton.setTextColor(PrivacyAddSitesActivity.this.context.getResources()
                        .getColor(R.color.privacy_add_blue_color));
            } else if (AppSettings.getInstance(context).nightMode) {
                addButton.setTextColor(0x80ffffff);
            } else {
                addButton.setTextColor(0x80444444);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each gate below marks the activity blocked and calls super.onCreate before returning, so
        // the base class still tracks it and runs its lock check. The content view is never set in
        // these cases.
        boolean globalSwitchOn = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        boolean ret = GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), globalSwitchOn, this.getClass().getName());

        if (!ret) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        ret = GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), globalSwitchOn, this.getClass().getName());

        if (!ret) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // Any non-zero restriction state also finishes the activity at once, unlike the two checks
        // above, which leave it open without a layout.
        int gdprCode = CoreUtils.getRestrictionState(this);
        if (gdprCode != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_add_sites_layout);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setRightImageSrc(R.drawable.add_search_suggestion_icon);
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PrivacyAddSitesActivity.this.finish();
            }
        });
        addButton = (TextView) findViewById(R.id.add_privacy_sites_btn);
        addButton.setOnClickListener(this);
        // Starts in the unselected color, since no fragment has reported a selection yet.
        if (AppSettings.getInstance(context).nightMode) {
            addButton.setTextColor(0x80ffffff);
        } else {
            addButton.setTextColor(0x80444444);
        }
        findViewById(R.id.right_image).setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPagerDisableScroll) findViewById(R.id.view_pager);
        // The listener is set on the fresh fragments here, and again in instantiateItem for
        // fragments the adapter reuses.
        historyFragment = new PrivacyHistoryFragment();
        historyFragment.listener = stateListener;
        bookmarkFragment = new PrivacyBookmarkFragment();
        bookmarkFragment.listener = stateListener;
        titles = new ArrayList<>(3);
        titles.add(0, context.getString(R.string.search_history_title));
        titles.add(1, context.getString(R.string.menu_bookmark));
        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public final int getCount() {
                return 2;
            }

            @Override
            public final Fragment getItem(int position) {
                return position == 0 ? historyFragment : bookmarkFragment;
            }

            @Override
            public final CharSequence getPageTitle(int position) {
                if (titles == null || titles.size() <= position) {
                    return "";
                }
                return titles.get(position);
            }

            // FragmentPagerAdapter can return a fragment the FragmentManager already holds instead
            // of calling getItem. The fields are therefore repointed at whatever instance is
            // actually shown and the listener is reattached. Without this, getSelectedItems would
            // read an unattached fragment and return nothing.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (item instanceof PrivacyHistoryFragment) {
                    historyFragment = (PrivacyHistoryFragment) item;
                    historyFragment.listener = stateListener;
                } else if (item instanceof PrivacyBookmarkFragment) {
                    bookmarkFragment = (PrivacyBookmarkFragment) item;
                    bookmarkFragment.listener = stateListener;
                }
                return item;
            }
        });
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Request code 1; the reply is handled in onActivityResult.
            case R.id.right_image:
                startActivityForResult(new Intent(this, PrivacyAddUrlActivity.class), 1);
                break;
            case R.id.add_privacy_sites_btn:
                // Does nothing when both tabs are empty. Otherwise it saves each non-null item,
                // decoding the stored icon bytes into a Bitmap when present and passing null when
                // absent, then toasts, sets result 0 and closes.
                List<BookmarkItem> selected = getSelectedItems();
                if (selected.size() > 0) {
                    for (BookmarkItem item : selected) {
                        if (item != null) {
                            if (item.icon != null) {
                                BrowserDataManager.getInstance().addBookmark(item.url, item.title,
                                        BitmapFactory.decodeByteArray(item.icon, 0, item.icon.length), false);
                                continue;
                            }
                            BrowserDataManager.getInstance().addBookmark(item.url, item.title, null, false);
                        }
                    }
                    UiUtils.showToast(context, context.getText(R.string.succeeded_to_add), 0);
                    setResult(0);
                    finish();
                }
                break;
        }
    }

    /**
     * History picks come first, then bookmarks. A fragment that is null or returns a null
     * selection adds nothing, so the list can be empty but is never null.
     */
    private List<BookmarkItem> getSelectedItems() {
        List<BookmarkItem> list = new ArrayList<>();
        if (historyFragment != null && historyFragment.getSelectedHistory() != null) {
            list.addAll(historyFragment.getSelectedHistory());
        }
        if (bookmarkFragment != null && bookmarkFragment.getSelectedBookmarks() != null) {
            list.addAll(bookmarkFragment.getSelectedBookmarks());
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PrivacyAddUrlActivity returns 1 after a successful save. This screen only closes along
        // with it when it was itself started for a result.
        if (resultCode == 1 && getCallingActivity() != null) {
            setResult(0);
            finish();
        }
    }

    /**
     * The boolean is true when the reporting fragment has a selection.
     */
    public interface StateListener {
        void onStateChanged(boolean z);
    }
}
