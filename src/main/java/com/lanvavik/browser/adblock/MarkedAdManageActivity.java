/*
 * Lists the sites where the user has marked ads, each with its marked-rule count and blocked-ad
 * count, and lets the user select rows and delete them. onCreate passes the same GDPR and consent
 * gates as the settings screen. It then loads rows from MarkedAdDao on a ThreadPool thread and
 * sends them to the main thread as message 1. There, handleMessage appends them to items, and
 * updateViews syncs the empty view, the list and the bottom button. Selection lives in each item's
 * selected flag plus the selectedCount tally, which onItemClick, onKeyDown and the delete path
 * keep in step with the button's enabled state.
 */
package com.lanvavik.browser.adblock;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.download.DownloadDataManager;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import java.util.ArrayList;
import java.util.List;

import org.obvabex.common.io.IoUtils;
import org.obvabex.common.thread.ThreadPool;

public class MarkedAdManageActivity extends ThemeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Handler handler;
    private ListView listView;
    private TextView bottomButton;
    private ImageView backIcon;
    private LinearLayout emptyView;
    private MarkedAdAdapter adapter;
    private int selectedCount;
    List<MarkedAdAdapter.MarkedAdItem> items;
    private TitleBar titleBar;

    private boolean finishing;

    public MarkedAdManageActivity() {
        // Handler() with no looper binds to the thread constructing the activity, which is the
        // main thread, so handleMessage may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Only a List payload is appended. The cast to MarkedAdItem elements is
                        // unchecked and relies on the loader sending that type.
                        if (msg.obj instanceof List && items != null) {
                            items.addAll((List<MarkedAdAdapter.MarkedAdItem>) msg.obj);
                        }
                        updateViews();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    //根据数据更新UI界面
    private void updateViews() {
        // Empty or not-yet-loaded data shows the empty view. Otherwise the bottom button is reset
        // to its disabled, half-transparent delete state, which matches a selection of zero.
        if (items == null || items.size() == 0) {
            if (bottomButton != null) {
                bottomButton.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.GONE);
        } else {
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (bottomButton != null) {
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(R.string.remove_download);
                bottomButton.setEnabled(false);
                bottomButton.setAlpha(0.5f);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getApplicationContext();
        boolean restricted = GDPRActivityHook.shouldBeRestrictedByGDPR(context);

        // Failed gates set finishing, so onDestroy skips removing messages for a screen that never
        // queued its loader.
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), restricted,
                this.getClass().getName())) {
            finishing = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), restricted,
                this.getClass().getName())) {
            finishing = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (CoreUtils.getConsentState(this) != 0) {
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marked_ad_manage);
        listView = (ListView) findViewById(R.id.marked_ad_list);
        listView.setOnItemClickListener(this);
        bottomButton = (TextView) findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(this);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.no_content_view);
        // The adapter displays this same list instance. The background task's rows are added to it
        // on the main thread when message 1 arrives, which also refreshes the views.
        items = new ArrayList<>();

        // 从数据库查询已拦截列表
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                List<MarkedAdAdapter.MarkedAdItem> loaded = new ArrayList<>();
                // Any exception ends the scan, and message 1 is not sent.
                try {
                    cursor = MarkedAdDao.queryAll(context.getContentResolver());
                    // A null or empty cursor still sends message 1 with an empty list, so the
                    // empty view appears.
                    if (cursor != null && cursor.getCount() > 0) {
                        int pageUrlHostColumn = cursor.getColumnIndex("page_url_host");
                        int ruleCountColumn = cursor.getColumnIndex("rule_item");
                        int adCountColumn = cursor.getColumnIndex("block_ad_count");
                        while (cursor.moveToNext()) {
                            String site = cursor.getString(pageUrlHostColumn);
                            String markedStr = cursor.getString(ruleCountColumn);
                            // 每条规则以 '{' 开始，按其个数计算标记数量
                            int markedCount = 0;
                            // Example: "{a}{b}" counts 2; a null rule column counts 0.
                            if (markedStr != null) {
                                int len = markedStr.length();
                                for (int i = 0; i < len; i++) {
                                    if (markedStr.charAt(i) == '{') {
                                        markedCount++;
                                    }
                                }
                            }
                            int adCount = cursor.getInt(adCountColumn);
                            MarkedAdAdapter.MarkedAdItem item = new MarkedAdAdapter.MarkedAdItem();
                            item.site = site;
                            item.markedCount = markedCount;
                            item.blockedCount = adCount;
                            item.selected = false;
                            loaded.add(item);
                        }
                    }
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(1, loaded));
                    }
                } catch (Exception e) {
                    //NOP
                } finally {
                    IoUtils.closeQuietly(cursor);
                }
            }
        });
        // 适配
        adapter = new MarkedAdAdapter(context, items);
        // Attaching the adapter after queuing the loader works because message 1 can only be
        // handled on the main thread once onCreate has returned.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (finishing) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        // remove all message
        if (handler != null) {
            // Dropping a pending message 1 keeps a late load from updating the views of a
            // destroyed screen.
            handler.removeMessages(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With rows selected, Back clears every selection and consumes the event instead
                // of leaving. Otherwise the key falls through to the default handling.
                if (selectedCount > 0 && items != null) { // 取消选定
                    for (MarkedAdAdapter.MarkedAdItem item : items) {
                        item.selected = false;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        selectedCount = 0;
                        if (bottomButton != null) {
                            bottomButton.setEnabled(false);
                            bottomButton.setAlpha(0.5f);
                        }
                        result = true;
                    }
                }
                break;
            default:
                break;
        }
        return result ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bottom_btn:
                // delete the selected records.
                List<MarkedAdAdapter.MarkedAdItem> tmps = new ArrayList<>();
                // Selected items are collected first so they are not removed from items while
                // items is being iterated, which would throw ConcurrentModificationException.
                for (MarkedAdAdapter.MarkedAdItem item : items) {
                    if (item.selected) {
                        tmps.add(item);
                    }
                }

                for (MarkedAdAdapter.MarkedAdItem item : tmps) {
                    DownloadDataManager manager = DownloadDataManager.getInstance();
                    // The id sent as message 12 is the site's String hashCode widened to long; a
                    // hash of -5 becomes -5L. The item is removed locally whether or not a worker
                    // handler exists.
                    long id = item.site.hashCode();
                    if (manager.workHandler != null) {
                        manager.workHandler.sendMessage(manager.workHandler.obtainMessage(12, Long.valueOf(id)));
                    }
                    if (items != null) {
                        items.remove(item);
                    }
                }

                tmps.clear();
                // updateViews disables the button, and selectedCount is zeroed below to match,
                // since every selected row has been removed.
                updateViews();

                AppSettings.getInstance(context);
                selectedCount = 0;
                UiUtils.showToast(context, context.getString(R.string.del_sucessfully));
                break;
            case R.id.back_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (adapter != null) {
            MarkedAdAdapter.MarkedAdItem item = adapter.getItemAt(pos);
            if (item != null) {
                // The checkbox image is swapped in place instead of rebinding the whole list.
                // selectedCount changes only when the row has an ImageView with id select.
                item.selected = !item.selected;
                View checkBox = view.findViewById(R.id.select);
                if (checkBox instanceof ImageView) {
                    if (item.selected) {
                        selectedCount++;
                        ((ImageView) checkBox).setImageResource(R.drawable.checkbox_on);
                        ((ImageView) checkBox).setColorFilter(context.getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
                    } else {
                        selectedCount--;
                        ((ImageView) checkBox).setImageResource(R.drawable.checkbox_uncheck_bg_dark);
                        ((ImageView) checkBox).clearColorFilter();
                    }
                }
            }
            if (bottomButton != null) {
                // The delete button is usable exactly while at least one row is counted as
                // selected.
                if (selectedCount > 0) {
                    bottomButton.setAlpha(1.0f);
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                    bottomButton.setAlpha(0.5f);
                }
            }
        }
    }
}
