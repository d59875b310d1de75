package com.lanvavik.browser.offlinereader;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkHost;
import com.lanvavik.browser.download.DownloadDataManager;
import com.lanvavik.browser.savedpage.SavedPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-pages list. Pages load through DownloadDataManager, so loadData works before the view
 * exists. A tap opens the page through the host; in edit mode taps mark pages and deleteSelected
 * removes them with their files.
 */
public class OfflineReader extends Fragment implements AdapterView.OnItemClickListener,
        OfflinePageAdapter.OnDataChangedListener {
    /** 1 on the saved-pages screen, where rows have the more button. */
    public int listType;
    public OfflinePageAdapter adapter;
    private final ArrayList<SavedPage> pages = new ArrayList<SavedPage>();
    private BookmarkHost host;
    private boolean nightMode;
    private boolean editMode;

    /**
     * Receives the saved pages on the data thread; the list may be null.
     */
    public interface LoadCallback {
        void onLoaded(List<SavedPage> list);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pages.clear();
            if (msg.obj != null) {
                pages.addAll((List<SavedPage>) msg.obj);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (host != null) {
                host.onListUpdated();
            }
        }
    };

    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onLoaded(List<SavedPage> list) {
            handler.sendMessage(handler.obtainMessage(1, list));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.listview_layout, container, false);
        host = (BookmarkHost) getActivity();
        ListView listView = (ListView) root.findViewById(R.id.listview);
        TextView emptyView = (TextView) root.findViewById(R.id.empty_view);
        emptyView.setText(R.string.offline_reader_empty);
        Drawable emptyIcon = getResources().getDrawable(R.drawable.empty_list_icon);
        emptyIcon.setColorFilter(nightMode ? 0xff919ea9 : 0xff444444, PorterDuff.Mode.MULTIPLY);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
        listView.setEmptyView(emptyView);
        adapter = new OfflinePageAdapter(getActivity(), pages);
        adapter.showMoreButtons = listType == 1;
        adapter.selectionMode = editMode;
        adapter.dataChangedListener = this;
        adapter.setNightMode(nightMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (host != null) {
            host.onListUpdated();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(1);
        super.onDestroy();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (adapter != null) {
            adapter.setNightMode(nightMode);
        }
    }

    public void loadData() {
        DownloadDataManager.getInstance().requestList(loadCallback);
    }

    public int getItemCount() {
        return pages.size();
    }

    public void selectAll(boolean selected) {
        for (SavedPage page : pages) {
            page.pending = selected;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.selectionMode = editMode;
            adapter.notifyDataSetChanged();
        }
    }

    /** Deletes the marked pages and their files. */
    public void deleteSelected() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).pending) {
                DownloadDataManager.getInstance().deleteFile(pages.get(i).name);
                pages.remove(i);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** A row's menu marked its page for deletion. */
    @Override
    public void onDataChanged() {
        deleteSelected();
        if (host != null) {
            host.onListUpdated();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SavedPage page = pages.get(position);
        if (editMode) {
            page.pending = !page.pending;
            adapter.notifyDataSetChanged();
            int selected = 0;
            for (SavedPage p : pages) {
                if (p.pending) {
                    selected++;
                }
            }
            host.onSelectedCountChanged(selected);
            host.onFullscreenChanged(selected == pages.size());
        } else {
            host.loadUrl("saved_page_" + page.name + "apus_file_name_end" + page.url);
        }
    }
}
