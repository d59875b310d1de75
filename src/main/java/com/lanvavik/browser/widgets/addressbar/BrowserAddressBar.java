/*
 * Drives the browser's address and search field: an EditText plus voice, clear, refresh, more,
 * search, back and engine-picker controls whose visibility flips between a display layout and an
 * editing layout in updateViewState. Listeners set up in the constructor feed it: focus enters
 * editing, user edits reach the TabUiHost via onInputTextChanged, and Enter, an editor action or
 * the search icon run performSearch, which records and submits the text. updatingText lets
 * setAddressText write the field without those echoes. applyTheme and updateRefreshButton choose
 * day or night icons and the reload-or-stop state, and SearchEngineIconListener repaints the
 * engine slip.
 */
package com.lanvavik.browser.widgets.addressbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.main.EmptyMarker;
import com.lanvavik.browser.main.TabController;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.nightmode.ThemeUtils;
import com.lanvavik.browser.searchrecord.RecordType;
import com.lanvavik.browser.searchrecord.SearchRecord;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;
import com.lanvavik.launcher.search.SearchEngineSlipView;
import com.lanvavik.launcher.search.SearchEngineUtils;
import com.lanvavik.launcher.search.engine.SearchEngineListener;
import com.lanvavik.launcher.search.engine.SearchEngineManager;
import com.lanvavik.launcher.search.engine.SearchEngineManagerProvider;
import com.lanvavik.launcher.search.lib.SEInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.uma.graphics.state.ColorFilterStateDrawable;

/**
 * 地址栏
 */
public class BrowserAddressBar extends FrameLayout implements View.OnClickListener {
    /**
     * Taken from SearchEngineManagerProvider in the constructor; updateViewState, getSearchKey,
     * getSEInfoList and getChannelCount read it and fall back when it is null.
     */
    public SearchEngineManager searchEngineManager;
    /**
     * Raised by setAddressText while it writes the field, so the text watcher skips echoing
     * programmatic text back through onInputTextChanged and updateViewState.
     */
    public boolean updatingText = false;
    /**
     * Set only by applyTheme; updateRefreshButton reads it to pick the night or day refresh and
     * stop icons and the more-button tint.
     */
    public boolean nightMode = false;
    public Context context;
    public EditText addressInput;
    public SearchEngineSlipView searchEngineSlipView;
    public ImageView voiceSearchButton;
    public ImageView clearButton;
    public ImageView refreshButton;
    public ImageView moreButton;
    public ImageView searchButton;
    public ImageView backButton;
    /**
     * Icons come in day, white and night sets; applyTheme and updateRefreshButton choose between
     * the day and night ones.
     */
    public Drawable voiceIcon;
    public Drawable voiceIconNight;
    public Drawable refreshIcon;
    public SearchEngineIconListener searchInfoListener;
    /**
     * Host that receives input events; package-private because AddressPopup reads it to unmark
     * bookmarks. It must be set through setUiController before focus, text or theme changes, since
     * updateViewState and applyTheme read it without a check.
     */
    TabUiHost uiController;
    int lastIndex = 0;
    private boolean showing = true;
    private EmptyMarker searchType;
    /**
     * True after updateViewState found text in the focused field or setAddressText selected its
     * text, false after updateViewState sees an empty focused field.
     */
    private boolean hasText = false;
    /**
     * Mirrors the refresh button: true while the stop icon is shown, which flips the argument
     * onClick passes to reloadOrStop.
     */
    private boolean loading = false;
    /**
     * Tracks the input's focus from its focus listener; hasFocus returns this instead of the view
     * hierarchy's focus, and updateViewState uses it to choose the editing layout.
     */
    private boolean focused = false;
    /**
     * Decides whether the voice button shows on an empty focused field and whether applyTheme
     * swaps its icon.
     */
    public boolean voiceEnabled = false;
    public boolean bookmarked = false; // current site bookmarked

    private LinearLayout searchBarInner; // 地址栏、搜索栏包装布局
    /**
     * Raised on focus when the current tab is not the home page.
     */
    private boolean suggestionsPending = false;
    private InputMethodManager inputMethodManager;
    private boolean inputEnabled = false;

    private Drawable voiceIconWhite;
    private Drawable clearIcon;
    private Drawable clearIconWhite;
    private Drawable clearIconNight;
    private Drawable refreshIconWhite;
    private Drawable refreshIconNight;
    private Drawable stopIcon;
    private Drawable stopIconWhite;
    private Drawable stopIconNight;

    private ColorStateList textColors;
    private ColorStateList whiteTextColors;
    private ColorStateList nightTextColors;

    public BrowserAddressBar(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        inputMethodManager = (InputMethodManager) this.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Inflated with this view as parent, so the layout's children become the bar's own
        // children and the findViewById calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.view_browser_address_bar, this);

        addressInput = (EditText) findViewById(R.id.address_input);
        addressInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, final int keyCode, final KeyEvent event) {
                // Enter is reported as handled for both its down and up events, so the field's
                // default handling never sees either; other keys pass through.
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // one submit per key press, on its release
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            performSearch();
                        }
                        handled = true;
                        break;
                }
                return handled;
            }
        });
        addressInput.setOnClickListener(this);
        addressInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public final void onFocusChange(final View v, final boolean hasFocus) {
                if (addressInput == null) {
                    return;
                }

                // On gaining focus the cursor goes to the end of the text, the host and callback
                // are told editing began, and the buttons switch to the editing set. Losing focus
                // only clears the flag, so the display set returns at the next updateViewState
                // call, as from performSearch or dismissInput.
                if (hasFocus) {
                    focused = true;

                    final Editable text = addressInput.getText();
                    final int length = (text != null) ? text.length() : 0;
                    addressInput.setSelection(length);

                    if (uiController != null) {
                        uiController.startAddressInput();
                    }

                    if (callback != null) {
                        callback.onInteraction();
                    }

                    updateViewState();

                    final TabController currentTab = uiController.getTabManager().currentTab;

                    if (currentTab != null && !currentTab.isHomePage()) {
                        suggestionsPending = true;
                    }
                } else {
                    focused = false;
                }
            }
        });
        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(final TextView tv, final int actionId,
                                          final KeyEvent event) {
                boolean handled = false;
                // Search, Done, Send, Next and Go all submit, so whichever action key the keyboard
                // shows works; any other action submits only when it carries an Enter key event.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_GO:
                        performSearch();
                        handled = true;
                        break;

                    default:
                        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            performSearch();
                            handled = true;
                        }
                        break;
                }
                return handled;
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {

            @Override
            public final void beforeTextChanged(final CharSequence s, final int start,
                                                final int count, final int after) {
                //no-op
            }

            @Override
            public final void onTextChanged(final CharSequence s, final int start,
                                            final int before, final int count) {
            }

            @Override
            public final void afterTextChanged(final Editable s) {
                // Writes from setAddressText are skipped. Empty text reaches the host as null;
                // otherwise the text is trimmed and every % removed, so "  50% off " arrives as
                // "50 off". Either way updateViewState then picks the buttons.
                if (!updatingText) {
                    if ((s == null) || TextUtils.isEmpty(s.toString())) {
                        if (uiController != null) {
                            uiController.onInputTextChanged(null);
                        }
                        updateViewState();
                    } else {
                        final String query = s.toString().trim().replaceAll("%", "");

                        if (uiController != null) {
                            uiController.onInputTextChanged(query);
                        }
                        updateViewState();
                    }
                }
            }
        });

        voiceSearchButton = (ImageView) findViewById(R.id.voice_search_btn);

        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);

        refreshButton = (ImageView) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.more_icon);
        moreButton.setOnClickListener(this);

        searchButton = (ImageView) findViewById(R.id.search_icon);
        searchButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.back_icon);
        backButton.setOnClickListener(this);

        searchEngineSlipView = (SearchEngineSlipView) findViewById(R.id.search_eng);
        searchEngineSlipView.setOnClickListener(this);
        // The engine slip follows the current engine through this listener.
        searchEngineManager = SearchEngineManagerProvider.getInstance(context);
        searchInfoListener = new SearchEngineIconListener(this);
        searchEngineManager.iconListener = searchInfoListener;

        searchBarInner = (LinearLayout) findViewById(R.id.search_bar_inner);

        // Each icon is built in day, white and night tints. White is Color.WHITE (0xFFFFFFFF), and
        // the night tint is 0xFF919EA9. All variants pass the same blue as the second color.
        voiceIcon = new ColorFilterStateDrawable(
                context.getResources().getDrawable(R.drawable.search_voice),
                context.getResources().getColor(R.color.menu_icon_color), context.getResources()
                .getColor(R.color.blue)
        );
        voiceIconWhite =
                new ColorFilterStateDrawable(context.getResources()
                        .getDrawable(R.drawable.search_voice), Color.WHITE,
                        context.getResources().getColor(R.color.blue));
        voiceIconNight = new ColorFilterStateDrawable(
                context.getResources().getDrawable(R.drawable.search_voice), 0xFF919EA9,
                context.getResources()
                        .getColor(R.color.blue));

        clearIcon = new ColorFilterStateDrawable(
                context.getResources().getDrawable(R.drawable.cancel),
                context.getResources().getColor(R.color.menu_icon_color), context.getResources()
                .getColor(R.color.blue));
        clearIconWhite =
                new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.cancel),
                        Color.WHITE, context.getResources().getColor(R.color.blue));
        clearIconNight =
                new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.cancel),
                        0xFF919EA9, context.getResources().getColor(R.color.blue));

        refreshIcon = new ColorFilterStateDrawable(
                context.getResources().getDrawable(R.drawable.refresh_icon),
                context.getResources().getColor(R.color.menu_icon_color),
                context.getResources().getColor(R.color.blue));
        refreshIconWhite = new ColorFilterStateDrawable(
                context.getResources().getDrawable(R.drawable.refresh_icon), Color.WHITE, context
                .getResources().getColor(R.color.blue)
        );
        refreshIconNight = new ColorFilterStateDrawable(
                context.getResources().getDrawable(R.drawable.refresh_icon), 0xFF919EA9,
                context.getResources().getColor
                        (R.color.blue));

        stopIcon = new ColorFilterStateDrawable(
                context.getResources().getDrawable(R.drawable.cancel),
                context.getResources().getColor(R.color.menu_icon_color),
                context.getResources().getColor(R.color.blue)
        );
        stopIconWhite =
                new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.cancel),
                        Color.WHITE, context.getResources().getColor(R.color.blue));
        stopIconNight =
                new ColorFilterStateDrawable(context.getResources().getDrawable(R.drawable.cancel),
                        0xFF919EA9, context.getResources().getColor(R.color.blue));

        final int normalColor = context.getResources().getColor(R.color.black_text);
        final int pressColor = context.getResources().getColor(R.color.blue);
        // A state list uses the first row that matches, so pressed and selected views take the
        // base color and every other state takes R.color.blue; the white and night lists swap only
        // the base color.
        textColors = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                }, new int[]{
                normalColor, normalColor, pressColor,
        }
        );
        whiteTextColors = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                }, new int[]{
                Color.WHITE, Color.WHITE, pressColor,
        }
        );
        nightTextColors = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                }, new int[]{
                0xFF919EA9, 0xFF919EA9, pressColor,
        }
        );
    }

    public static void init() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the callback on detach stops a detached bar from reporting interactions and
        // lets go of the listener.
        callback = null;
    }

    @Override
    public boolean hasFocus() {
        return focused;
    }

    public final void hideKeyboard() {
        // Hides only when the input method is active and the field exists; any exception from the
        // system service is swallowed, so callers need no guard.
        try {
            // 键盘隐藏
            if (inputMethodManager != null && inputMethodManager.isActive()
                    && addressInput != null) {
                inputMethodManager.hideSoftInputFromWindow(addressInput.getWindowToken(), 0
                );
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private OnInteractionListener callback;

    /**
     * Set the callback used to notify consumers when the user interacted with
     * any buttons or the URL.
     *
     * @param callback the callback to receive events
     */
    public void setCallback(final OnInteractionListener callback) {
        this.callback = callback;
    }

    /**
     * Callback for AddressBar. Should be implemented by consumer to receive
     * events fired by AddressBar UI.
     */
    public interface OnInteractionListener {

        /**
         * Called when the user interacted with any UI.
         */
        void onInteraction();

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Every click, whatever the view, is reported to the callback before the dispatch below.
        if (callback != null) {
            callback.onInteraction();
        }
        switch (v.getId()) {
            case R.id.voice_search_btn:
                // The context is cast to Activity, so this branch needs the bar to have been
                // inflated with an Activity context.
                SearchEngineUtils.startVoiceSearch((Activity) context);
                break;

            case R.id.clear_btn:
                if (addressInput != null) {
                    // Not guarded by updatingText, so clearing passes through afterTextChanged and
                    // the host receives null.
                    addressInput.setText("");
                }
                break;
            case R.id.refresh_btn:
                if (uiController != null) {
                    // Passes true when no load is running, as tracked by updateRefreshButton; with
                    // the stop icon showing, loading is true and false is passed.
                    uiController.reloadOrStop(!loading);
                }
                break;
            case R.id.more_icon:
                if (uiController != null) {
                    uiController.showAddressMenu();
                }
                break;
            case R.id.search_icon:
                performSearch();
                break;
            case R.id.back_icon:
                if (uiController != null) {
                    uiController.exitAddressInput();
                }
                break;

            case R.id.search_eng:
                if (uiController != null) {
                    uiController.openSearchEngines();
                }
                // The keyboard is hidden even when no host is attached.
                hideKeyboard();
        }
    }

    /**
     * Submits the field text, and empty text does nothing. Otherwise the keyboard is hidden and
     * focus is cleared first. The query is then stored as a search or visit record unless the
     * current tab is incognito, and is finally handed to setTitle, the typed-input path.
     */
    private void performSearch() {
        if (addressInput == null) {
            return;
        }

        String query = addressInput.getText().toString();
        BrowserDataManager dm;
        SearchRecord record;
        if (TextUtils.isEmpty(query)) {
            return;
        }

        hideKeyboard();
        addressInput.clearFocus();

        updateViewState();

        // input that is not a url is stored as a search, anything else as a visit
        if (query != null && UrlUtils.normalizeUrl(query) == null) {
            // Both branches skip the record for incognito tabs and when no tab is current; only
            // the record type differs between them.
            final TabController tab = uiController.getTabManager().currentTab;
            if (tab != null && !tab.incognito) {
                // The record's time is the wall-clock milliseconds at submit.
                long createTime = System.currentTimeMillis();
                record =
                        new SearchRecord(query, RecordType.TYPE_SEARCH, createTime);
                dm = BrowserDataManager.getInstance();
                dm.addSearchRecord(record);
            }
        } else {

            final TabController tab = uiController.getTabManager().currentTab;
            if (tab != null && !tab.incognito) {
                long createTime = System.currentTimeMillis();
                record = new SearchRecord(query, RecordType.TYPE_VISIT, createTime);
                dm = BrowserDataManager.getInstance();
                dm.addSearchRecord(record);
            }
        }

        if (uiController != null) {
            assert addressInput != null;
            // The host gets the raw field text, untrimmed and with any % kept, unlike the
            // text-watcher path.
            uiController.submitInput(addressInput.getText().toString());
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final void dismissInput(final boolean commit) {
        if (addressInput != null) {
            hideKeyboard();
            addressInput.clearFocus();
            if (!commit) {
                updateViewState();
            }
        }
    }

    public String getSearchKeyWord() {
        return addressInput.getText().toString();
    }

    @SuppressWarnings("unused")
    public final void insertText(final String text, final int index) {
        // index must lie between 0 and the text length; setTextKeepState rewrites the field while
        // keeping the cursor and selection. The write is not guarded by updatingText, so the host
        // sees the new text.
        final Editable e = addressInput.getText();
        e.insert(index, text);
        addressInput.setTextKeepState(e);
    }

    public void setUiController(TabUiHost uiController) {
        this.uiController = uiController;
    }

    public void setSearchType(EmptyMarker markerType) {
        this.searchType = markerType;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /** 更新搜索输入栏的内容 */
    @SuppressWarnings("SameParameterValue")
    public final void setAddressText(final String url, final boolean selectAll,
                                     final boolean clear) {
        // afterTextChanged runs inside setText, so raising the flag around the write keeps the
        // host and updateViewState out. Clearing wins over url and selectAll, and selectAll
        // applies only to non-cleared text.
        updatingText = true;

        if (addressInput != null) {
            if (clear) {
                addressInput.setText("");
            } else {
                addressInput.setText(url);
                if (selectAll) {
                    hasText = true;
                    addressInput.selectAll();
                }
            }
        }

        updatingText = false;
    }

    public String getSearchKey() {
        // null when no manager is attached; otherwise the manager resolves the key with this bar's
        // context.
        if (searchEngineManager == null) {
            return null;
        } else {
            return searchEngineManager.getSearchKey(context);
        }
    }

    public final List<SEInfo> getSEInfoList() {
        // A fresh empty list is returned when no manager is attached, so callers can iterate
        // without a null check.
        return searchEngineManager != null
                ? searchEngineManager.getSEInfoList()
                : new ArrayList<SEInfo>();
    }

    public void setInputText(String inputText) {
        if (addressInput != null) {
            addressInput.setText(inputText);
            // Unlike setAddressText this write is not guarded, so the host and updateViewState see
            // it; the cursor then goes to the end, with null treated as length 0.
            final int selection = inputText != null ? inputText.length() : 0;
            addressInput.setSelection(selection);
        }
    }

    public void setMoreIconVisibility(int visiblity) {
    }

    public final void requestInputFocus() {
        // The keyboard is requested only if the field actually took focus; SHOW_IMPLICIT leaves
        // the input method free to decline.
        if (addressInput != null && addressInput.requestFocus()) {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(addressInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public final void updateViewState() {
        // When the host reports no current tab, every button keeps its state.
        TabController tab = uiController.getTabManager().currentTab;
        if (tab == null) {
            return;
        }
        // Editing layout: an empty field shows back, plus voice when enabled, while non-empty text
        // shows clear and search instead. The engine slip is shown and refresh and more are
        // hidden.
        if (focused) {
            String query = addressInput.getText().toString();
            if (TextUtils.isEmpty(query)) {
                hasText = false;
                if (voiceEnabled) {
                    voiceSearchButton.setVisibility(View.VISIBLE);
                } else {
                    voiceSearchButton.setVisibility(View.GONE);
                }
                clearButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            } else {
                hasText = true;
                voiceSearchButton.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                UrlUtils.normalizeUrl(query);
                backButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
            }

            // Reconciles the saved engine key with the refreshed list: a case-insensitive match is
            // reported to iconListener, which repaints the engine slip, and saved as the engine; a
            // key with no match is cleared and the default engine used, as is an empty key.
            // channels is then rebuilt from the list. A missing or empty list skips all of it.
            if (searchEngineManager != null) {
                SearchEngineManager manager = searchEngineManager;
                Activity activity = (Activity) context;
                manager.refreshCache();
                if (manager.seInfoList != null && manager.seInfoList.size() != 0) {
                    if (!TextUtils.equals(SearchEngineUtils.getSearchEngineKey(activity), "")) {
                        String curSEKey = SearchEngineUtils.getSearchEngineKey(activity);
                        boolean searchEnginefound = false;
                        for (SEInfo info : manager.seInfoList) {
                            if (SearchEngineUtils.equalsIgnoreCase(curSEKey, info.key)) {
                                if (manager.iconListener != null) {
                                    manager.iconListener.onSearchEngineChanged(info);
                                }
                                SearchEngineUtils.saveSearchEngine(activity, info);
                                searchEnginefound = true;
                                break;
                            }
                        }
                        if (!searchEnginefound) {
                            SearchEngineUtils.saveSearchEngineKey(activity, "");
                            manager.useDefaultEngine();
                        }
                    } else {
                        manager.useDefaultEngine();
                    }
                    manager.channels = manager.buildChannels(manager.seInfoList);
                }
                if (uiController != null) {
                    // Updated after the engine check, and only when a search engine manager is
                    // attached.
                    uiController.updateVoiceSearch();
                }
            }

            searchEngineSlipView.setVisibility(View.VISIBLE);

            moreButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        } else {
            // Display layout: only more and refresh stay visible, and the refresh icon follows the
            // tab's loading state.
            backButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            voiceSearchButton.setVisibility(View.GONE);

            searchEngineSlipView.setVisibility(View.GONE);

            moreButton.setVisibility(VISIBLE);

            clearButton.setVisibility(View.GONE);

            refreshButton.setVisibility(View.VISIBLE);

            updateRefreshButton(tab);
        }
    }

    public final void applyTheme(boolean nightMode) {
        // Background, input colors and the search, back and clear icons switch at once; the voice
        // icon changes only when voice is enabled.
        this.nightMode = nightMode;
        ThemeUtils.applyTextColor(addressInput, nightMode);
        if (nightMode) {
            setBackgroundColor(0xFF000000);
        } else {
            setBackgroundColor(0xFFF2F2F2);
        }
        searchBarInner
                .setBackgroundResource(nightMode ? R.drawable.home_search_bar_bg_night
                        : R.drawable.address_search_bar_bg);
        if (nightMode) {
            searchButton.setColorFilter(0xFF919EA9, PorterDuff.Mode.MULTIPLY);
            backButton.setColorFilter(0xFF919EA9, PorterDuff.Mode.MULTIPLY);
            if (voiceEnabled) {
                voiceSearchButton.setImageDrawable(voiceIconNight);
            }
            clearButton.setImageDrawable(clearIconNight);
            addressInput.setHintTextColor(0xFF919EA9);
        } else {
            searchButton.setColorFilter(0xFF787878, PorterDuff.Mode.MULTIPLY);
            backButton.setColorFilter(0xFF787878, PorterDuff.Mode.MULTIPLY);
            if (voiceEnabled) {
                voiceSearchButton.setImageDrawable(voiceIcon);
            }
            clearButton.setImageDrawable(clearIcon);
            addressInput.setHintTextColor(context.getResources().getColor(R.color.summary_text));
        }
        // Re-run so the refresh or stop icon and the more tint follow the new mode.
        updateRefreshButton(uiController.getTabManager().currentTab);
    }

    private void updateRefreshButton(TabController tab) {
        if (tab != null) {
            // A tab shows stop only while its page is loading and it is not marked navigating;
            // pageLoading true with navigating true still shows refresh.
            if (tab.pageLoading && !tab.navigating) {
                if (nightMode) {
                    refreshButton.setImageDrawable(stopIconNight);
                } else {
                    refreshButton.setImageDrawable(stopIcon);
                }
                loading = true;
            } else {
                if (nightMode) {
                    refreshButton.setImageDrawable(refreshIconNight);
                } else {
                    refreshButton.setImageDrawable(refreshIcon);
                }
                loading = false;
            }
            // AddressPopup reads this for its label; the value is updated only when this method
            // runs, from the tab's bookmark flag that the controller's onResult sets.
            bookmarked = tab.isBookmarked();
            if (nightMode) {
                moreButton.setColorFilter(0xFF919EA9, PorterDuff.Mode.MULTIPLY);
            } else {
                moreButton.setColorFilter(0xFF787878, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    public int getChannelCount() {
        // 0 when there is no manager or no channel list yet; updateViewState fills channels.
        int count = 0;
        if (searchEngineManager != null) {
            SearchEngineManager manager = searchEngineManager;
            if (manager.channels != null) {
                count = manager.channels.size();
            }
        }

        return count;
    }

    public static final class SearchEngineIconListener implements SearchEngineListener {
        /**
         * Held weakly so the search engine manager, which keeps this listener, does not keep the
         * bar alive; callbacks after the bar is collected are dropped.
         */
        private final WeakReference<BrowserAddressBar> barRef;

        /**
         * Private, so only the enclosing bar creates it, once in its constructor.
         */
        private SearchEngineIconListener(final BrowserAddressBar barRef) {
            this.barRef = new WeakReference<>(barRef);
        }

        @Override
        public void onSearchEngineChanged(final SEInfo seInfo) {
            final BrowserAddressBar bar = barRef.get();
            if (bar == null || bar.searchEngineSlipView == null) {
                return;
            }

            SearchEngineSlipView slip = bar.searchEngineSlipView;
            // The icon loads at immediate request priority, and the engine's color string is
            // parsed and applied to the slip's color view.
            slip.engineIconView.setPriority(Request.Priority.IMMEDIATE);
            UiUtils.loadImage(slip.engineIconView, seInfo.icon);
            int color = SearchEngineUtils.parseColor(seInfo.color);
            slip.engineColorView.setEngineColor(color);
        }
    }

}
