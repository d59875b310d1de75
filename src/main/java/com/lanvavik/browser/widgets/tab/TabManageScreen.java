package com.lanvavik.browser.widgets.tab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.TabController;
import com.lanvavik.browser.main.TabManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab switcher: the open tabs of one mode (normal or incognito) as cards in a horizontal list that
 * snaps to a card. A tap on a card picks that tab; its close button slides the card away and
 * closes the tab. The host hears both through the OnTabScreenListener.
 */
public class TabManageScreen extends FrameLayout {
    public TabSnapHelper snapHelper;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView tabRecyclerView;
    // true while a card animates; taps are ignored meanwhile
    public boolean isAnimating;
    private TabManager tabManager;
    private boolean incognito;
    private TabAdapter adapter;
    private OnTabScreenListener listener;

    public interface OnTabScreenListener {
        void onTabSelected(TabController tab);

        /**
         * The last tab of the mode was closed.
         */
        void onAllTabsClosed(boolean incognito);
    }

    public TabManageScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabRecyclerView = new RecyclerView(context);
        layoutManager = new TabLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(layoutManager);
        snapHelper = new TabSnapHelper();
        snapHelper.attachToRecyclerView(tabRecyclerView);
        adapter = new TabAdapter(this);
        tabRecyclerView.setAdapter(adapter);
        addView(tabRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabScreenListener(OnTabScreenListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the tabs of one mode with the current tab in view.
     */
    public void show(TabManager tabManager, boolean incognito) {
        this.tabManager = tabManager;
        this.incognito = incognito;
        adapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
        int current = getTabs().indexOf(tabManager.currentTab);
        if (current >= 0) {
            // The jump is not snapped; the card is snapped once the list has laid out.
            snapHelper.snapDisabled = true;
            layoutManager.scrollToPosition(current);
            post(new SnapToCurrentTabRunnable(this));
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    List<TabController> getTabs() {
        List<TabController> tabs = null;
        if (tabManager != null) {
            tabs = incognito ? tabManager.incognitoTabs : tabManager.tabs;
        }
        return tabs != null ? tabs : new ArrayList<TabController>();
    }

    public static final class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
        final TabManageScreen screen;

        TabAdapter(TabManageScreen screen) {
            this.screen = screen;
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_card_item, parent, false);
            return new TabViewHolder(view, this);
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            TabController tab = screen.getTabs().get(position);
            String title = tab.isHomePage()
                    ? holder.titleView.getContext().getString(R.string.home_page_title) : tab.getTitle();
            holder.titleView.setText(TextUtils.isEmpty(title) ? tab.getUrl() : title);
            // The current tab's picture is of the page on screen, the home page or its web page.
            Bitmap thumbnail = tab == screen.tabManager.currentTab
                    ? screen.tabManager.captureCurrent(false) : tab.getThumbnail();
            if (thumbnail != null) {
                holder.thumbnailView.setImageBitmap(thumbnail);
            } else {
                holder.thumbnailView.setImageDrawable(null);
            }
            holder.itemView.setTranslationY(0f);
            holder.itemView.setAlpha(1f);
        }

        @Override
        public int getItemCount() {
            return screen.getTabs().size();
        }

        /**
         * The close animation of the card at position ended: the tab is closed.
         */
        void onTabAnimationEnd(int position) {
            if (screen.tabManager == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (screen.tabManager.closeTab(position, screen.incognito)) {
                notifyItemRemoved(position);
                if (getItemCount() == 0 && screen.listener != null) {
                    screen.listener.onAllTabsClosed(screen.incognito);
                }
            }
        }

        public static final class TabViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            final TabAdapter adapter;
            final TextView titleView;
            final ImageView thumbnailView;

            TabViewHolder(View view, TabAdapter adapter) {
                super(view);
                this.adapter = adapter;
                titleView = (TextView) view.findViewById(R.id.tab_title);
                thumbnailView = (ImageView) view.findViewById(R.id.tab_thumbnail);
                view.setOnClickListener(this);
                view.findViewById(R.id.tab_close).setOnClickListener(this);
            }

            int getTabPosition() {
                return getAdapterPosition();
            }

            @Override
            public void onClick(View v) {
                int position = getTabPosition();
                if (adapter.screen.isAnimating || position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (v.getId() == R.id.tab_close) {
                    ObjectAnimator slide = ObjectAnimator.ofFloat(itemView, "translationY", 0f, -itemView.getHeight());
                    slide.setDuration(200L);
                    slide.addListener(new TabManageScreenAnimatorListener(this));
                    slide.start();
                } else if (adapter.screen.listener != null) {
                    adapter.screen.listener.onTabSelected(adapter.screen.getTabs().get(position));
                }
            }
        }
    }

    public static final class SnapToCurrentTabRunnable implements Runnable {
        final TabManageScreen screen;

        public SnapToCurrentTabRunnable(TabManageScreen screen) {
            this.screen = screen;
        }

        @Override
        public final void run() {
            screen.snapHelper.snapDisabled = false;
            View view = screen.snapHelper.findSnapView(screen.layoutManager);
            int distance[] = screen.snapHelper.calculateDistanceToFinalSnap(screen.layoutManager, view);
            // Only the horizontal offset is applied; distance[1] is ignored.
            screen.tabRecyclerView.scrollBy(distance[0], 0);
        }
    }
}
