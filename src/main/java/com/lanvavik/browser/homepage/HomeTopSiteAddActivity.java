/*
 * An activity where the user types or picks an address for a home-page top site, then hands it
 * back to the caller as an activity result. onCreate passes the hook and block checks, wires the
 * address field, and asks the bookmark worker for bookmarks. The bookmarks come back through
 * onBookmarksLoaded and uiHandler into an adapter that is filtered as the user types. A submission
 * can come from Enter or an IME action, the add button, a tapped suggestion, or the recommend
 * view's callback. Each of these ends in submitAddress, which sets a flag and calls finish, where
 * the URL, title, optional id and key, and colors are packed into the result. Intent extras
 * carrying a top-site id or key switch the screen into editing mode.
 */
package com.lanvavik.browser.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.bookmark.BookmarkEntry;
import com.lanvavik.browser.bookmark.BookmarkListFragment;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.recommendwebsites.InputBarRecommendView;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.ArrayList;

/**
 * add web sites
 */
public class HomeTopSiteAddActivity extends ThemeBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BookmarkListFragment.BookmarkListListener {

    private ImageView backButton;
    ImageView clearButton;
    private TextView addButton;
    EditText addressInput;
    private InputMethodManager inputMethodManager;
    private ListView suggestionList;
    private BookmarkFilter suggestionFilter;
    private BookmarkAdapter suggestionAdapter;
    /**
     * Last bookmark list delivered through uiHandler, which filterSuggestions(null) shows again.
     * It is null until the first delivery.
     */
    private ArrayList<BookmarkEntry> cachedItems;
    InputBarRecommendView recommendView;
    LinearLayout activityLayout;
    /**
     * Set when onCreate returns before building the layout; onDestroy then skips its handler
     * cleanup.
     */
    private boolean skipInit;
    /**
     * Raised by submitAddress just before finish so that finish builds a result; finish lowers it
     * again, so a second finish sends nothing new.
     */
    private boolean addSucceeded = false;
    /**
     * Title sent with the result. Every text change resets it to empty, so only a title set after
     * the last setText survives.
     */
    String siteTitle = "";
    /**
     * siteColor and siteDeepColor come from a chosen bookmark's icon and are sent only with a
     * non-empty title. siteColor is reset to -1 on each suggestion tap.
     */
    private int siteColor = -1;

    private int siteDeepColor = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isGDPROpened = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        // If either GDPRActivityHook check returns false, onCreate ends after the base call with
        // no layout built, leaving every view field null.
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), isGDPROpened,
                getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        } else {
            if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), isGDPROpened,
                    getClass().getName())) {
                skipInit = true;
                super.onCreate(savedInstanceState);
                return;
            }
        }
        // A non-zero block state finishes the activity at once, also without building the layout.
        if (CoreUtils.getBlockState(this) != 0) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_topsite_add);
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);
        addressInput = (EditText) findViewById(R.id.address_input);
        // Enter is consumed on both press and release, so the EditText does not handle it itself.
        // Every other key passes through.
        addressInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean done = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // one submit per key press, on its release
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            submitAddress();
                        }
                        done = true;
                        break;
                    default:
                        break;
                }
                return done;
            }
        });
        // Gaining focus puts the cursor at the end and syncs the clear and add buttons with
        // whether any text is present. Losing focus hides the clear button and disables the add
        // button, even when text remains.
        addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (addressInput != null) {
                        Editable text = addressInput.getText();
                        int length = (text == null) ? 0 : text.length();
                        addressInput.setSelection(length);

                        if (clearButton == null) {
                            return;
                        }

                        if (TextUtils.isEmpty((text == null) ? null : text.toString())) {
                            // The add button is updated only when the clear button's visibility
                            // actually changes, so the two stay in step.
                            if (clearButton.getVisibility() == View.VISIBLE) {
                                clearButton.setVisibility(View.GONE);
                                updateSubmitButton(false);
                            }
                        } else {
                            if (clearButton.getVisibility() != View.VISIBLE) {
                                clearButton.setVisibility(View.VISIBLE);
                                updateSubmitButton(true);
                            }
                        }
                    }
                } else {
                    if (clearButton != null && clearButton.getVisibility() == View.VISIBLE) {
                        clearButton.setVisibility(View.GONE);
                        updateSubmitButton(false);
                    }
                }
            }
        });
        // Any of the listed IME actions, or a key event carrying Enter, submits. Other actions
        // return false so the IME applies its default.
        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean done = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    submitAddress();
                    done = true;
                }
                return done;
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    filterSuggestions((String) null);

                    if (clearButton != null && clearButton.getVisibility() == View.VISIBLE) {
                        clearButton.setVisibility(View.GONE);
                        updateSubmitButton(false);
                    }
                } else {
                    // The filter gets the text trimmed and with every % removed, so " 50%off "
                    // becomes "50off". An empty field instead restores the full cached list.
                    final String input = s.toString().trim().replaceAll("%", "");
                    filterSuggestions(input);

                    if (clearButton != null && clearButton.getVisibility() != View.VISIBLE) {
                        clearButton.setVisibility(View.VISIBLE);
                        updateSubmitButton(true);
                    }
                }

                // The recommend view gets the trimmed text with any % kept.
                if (s != null && recommendView != null) {
                    recommendView.filterWebSites(s.toString().trim());
                }

                // Clearing the title here means a typed edit drops any title taken from a
                // bookmark; onItemClick therefore assigns the title after its setText.
                siteTitle = "";
            }
        });

        // Init suggestion list view.
        suggestionList = (ListView) findViewById(R.id.suggestion_listview);
        // Night mode is read once here, so the adapter keeps the theme that was active when the
        // activity was created.
        suggestionAdapter = new BookmarkAdapter(context, AppSettings.getInstance(context).nightMode);
        suggestionFilter = new BookmarkFilter(context, suggestionAdapter);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(this);
        recommendView =
                (InputBarRecommendView) findViewById(R.id.recommend_view);
        recommendView.setAddTopSiteCallback(inputCallback);
        activityLayout = (LinearLayout) findViewById(R.id.activity_layout);
        ViewTreeObserver viewTreeObserver = activityLayout.getViewTreeObserver();
        // Treats the keyboard as shown when the root view is more than 100 px taller than the
        // visible window frame; root 1920 with a visible frame of 1100 gives 820 > 100. The
        // recommend view is then shown only while the address field has focus, and hidden in every
        // other case.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Rect r = new Rect();
                activityLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom - r.top;
                int currentHeight = activityLayout.getRootView().getHeight();
                boolean keyboardShown = currentHeight - screenHeight > 100;
                if (keyboardShown) {
                    if (addressInput.hasFocus()) {
                        if (recommendView != null) {
                            if (keyboardShown && recommendView.getVisibility() == View.GONE) {
                                recommendView.setVisibility(View.VISIBLE);
                            }

                            if (!keyboardShown && recommendView.getVisibility() == View.VISIBLE) {
                                recommendView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (recommendView != null) {
                            if (recommendView.getVisibility() == View.VISIBLE) {
                                recommendView.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    if (recommendView != null) {
                        if (!keyboardShown && recommendView.getVisibility() == View.VISIBLE) {
                            recommendView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Request bookmark suggestions from the worker thread.
        final BrowserDataManager dataManager = BrowserDataManager.getInstance();
        // The request is sent with what 30 and this activity as obj. If the worker handler does
        // not exist, nothing is sent and no bookmark list arrives from this request.
        if (dataManager.workerHandler != null) {
            dataManager.workerHandler.sendMessage(dataManager.workerHandler
                    .obtainMessage(30, this));
        }

        final Intent intent = getIntent();
        if (intent != null) {
            topSiteId = intent.getIntExtra("extra_data_top_site_id", -1);
            topSiteKey = intent.getStringExtra("extra_data_top_site_key");
            topSiteText = intent.getStringExtra("extra_data_top_site_text");
        }
        // Edit mode needs an id above 0 or a non-empty key; the id defaults to -1. In edit mode
        // the field is prefilled and focused, and isEditing stops the add button from normalizing
        // that text.
        final boolean edit = topSiteId > 0 || !TextUtils.isEmpty(topSiteKey);
        if (edit) {
            addressInput.setText(topSiteText);
            addButton.setText(R.string.done);
            addressInput.requestFocus();
            isEditing = true;
        }
        // Sets the add button from the final text directly, rather than relying on whether the
        // watcher's clear-button toggle fired.
        Editable text = addressInput.getText();
        if (text == null || TextUtils.isEmpty(text.toString())) {
            updateSubmitButton(false);
        } else {
            updateSubmitButton(true);
        }
    }

    /**
     * Does nothing on empty text. Otherwise it marks success before calling finish, so finish
     * builds the result from the field's current text; the toast is shown afterwards with the
     * application context.
     */
    final void submitAddress() {
        if (addressInput != null) {
            Editable text = addressInput.getText();
            if (text == null || TextUtils.isEmpty(text.toString())) {
                return;
            }
            addSucceeded = true;
            finish();
            UiUtils.showToast(context.getApplicationContext(),
                    context.getString(R.string.add_sucessfully), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Back and every other exit also pass through here, but a result is set only after
     * submitAddress raised addSucceeded. Otherwise the caller keeps any earlier result, which by
     * default is RESULT_CANCELED.
     */
    @Override
    public void finish() {
        if (addSucceeded) {
            addSucceeded = false;
            String url = addressInput.getText().toString();
            if (!TextUtils.isEmpty(url)) {
                Intent data = new Intent();
                data.putExtra("extra_data_top_site_url", url);
                data.putExtra("extra_data_top_site_title", siteTitle);

                // The id and key are sent together whenever the id differs from -1, so an edit
                // started by key alone, with id -1, sends neither.
                if (topSiteId != -1) {
                    data.putExtra("extra_data_top_site_id", topSiteId);
                    data.putExtra("extra_data_top_site_key", topSiteKey);
                }
                // Colors go only with a non-empty title, and onItemClick is the only place that
                // sets a non-empty title.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(siteTitle)) {
                    data.putExtra("extra_data_top_site_color", siteColor);
                    data.putExtra("extra_data_top_site_deep_color", siteDeepColor);
                }
                setResult(RESULT_OK, data);
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.add_btn:
                // A typed address is normalized (scheme added) before submitAddress builds the result;
                // text that is no URL is kept as typed.
                if (!isEditing) {
                    Editable text = addressInput.getText();
                    String url = text == null ? null : UrlUtils.normalizeUrl(text.toString());
                    if (url != null) {
                        addressInput.setText(url);
                    }
                }
                submitAddress();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.clear_btn:
                // Emptying the text fires the watcher, which hides the clear button, disables add
                // and restores the full bookmark list.
                if (addressInput != null) {
                    addressInput.setText("");
                }
                break;
        }
    }

    /**
     * Inserts into the field's own Editable and writes it back with setTextKeepState, keeping
     * cursor and selection state. The index must lie within the current text.
     */
    final void insertText(final String input, final int index) {
        Editable writer = addressInput.getText();
        writer.insert(index, input);
        addressInput.setTextKeepState(writer);
    }

    public interface TopSiteInputListener {
        /**
         * @param text pass address text
         */
        void setAddressText(String text);

        /**
         * @param text complete input.
         */
        void completeUrl(String text);

        /**
         * @param move move cursor.
         */
        void moveCursor(int move);
    }

    /**
     * Callback handed to the recommend view. setAddressText replaces the text and submits at once,
     * and that setText resets any bookmark title.
     */
    private TopSiteInputListener inputCallback = new TopSiteInputListener() {

        @Override
        public final void setAddressText(final String text) {
            addressInput.setText(text);
            submitAddress();
        }

        @Override
        public final void completeUrl(String text) {
            if (addressInput == null) {
                return;
            }
            final int index = addressInput.getSelectionStart();
            // get input string before cursor.
            Editable writer = addressInput.getText();
            // Only the text before the cursor is matched; text after the cursor stays in place.
            String inputStr = writer.toString().substring(0, index);

            // Skip the part of the completion that the input already ends with.
            if (text.equals("/") || text.equals(".")) {
                // "/" and "." are always inserted whole, even right after an identical character.
                insertText(text, index);
                return;
            } else if (text.equals("www.")) {
                for (int i = text.length(); i >= 0; i--) {
                    if (inputStr.endsWith(text.substring(0, i))) {
                        insertText(text.substring(i), index);
                        return;
                    }
                }
            }
            // Drops the shortest leading part of text that the input already ends with. For input
            // "abc.co" and text ".com", "." and ".c" fail, ".co" matches at i=3, and only "m" is
            // inserted. With no match, the whole text goes in.
            for (int i = 1; i <= text.length(); i++) {
                if (inputStr.endsWith(text.substring(0, i))) {
                    text = text.substring(i);
                    insertText(text, index);
                    return;
                }
            }
            insertText(text, index);
        }

        @Override
        public final void moveCursor(int move) {
            if (addressInput == null) {
                return;
            }
            int selecStart = addressInput.getSelectionStart();
            int selecEnd = addressInput.getSelectionEnd();
            int insetStart = selecStart + move;
            int length = addressInput.getText().length();
            if (selecStart == selecEnd) {
                if ((insetStart >= 0) && insetStart <= length) {
                    addressInput.setSelection(insetStart);
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (suggestionAdapter == null) {
            return;
        }
        final BookmarkEntry b = suggestionAdapter.getBookmark(position);
        // A bookmark without a url is ignored; otherwise the tap submits straight away.
        if (b != null && b.url != null) {
            addressInput.setText(b.url);
            // The title is set after setText because the text watcher clears siteTitle on every
            // change.
            if (!TextUtils.isEmpty(b.title)) {
                siteTitle = b.title;
            }
            if (addButton.isEnabled()) {
            }
            // The reset makes a bookmark without a decodable icon send -1, while siteDeepColor
            // keeps its previous value in that case.
            siteColor = -1;
            if (b.icon != null) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(b.icon, 0, b.icon.length);

                if (bitmap != null) {
                    final int[] colors = UiUtils.extractColors(bitmap);
                    siteColor = colors[0];
                    siteDeepColor = colors[1];
                }
            }
            submitAddress();
        }
    }

    /**
     * A null query shows the cached full list, which is itself null before bookmarks arrive. Any
     * other query goes to BookmarkFilter, which updates suggestionAdapter through Filter's
     * asynchronous filtering; the completion callback does nothing.
     */
    public final void filterSuggestions(final String query) {
        if (query == null) {
            // Show all bookmarks.
            if (suggestionAdapter != null) {
                suggestionAdapter.updateBookmarks(cachedItems);
            }
            return;
        }
        if (suggestionFilter == null) {
            return;
        }
        suggestionFilter.filter(query, new Filter.FilterListener() {
            @Override
            public final void onFilterComplete(int count) {
            }
        });
    }

    @Override
    public final void onBookmarksLoaded(final ArrayList<BookmarkEntry> items) {
        if (uiHandler != null) {
            uiHandler.sendMessage(uiHandler.obtainMessage(1, items));
        }
    }

    /**
     * Created along with the activity, so it runs on the main looper. Message 1 stores the list as
     * cachedItems and pushes it into the adapter; other codes are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    cachedItems = (ArrayList<BookmarkEntry>) msg.obj;
                    if (suggestionAdapter != null) {
                        suggestionAdapter.updateBookmarks((ArrayList<BookmarkEntry>) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Edit-mode state read from the intent in onCreate; topSiteId stays -1 when no id extra is
     * given.
     */
    private boolean isEditing = false;
    private String topSiteKey = "";
    private int topSiteId = -1;
    private String topSiteText = "";

    @Override
    protected void onDestroy() {
        // When onCreate returned early, only the base cleanup runs.
        if (skipInit) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (uiHandler != null) {
            // Dropping pending message 1 keeps a bookmark list queued before destruction from
            // reaching this finished activity.
            uiHandler.removeMessages(1);
        }
    }

    /**
     * The enabled state uses a color state list and the disabled state a single color. Each is
     * picked by the night-mode setting read at call time.
     */
    private void updateSubmitButton(boolean state) {
        if (addButton == null) {
            return;
        }
        if (state) {
            addButton.setEnabled(true);
            if (AppSettings.getInstance(context).nightMode) {
                addButton.setTextColor(
                        context.getResources().getColorStateList(R.color.add_btn_text_night));
            } else {
                addButton.setTextColor(
                        context.getResources().getColorStateList(R.color.add_btn_text_day));
            }
        } else {
            addButton.setEnabled(false);
            if (AppSettings.getInstance(context).nightMode) {
                addButton.setTextColor(
                        context.getResources().getColor(R.color.night_mode_text_summary));
            } else {
                addButton.setTextColor(context.getResources().getColor(R.color.add_btn_text_disabled));
            }
        }
    }

}
