/*
 * Feeds a home-page grid of up to eight site tiles and handles taps and long presses on them.
 * setSites copies the caller's list into recentSites, and rebuildVisibleSites merges it after
 * pinnedSites into visibleSites, which getCount, getItem and getView read. getView fills a
 * recycled tile with a title and either a loaded icon or a one-letter colored badge, and sizes it
 * from the cached screen sides so that four tiles fit a row. A tap submits the site's address to
 * browser, or the launcher's w_s string for the add tile. A long press records the site, its index
 * and its screen position, then shows a popup whose clicks remove or open that site and close the
 * menu. browser, anchorView and darkTheme are set from outside, and anchorView must be set before
 * a long press shows the menu.
 */
package com.lanvavik.browser.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.homepage.manager.HomepageManager;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.main.TabUiHost;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;
import com.lanvavik.launcher.config.LauncherHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主页Top网站列表适配器
 */
public final class TopSiteAdapter
        extends BaseAdapter
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    // 上下文
    private Context context;

    // 优先显示的站点
    List<HotSiteItem> pinnedSites;

    // 其余站点
    private List<HotSiteItem> recentSites;

    // 显示站点
    private List<HotSiteItem> visibleSites;

    // 屏幕长边、短边长度
    private int screenLongSide = 0;
    /**
     * Filled once by updateScreenSize; getView uses the short side in portrait and the long side
     * in landscape, so a rotation needs no new measurement.
     */
    private int screenShortSide = 0;

    // 是否为黑夜主题
    boolean darkTheme = false;

    // 长按的热点
    private HotSiteItem longPressedSite = null;

    // 长按的热点 宽、高
    float anchorWidthF = 0.0f;
    /**
     * The background-tab action reads these with anchorLocation to hand setScroll a point offset
     * by a third of the tile's size from its screen position.
     */
    float anchorHeightF = 0.0f;

    // 长按的热点在屏幕的位置
    int anchorLocation[] = new int[2];

    // grid item根布局 layoutParams
    private AbsListView.LayoutParams cellLayoutParams;
    // 图标 ImageView layoutParams
    private FrameLayout.LayoutParams imageLayoutParams;

    // 长按menu
    PopupWindow popupWindow;

    // 长按的热点在屏幕上的Y值及其位置
    private int pressedY;
    /**
     * Set on long press and passed to shareHotSite by the share item.
     */
    private int pressedIndex;

    // 主界面
    TabUiHost browser;
    // 弹出菜单所依附的View
    View anchorView;

    /**
     * Caches the child lookups for one inflated tile as the view's tag, so recycled views skip
     * findViewById; the click handlers treat a view without this tag as not built here and ignore
     * it.
     */
    private static final class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        HomeRemoteImageView iconView;
        View rootView;
        View selectorView;
    }

    @Override
    public final Object getItem(final int position) {
        // Returns null rather than throwing when position is at or past the visible count.
        return getSite(position);
    }

    /**
     * The site lists start null, so getCount is zero until setSites runs.
     */
    public TopSiteAdapter(final Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into a list the adapter owns, so later edits to the caller's list have no
     * effect until the next call; a null argument empties it. No change notification is sent here.
     */
    public final void setSites(final List<HotSiteItem> recentSites) {
        if (this.recentSites == null) {
            this.recentSites = new ArrayList<HotSiteItem>();
        }

        copyList(recentSites, this.recentSites);
        rebuildVisibleSites();
    }

    /**
     * 合并两个站点列表，最多显示8个
     */
    final void rebuildVisibleSites() {
        // Pinned sites fill first, and recent ones take what is left of eight: 3 pinned and 10
        // recent give 3 + 5 tiles, while 10 pinned give 8 pinned and no recent. pinnedSites is
        // assigned from outside, so this must be rerun after it changes.
        final int pinnedSize = pinnedSites == null ? 0 : pinnedSites.size();
        final int recentSize = recentSites == null ? 0 : recentSites.size();

        // The list is cleared and reused rather than replaced, so readers keep the same instance.
        if (visibleSites == null) {
            visibleSites = new ArrayList<HotSiteItem>(8);
        }

        visibleSites.clear();

        final int pinnedCount = Math.min(pinnedSize, 8);
        final int recentCount = Math.min(recentSize, 8 - pinnedCount);

        for (int i = 0; i < pinnedCount; ++i) {
            visibleSites.add(pinnedSites.get(i));
        }

        for (int i = 0; i < recentCount; ++i) {
            visibleSites.add(recentSites.get(i));
        }
    }

    /**
     * Replaces the contents of dst with the items of src in order. A null dst is left alone, and a
     * null src just empties dst; the items are shared, not cloned.
     */
    static void copyList(final List<HotSiteItem> src, final List<HotSiteItem> dst) {
        if (dst != null) {
            dst.clear();

            if (src != null) {
                final int size = src.size();
                for (int i = 0; i < size; i++) {
                    dst.add(src.get(i));
                }
            }
        }
    }

    @Override
    public final int getCount() {
        return visibleSites != null ? visibleSites.size() : 0;
    }

    private HotSiteItem getSite(final int position) {
        return (visibleSites != null && position < visibleSites.size())
                ? visibleSites.get(position) : null;
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are positions, so they change whenever the visible list is rebuilt.
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view;

        // A null convertView means a fresh tile, so it is inflated and its children are cached in
        // a tag. A recycled view reuses its tag, so every field below must be reset for the new
        // site.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_top_site_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.rootView = view.findViewById(R.id.root_view);
            holder.subtitleView = (TextView) view.findViewById(R.id.subTitleView);
            holder.iconView = (HomeRemoteImageView) view.findViewById(R.id.remote_imageview);
            holder.selectorView = view.findViewById(R.id.selector_view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final HotSiteItem site = getSite(position);
        String title = null;

        if (site != null) {
            // The title falls back from customTitle to title, then to the host that
            // UrlUtils.getHost extracts from url.
            title = site.customTitle;

            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(site.title)) {
                    title = UrlUtils.getHost(site.url);
                } else {
                    title = site.title;
                }
            }

            holder.titleView.setText(title);
            // This color is always replaced by the theme color near the end of getView.
            holder.titleView.setTextColor(0xB0444444);

            // The add tile and the three preset keys override the text with fixed string
            // resources; the preset check runs last, so it wins if both apply.
            if (site.addButton) {
                holder.titleView.setText(R.string.app_plus__more);
            }

            if (site.preset) {
                if ("apusnews".equals(site.key)) {
                    holder.titleView.setText(R.string.know_share_summary_news);
                } else if ("apusgame".equals(site.key)) {
                    holder.titleView.setText(R.string.cat_name_game);
                } else if ("apusvideo".equals(site.key)) {
                    holder.titleView.setText(R.string.menu_video);
                }
            }
        }

        // There are three icon modes. The add tile loads iconUrl with the add drawable, a site
        // without iconUrl gets a letter badge instead of an image, and any other site loads
        // iconUrl over a theme-colored placeholder resource.
        if (site.addButton) {
            holder.iconView.setVisibility(View.VISIBLE);

            final int resource = R.drawable.add;
            UiUtils.loadImage(holder.iconView, site.iconUrl, resource);
            holder.subtitleView.setText("");
            holder.subtitleView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(site.iconUrl)) {
            holder.iconView.setVisibility(View.GONE);

            final String source;
            final String url = site.url;
            // The badge letter comes from the domain of url or, when there is no url, from title
            // and then customTitle.
            if (TextUtils.isEmpty(url)) {
                source = TextUtils.isEmpty(site.title) ? site.customTitle : site.title;
            } else {
                source = UrlUtils.getDomainName(url);
            }

            // Uppercasing with Locale.US keeps the letter the same in every device language: a
            // domain wiki yields W. An empty or null source sets no letter.
            String icon = source;
            if (!TextUtils.isEmpty(icon)) {
                icon = source.toUpperCase(Locale.US);
                icon = icon.substring(0, 1);
            }

            // The subtitle background has to be a GradientDrawable, because its fill is set to the
            // site color. It is mutated first, so each tile keeps its own color.
            holder.subtitleView.setText(icon);
            holder.subtitleView.setVisibility(View.VISIBLE);
            ((GradientDrawable) holder.subtitleView.getBackground().mutate()).setColor(site.color);

            // When deepColor is set the letter uses the black_text color, otherwise it uses opaque
            // white.
            if (site.deepColor) {
                holder.subtitleView.setTextColor(context.getResources().getColor(R.color.black_text));
            } else {
                holder.subtitleView.setTextColor(0xFFFFFFFF);
            }
        } else {
            holder.subtitleView.setText("");
            holder.subtitleView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            // IMMEDIATE is the highest Volley request priority, so this tile's icon is fetched
            // ahead of lower-priority requests.
            holder.iconView.setPriority(Request.Priority.IMMEDIATE);

            if (darkTheme) {
                UiUtils.loadImage(holder.iconView, site.iconUrl, R.color.divide_layout_grey);
            } else {
                UiUtils.loadImage(holder.iconView, site.iconUrl, R.color.preload_icon_bg);
            }
        }

        // Cheap after the first call, which caches the screen sides.
        updateScreenSize();

        final boolean port = context.getResources().getConfiguration().orientation
                             == Configuration.ORIENTATION_PORTRAIT;

        // Example: with a 1080px short side and dpToPx giving 54 for 18dp and 96 for 32dp, the
        // portrait width is (1080 - 162 - 96) / 4 = 205px. In landscape, count halves the icon
        // side.
        int width = port ? screenShortSide : screenLongSide;
        int count = port ? 1 : 2;

        // 每行4个，减去3个间距和两侧边距
        width = (width - UiUtils.dpToPx(context, 18.0f) * 3
                 - UiUtils.dpToPx(context, 32.0f))
                / 4;

        // The casts require the tile's root to sit in an AbsListView and the icon and badge to sit
        // in a FrameLayout. These fields only hold scratch values reused on each call.
        cellLayoutParams = (AbsListView.LayoutParams) holder.rootView.getLayoutParams();
        imageLayoutParams = (FrameLayout.LayoutParams) holder.iconView.getLayoutParams();
        cellLayoutParams.width = width;
        // With 8dp at 24px, a 205px-wide cell is 229px tall.
        cellLayoutParams.height = width + UiUtils.dpToPx(context, 8.0f);
        holder.rootView.setLayoutParams(cellLayoutParams);

        // The icon and badge share one square side: (205 - 54) / 1 = 151px in portrait. In
        // landscape, a 1920px long side gives (1920 - 162 - 96) / 4 = 415, then (415 - 54) / 2 =
        // 180px.
        imageLayoutParams.width = imageLayoutParams.height =
                (width - UiUtils.dpToPx(context, 18.0f)) / count;
        holder.iconView.setLayoutParams(imageLayoutParams);

        imageLayoutParams = (FrameLayout.LayoutParams) holder.subtitleView.getLayoutParams();
        imageLayoutParams.width = imageLayoutParams.height =
                (width - UiUtils.dpToPx(context, 18.0f)) / count;
        holder.subtitleView.setLayoutParams(imageLayoutParams);

        // Theme colors are applied last, so they override the earlier title color.
        if (darkTheme) {
            holder.titleView.setTextColor(0xFF919EA9);
            holder.selectorView.setBackgroundResource(R.drawable.selector_bg);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.notification_half_white));
            holder.selectorView.setBackgroundResource(R.drawable.topsite_selector_bg_day);
        }

        return view;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                  final long id) {
        // Views without a holder are skipped, and position indexes visibleSites directly.
        final ViewHolder holder = (ViewHolder) view.getTag();

        if (holder != null) {
            final HotSiteItem site = visibleSites.get(position);
            final String url = getSiteUrl(site);

            // Only the add tile with no resolved address submits the launcher's w_s string, and
            // only when context is an Activity. Every other tile submits the result of getSiteUrl,
            // which may be a title rather than an address.
            if (TextUtils.isEmpty(url) && site.addButton) {
                if (context != null
                        && context instanceof Activity
                        && browser != null) {
                    String searchBox = LauncherHelper.getInstance(context).getString("w_s");
                    browser.submitInput(searchBox);
                }
            } else if (browser != null) {
                browser.submitInput(url);
            }
        }
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view,
                                         final int position, final long id) {
        // Stays true for the add tile or a view without a holder, so the long press is consumed
        // without showing a menu.
        boolean consumed = true;

        final ViewHolder holder = (ViewHolder) view.getTag();
        final HotSiteItem site = visibleSites.get(position);

        if (holder != null && site != null) {
            if (!site.addButton) {
                // onClick reads these once the user picks a menu item.
                longPressedSite = site;
                pressedIndex = position;

                // Fills anchorLocation with the tile's screen coordinates; pressedY keeps its top
                // edge for the share action.
                view.getLocationOnScreen(anchorLocation);

                anchorWidthF = view.getWidth();
                anchorHeightF = view.getHeight();
                pressedY = anchorLocation[1];

                consumed = showLongPressMenu();
            }
        }

        return consumed;
    }

    private final boolean showLongPressMenu() {
        // A new popup is built on each long press. The copy-address item is relabeled as remove,
        // the share item is relabeled as edit and then hidden, and the ad item is hidden. That
        // leaves remove and the three open actions.
        final View longMenu = LayoutInflater.from(context).inflate(R.layout.popupwindow_src_anchor, null);
        popupWindow = new PopupWindow(longMenu, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        final TextView copyLink = (TextView) longMenu.findViewById(R.id.cope_address);
        final TextView shareLink = (TextView) longMenu.findViewById(R.id.share_webpage);
        final TextView markAds = (TextView) longMenu.findViewById(R.id.mark_ad);

        copyLink.setText(R.string.remove_most_visite_icon);
        copyLink.setOnClickListener(this);
        shareLink.setText(R.string.edit);
        shareLink.setOnClickListener(this);
        markAds.setVisibility(View.GONE);

        final TextView openTab = (TextView) longMenu.findViewById(R.id.open_in_new);
        final TextView openIncognitoTab = (TextView) longMenu.findViewById(R.id.open_in_new_incognito);
        final TextView openInBackgroundTab = (TextView) longMenu.findViewById(R.id.open_in_background);
        openTab.setOnClickListener(this);
        openIncognitoTab.setOnClickListener(this);
        openInBackgroundTab.setOnClickListener(this);
        shareLink.setVisibility(View.GONE);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.long_press_menu_bkg));
        // Closing the menu in any way calls browser.onLongPressMenuClosed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (browser != null) {
                    browser.onLongPressMenuClosed();
                }
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.update();
        } else {
            // Measured unconstrained to get the menu's natural height before placing it.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            popupWindow.getContentView().measure(widthSpec, heightSpec);
            int height = popupWindow.getContentView().getMeasuredHeight();

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // 菜单在屏幕中垂直居中
            int diff = (dm.heightPixels - height) / 2;
            // A 1920px display and a 600px menu give y = 660, with x at 0 because the menu spans
            // the full width. anchorView supplies the window token, so it must be set and attached
            // before this runs.
            try {
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, diff);
                // onLongPressMenuShown runs only after showAtLocation returns normally.
                if (browser != null) {
                    browser.onLongPressMenuShown();
                }
            } catch (Exception e) {
            }
        }

        // Items turn blue when pressed or selected; otherwise they use a grey on the dark theme
        // and a dark grey on the light theme.
        int tintBlue = context.getResources().getColor(R.color.blue);
        ColorStateList sNight = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        tintBlue,
                        tintBlue,
                        0xFF919EA9
                }
        );
        ColorStateList sDay = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        tintBlue,
                        tintBlue,
                        0xFF444444
                }
        );

        // Both branches style the same five items, including the hidden edit item, so a change to
        // one theme needs a matching change in the other.
        if (darkTheme) {
            longMenu.findViewById(R.id.root_view).setBackgroundColor(0xFF000000);
            copyLink.setBackgroundResource(R.drawable.selector_bg_white);
            shareLink.setBackgroundResource(R.drawable.selector_bg_white);
            openTab.setBackgroundResource(R.drawable.selector_bg_white);
            openIncognitoTab.setBackgroundResource(R.drawable.selector_bg_white);
            openInBackgroundTab.setBackgroundResource(R.drawable.selector_bg_white);

            copyLink.setTextColor(sNight);
            shareLink.setTextColor(sNight);
            openTab.setTextColor(sNight);
            openIncognitoTab.setTextColor(sNight);
            openInBackgroundTab.setTextColor(sNight);
        } else {
            longMenu.findViewById(R.id.root_view).setBackgroundColor(0xFFFFFFFF);
            copyLink.setBackgroundResource(R.drawable.selector_bg);
            shareLink.setBackgroundResource(R.drawable.selector_bg);
            openTab.setBackgroundResource(R.drawable.selector_bg);
            openIncognitoTab.setBackgroundResource(R.drawable.selector_bg);
            openInBackgroundTab.setBackgroundResource(R.drawable.selector_bg);

            copyLink.setTextColor(sDay);
            shareLink.setTextColor(sDay);
            openTab.setTextColor(sDay);
            openIncognitoTab.setTextColor(sDay);
            openInBackgroundTab.setTextColor(sDay);
        }

        // Always true, so a long press is consumed once the menu is built.
        return true;
    }

    @Override
    public final void onClick(final View view) {
        // Every branch reads longPressedSite, which onItemLongClick sets, so these clicks only
        // make sense from a menu it opened.
        if (view != null) {
            switch (view.getId()) {
                case R.id.cope_address:
                    // Most-visited sites (source 3) go to browser.removeHomepageItem. Other sites
                    // are removed only when canRemove allows it.
                    final boolean deletePinnedSite = longPressedSite.source == 3;

                    if (deletePinnedSite) {
                        if (browser != null) {
                            browser.removeHomepageItem(longPressedSite);
                        }
                    } else if (longPressedSite.canRemove()) {
                        HomepageManager.getInstance(context).removeSite(longPressedSite);
                    }
                    break;
                case R.id.share_webpage:
                    if (browser != null) {
                        // pressedIndex and pressedY are the position and screen top recorded by
                        // the long press.
                        browser.shareHotSite(pressedIndex, pressedY);
                    }
                    break;
                case R.id.open_in_new:
                    if (browser != null) {
                        String url = getSiteUrl(longPressedSite);
                        // The three open actions differ only in the two flags they pass: (false,
                        // false) here, (true, false) for incognito, and the current incognito
                        // state with true for background.
                        browser.openUrl(url, false, false);
                    }
                    if (isNewsSite(longPressedSite)) {
                    }
                    break;
                case R.id.open_in_new_incognito:
                    if (browser != null) {
                        String url = getSiteUrl(longPressedSite);
                        browser.openUrl(url, true, false);
                    }
                    if (isNewsSite(longPressedSite)) {
                    }
                    break;
                case R.id.open_in_background:
                    if (browser != null) {
                        String url = getSiteUrl(longPressedSite);

                        // A tile at (100, 500) sized 300 by 330 gives setScroll(200, 390): a third
                        // of the width to the right and a third of the height above the top edge.
                        browser.setScroll(anchorLocation[0] + anchorWidthF / 3.0f,
                                anchorLocation[1] - anchorHeightF / 3.0f);
                        browser.openUrl(url, browser.isIncognito(), true);
                    }
                    if (isNewsSite(longPressedSite)) {
                    }
                    break;
                default:
                    break;
            }

            // Any click, matched or not, dismisses the menu, and the dismiss listener then calls
            // onLongPressMenuClosed.
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Falls back from url to title to customTitle; an empty url with the title news returns news.
     * Returns null or empty when all three are empty.
     */
    private static String getSiteUrl(final HotSiteItem site) {
        String url = site.url;

        if (TextUtils.isEmpty(url)) {
            url = site.title;

            if (TextUtils.isEmpty(url)) {
                url = site.customTitle;
            }
        }

        return url;
    }

    /**
     * True when the resolved address starts with a fixed prefix and does not contain c=video.
     */
    private static boolean isNewsSite(final HotSiteItem site) {
        final String url = getSiteUrl(site);
        return !TextUtils.isEmpty(url)
               && url.startsWith("http://news.example/left")
               && !url.contains("c=video");
    }

    public final void updateScreenSize() {
        // Measures only while the cached long side is unset; a 1080 by 1920 display stores 1920
        // and 1080 whatever the current rotation.
        if (screenLongSide <= 0) {
            final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            final int width = dm.widthPixels;
            final int height = dm.heightPixels;
            screenLongSide = Math.max(width, height);
            screenShortSide = Math.min(width, height);
        }
    }
}
