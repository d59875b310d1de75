/*
 * Shows suggestions for the address-bar input, combining stored history and search records with
 * online suggestions in one list. requestSuggestions drives the flow: it sets the empty-query
 * state, runs the history and search filters into the shared adapter, and, when input suggestions
 * are enabled, posts a delayed message 1 to the handler. That message passes the query to the
 * suggestion manager; results return through a weakly held listener as message 2 and are appended
 * to the adapter until it holds maxCount entries. Taps submit an entry's url or title, long
 * presses on the empty-query list open a delete popup, and the delete button clears all search
 * records after confirmation. mainUi is used without a null check in the touch and long-press
 * handlers, so setMainUi must run before those events arrive.
 */
package com.lanvavik.browser.widgets.addressbar;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkActionListener;
import com.lanvavik.browser.bookmark.MorePopupWindow;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.main.BrowserUiCallback;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.searchrecord.RecordType;
import com.lanvavik.browser.searchrecord.SearchRecord;
import com.lanvavik.browser.searchrecord.SearchRecordDao;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.launcher.search.suggest.SearchClassifyView;
import com.lanvavik.launcher.search.suggest.SuggestionFetcher;
import com.lanvavik.launcher.search.suggest.SuggestionListener;
import com.lanvavik.launcher.search.suggest.SuggestionManager;
import com.lanvavik.launcher.search.view.SearchTrendsController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示当前输入词联想的结果（包括历史、收藏、网上实时提供的数据）
 */
public class AddressSuggestionView extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Used only as the owner of the clear-records confirm dialog.
     */
    public Activity activity;
    /**
     * Created on the first message 1 and reused afterwards; its session is copied to the manager
     * with each request.
     */
    private SuggestionFetcher suggestFetcher;
    /**
     * The query most recently sent for online suggestions; WeakSuggestListener drops results whose
     * query differs, so late replies for earlier input are ignored.
     */
    private String query = null;
    /**
     * Holds this view weakly, so the reference kept by the fetcher does not keep the view alive.
     */
    private SuggestionListener suggestListener = new WeakSuggestListener(this);
    /**
     * The application context from the constructor, used for resources, settings and the content
     * resolver.
     */
    Context context;
    /**
     * 删除列表数据按钮
     */
    public TextView deleteButton;
    /**
     * 搜索输入联想视图
     */
    public ListView listView;
    /**
     * 线上联想结果布局
     */
    public LinearLayout suggestResultLayout;
    /**
     * 线上联想结果View
     */
    public SearchClassifyView suggestView;
    /**
     * Replaced on every long press; isPopupShowing and dismissPopup act only on the latest one.
     */
    private MorePopupWindow bookmarkPopup;
    /**
     * Not changed anywhere in this class; it is passed to each MorePopupWindow as is.
     */
    private boolean popupEnabled = false;
    /**
     * True while the query is empty
     */
    public boolean queryEmpty = true;
    /**
     * Both are set from outside: mainUi hides the keyboard, and uiController receives submitted
     * input and is also handed to the adapter.
     */
    private BrowserUiCallback mainUi;
    private TabUiHost uiController;
    /**
     * Touch-down position kept by dispatchTouchEvent to measure the gesture when the finger lifts.
     */
    private float touchDownX;
    private float touchDownY;
    // 结果过滤器
    private HistoryFilter historyFilter;
    private SearchFilter searchFilter;
    public SuggestionAdapter adapter;
    // 子线程通知主线程，更新联想数据
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 carries a query to look up online; message 2 carries the fetched items to
            // display.
            switch (msg.what) {
                case 1:
                    // Stored before the request is sent, so WeakSuggestListener can match the
                    // reply against the latest query.
                    query = (String) msg.obj;

                    if (suggestFetcher == null) {
                        suggestFetcher = new SuggestionFetcher();
                    }

                    suggestFetcher.listener = suggestListener;
                    SuggestionManager manager = SuggestionManager.getInstance(context);

                    // Without a manager handler the request is dropped, and nothing retries it
                    // until the next message 1.
                    if (manager.handler != null) {
                        manager.session = suggestFetcher.session;
                        Message request = Message.obtain(manager.handler);
                        request.what = 1000;
                        request.obj = query;
                        request.sendToTarget();
                    }
                    break;
                case 2:
                    List<SuggestionFetcher.SuggestionItem> items = (List<SuggestionFetcher.SuggestionItem>) msg
                            .obj;
                    SuggestionAdapter suggestAdapter = adapter;

                    // A lone item, such as the query itself that WeakSuggestListener substitutes
                    // for an empty reply, is skipped when it equals any shown title or url; for
                    // example, the query "news" with a shown history entry titled "news" adds
                    // nothing.
                    if (items.size() == 1) {
                        // 如果当前联想结果和展示的历史结果相同则不显示
                        for (int i = 0; i < suggestAdapter.displayedSuggestions.size(); i++) {
                            if (items.get(0).text.equals(
                                    suggestAdapter.displayedSuggestions.get(i).title) || items
                                    .get(0).text.equals(
                                            suggestAdapter.displayedSuggestions.get(i).url)) {
                                // Returning here also skips notifyDataSetChanged, so the list
                                // stays as it was.
                                return;
                            }
                        }
                    }

                    // Stops once the adapter is full; for example, with maxCount 8, 5 shown
                    // entries and 6 fetched items, only the first 3 items are added.
                    for (int i = 0; i < items.size()
                            && suggestAdapter.displayedSuggestions.size() < suggestAdapter.maxCount;
                         i++) {
                        Suggestion bi = new Suggestion();
                        bi.type = 3;
                        bi.title = items.get(i).text;
                        // The url may be null, in which case onItemClick submits the title
                        // instead.
                        bi.url = items.get(i).url;
                        suggestAdapter.displayedSuggestions.add(bi);
                    }

                    suggestAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public void hideDeleteButton() {
        this.deleteButton.setVisibility(GONE);
    }

    public AddressSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the application context is kept. The confirm dialog uses the activity, the context
        // the view was inflated in.
        this.context = context.getApplicationContext();
        // Throws ClassCastException when the view is inflated from a context that is not an
        // Activity.
        this.activity = (Activity) context;
        // 设置方向垂直
        setOrientation(LinearLayout.VERTICAL);
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        LayoutInflater.from(this.context).inflate(R.layout.address_suggestion_view,
                AddressSuggestionView.this, true);
        deleteButton = (TextView) findViewById(R.id.record_delete_btn);
        deleteButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.suggestion_listview);
        // The one adapter is written to by both filters and by the handler's message 2.
        adapter = new SuggestionAdapter(this.context);
        // 建议结果过滤器
        historyFilter = new HistoryFilter(this.context, adapter);
        searchFilter = new SearchFilter(this.context, adapter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Sets the button state as soon as the button is found; requestSuggestions(null) below
        // runs the check again through its empty-query branch.
        updateDeleteButton();
        suggestResultLayout = (LinearLayout) findViewById(R.id.suggest_result_layout);
        suggestView = (SearchClassifyView) findViewById(R.id.suggest_view);
        suggestView.setSearchTrendsController(new SearchTrendsController() {
            @Override
            public void onTrendClicked(CharSequence search) {
                // 点击结构化词条结果，跳转到搜索结果
                if (uiController != null && !TextUtils.isEmpty(search.toString())) {
                    uiController.submitInput(search.toString());
                }
            }
        });
        // A null query starts the empty-query view: the adapter is expanded, both filters run with
        // no term, and no online request is posted.
        requestSuggestions(null);
    }

    public void setUiController(TabUiHost uiController) {
        this.uiController = uiController;

        // Keeps the adapter pointed at the same host when the controller is replaced.
        if (adapter != null) {
            adapter.listener = this.uiController;
        }
    }

    public void setMainUi(BrowserUiCallback mainUi) {
        this.mainUi = mainUi;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at (100, 400) and up at (110, 250) gives offsetY 150 against
                // offsetX 10 with an upward move, so the keyboard hides; a move of equal or lower
                // Y does not.
                float offsetX = Math.abs(ev.getX() - touchDownX);
                float offsetY = Math.abs(ev.getY() - touchDownY);

                // Mostly vertical movement that did not go downwards.
                if (offsetY > offsetX && !(ev.getY() > touchDownY)) {
                    mainUi.hideKeyboard();

                    // The delete button is shown again only while the query is empty, when the
                    // record list is the one on screen.
                    if (queryEmpty) {
                        deleteButton.setVisibility(VISIBLE);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // The event is always passed on, so this gesture check never stops list scrolling or item
        // clicks.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 仅在存在搜索记录时启用删除按钮
     */
    public final void updateDeleteButton() {
        Cursor c = null;

        try {
            // The cursor is used only to count rows and is closed in finally; if the query throws,
            // the button keeps its previous state.
            c = SearchRecordDao.queryRecent(context.getContentResolver());

            // Dimmed and disabled when there is no cursor or it has no rows.
            if (c == null || c.getCount() == 0) {
                deleteButton.setAlpha(0.6f);
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setAlpha(1.0f);
                deleteButton.setEnabled(true);
            }
        } catch (Exception ignore) {
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.record_delete_btn:

                // The dialog is given the activity as its owner and the current night-mode setting
                // from AppSettings.
                final ConfirmDialog dialog = new ConfirmDialog(activity, AppSettings.getInstance(context).nightMode);
                dialog.setMessage(context.getString(R.string.search_record_clear_text));
                dialog.setTitle(context.getString(R.string.search_record_clear_title));
                dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(R.string.ok, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears through BrowserDataManager's context; updateDeleteButton then
                        // queries again and disables the button if no rows remain.
                        SearchRecordDao.clearAll(
                                BrowserDataManager.getInstance().context
                                        .getContentResolver());
                        dialog.dismiss();

                        updateDeleteButton();

                        // 删除当前结果集，更新展示
                        if (adapter.searchSuggestions != null && adapter != null) {
                            // The same list, now empty, is passed back through
                            // setSearchSuggestions before the redraw.
                            adapter.searchSuggestions.clear();
                            adapter.setSearchSuggestions(adapter.searchSuggestions);
                            adapter.notifyDataSetChanged();
                        }

                        UiUtils.showToast(context, context.getString(R.string.adblock_clear));
                    }
                });
                dialog.prepare();
                dialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            return;
        }

        // Positions outside the adapter's range are ignored.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }

        // If this returns null, url stays null and the tap only hides the keyboard.
        Suggestion bookmarkItem = adapter.getSuggestion(position);
        String url = null;

        // Prefers the url. Entries without one use the title, which setTitle may treat as a
        // search term.
        if (bookmarkItem != null) {
            if (bookmarkItem.url != null) {
                url = bookmarkItem.url;
            } else {
                url = bookmarkItem.title;
            }
        }

        // The keyboard is hidden even when nothing ends up being submitted.
        if (mainUi != null) {
            mainUi.hideKeyboard();
        }

        if (url != null && uiController != null) {
            uiController.submitInput(url);
        }
    }

    public final boolean isPopupShowing() {
        return bookmarkPopup != null && bookmarkPopup.isShowing();
    }

    public final void dismissPopup() {
        if (bookmarkPopup != null && bookmarkPopup.isShowing()) {
            // dismissAll is called only while the popup is showing, so a second call does nothing.
            bookmarkPopup.dismissAll();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Deleting is offered only while the query is empty; returning false leaves the long press
        // unconsumed.
        if (!queryEmpty) {
            return false;
        }

        mainUi.hideKeyboard();
        // The row's title view serves as the anchor for the popup.
        TextView actualTextView = (TextView) view.findViewById(R.id.title);
        final Suggestion bi = adapter.getSuggestion(position);

        // A new popup is built for every long press, and its listener captures the pressed entry
        // as bi.
        bookmarkPopup = new MorePopupWindow(context, popupEnabled, Gravity.BOTTOM | Gravity.LEFT,
                new BookmarkActionListener() {
                    @Override
                    public void onDelete() {
                        // Entries with a url are rebuilt as visit records and entries with only a
                        // title as search records; only record.content reaches deleteRecord.
                        if (bi != null) {
                            if (bi.url != null) {
                                String url = bi.url;
                                SearchRecord record = new SearchRecord(url, RecordType.TYPE_VISIT, 0L);
                                BrowserDataManager
                                        .getInstance()
                                        .deleteRecord(
                                                record.content);
                            } else {
                                String url = bi.title;
                                SearchRecord record = new SearchRecord(url, RecordType.TYPE_SEARCH, 0L);
                                BrowserDataManager
                                        .getInstance()
                                        .deleteRecord(
                                                record.content);
                            }

                            // 删除当前结果集，更新展示
                            if (adapter.searchSuggestions != null && adapter != null) {
                                // Removes the long-pressed entry itself; history rows come first in
                                // the adapter, so its position is no index into searchSuggestions.
                                adapter.searchSuggestions.remove(bi);
                                // rebuild runs before notifyDataSetChanged, so the list redraws
                                // from the updated entries.
                                adapter.rebuild();
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Runs even when bi is null; setting the adapter again makes the list
                        // rebind all its rows.
                        listView.setAdapter(adapter);
                        // Disables the button if the deleted entry was the last stored record.
                        updateDeleteButton();
                    }

                    @Override
                    public void onEdit() {
                    }

                    @Override
                    public void onCreateShortcut() {
                    }

                    @Override
                    public void onAddToHomepage() {
                    }

                    @Override
                    public void onAddBookmark() {
                    }
                }
        );
        // Anchored to the pressed row's title view.
        bookmarkPopup.show(actualTextView);
        return true;
    }

    // 请求建议结果：支持从历史搜索、收藏的功能
    public final void requestSuggestions(String query) {
        // Empty or null input shows the expanded record list and refreshes the delete button; any
        // text collapses the adapter.
        if (TextUtils.isEmpty(query)) {
            updateDeleteButton();
            queryEmpty = true;
            adapter.setExpanded(true);
        } else {
            queryEmpty = false;
            adapter.setExpanded(false);
        }

        if (historyFilter != null) {
            // Both filters run asynchronously on the same query, and either one can make the view
            // visible; neither hides it, so a zero count leaves visibility unchanged.
            historyFilter.filter(query, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    if (count > 0) {
                        AddressSuggestionView.this.setVisibility(VISIBLE);
                    }
                }
            });
        }

        if (searchFilter != null) {
            searchFilter.filter(query, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    if (count > 0) {
                        AddressSuggestionView.this.setVisibility(VISIBLE);
                    }
                }
            });
        }

        // 请求实时联网结果前先删除前一次结果 (only while the input-suggestion setting is on)
        if (query != null && handler != null
                && AppSettings.getInstance(context).inputSuggestionEnabled) {
            // Removing the pending message 1 before posting debounces typing: keystrokes less than
            // 150 ms apart replace each other, so quickly typing "abc" sends only "abc".
            handler.removeMessages(1);
            Message msg = handler.obtainMessage(1, query);
            handler.sendMessageDelayed(msg, 150);
        }
    }

    // 隐藏线上联想结果
    public final void hideSuggestResult() {
        // Hides only the online results layout; the list of stored records keeps its state.
        if (suggestResultLayout != null) {
            suggestResultLayout.setVisibility(GONE);
        }
    }

    /**
     * A static class, so it holds no hidden reference to the view; results for a collected view or
     * an outdated query are discarded.
     */
    private static final class WeakSuggestListener implements SuggestionListener {
        private final WeakReference<AddressSuggestionView> viewRef;

        WeakSuggestListener(AddressSuggestionView view) {
            viewRef = new WeakReference<AddressSuggestionView>(view);
        }

        @Override
        public void onSuggestionsLoaded(String query, List<SuggestionFetcher.SuggestionItem> items) {
            final AddressSuggestionView view = viewRef.get();

            // TextUtils.equals also matches when both values are null.
            if (view == null || !TextUtils.equals(view.query, query)) {
                return;
            }

            // 如果联想结果为空则显示输入的query
            if (items == null || items.size() == 0) {
                // The query returned as a single item is what message 2 later compares against the
                // entries already shown.
                items = new ArrayList<SuggestionFetcher.SuggestionItem>();
                items.add(new SuggestionFetcher.SuggestionItem(query));
            }

            // Results are posted to the handler rather than applied here, so the adapter is
            // changed on the handler's thread whatever thread calls this listener.
            if (view.handler != null) {
                Message m = Message.obtain(view.handler);
                m.what = 2;
                m.obj = items;
                m.sendToTarget();
            }
        }
    }
}
