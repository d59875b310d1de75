/*
 * Keeps the homepage capsules and tells listeners when they change. A refresh message on the
 * worker thread reads the stored rows and runs a one-time migration on them. It then merges the
 * stored rows with the recommended top sites, which come from TopSiteManager or else from
 * SiteListManager, splits out the history capsules and sorts by rank. It then posts to uiHandler,
 * which marks the load done, notifies listeners and replays any refreshTopSites call made too
 * early. addSite and removeSite change the lists on the calling thread, notify at once and leave
 * the store write to the worker. refreshTopSites rebuilds the top sites from TopSiteManager once,
 * keeping the old slots and skipping keys queued as deleted.
 */
package com.lanvavik.browser.homepage.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvavik.browser.app.thread.AppThreads;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.homepage.model.SiteStore;
import com.lanvavik.browser.sites.SiteItem;
import com.lanvavik.browser.sites.SiteListManager;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.launcher.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.tercel.searchprotocol.lib.TopSiteInfo;
import org.tercel.searchprotocol.lib.TopSiteManager;
import org.tercel.searchprotocol.lib.prefs.SearchPrefUtils;
import org.uma.util.UrlChecker;

/**
 * Holds the homepage capsules in two lists: source 1 (Apus/top sites) in topSites and source 2
 * (history) in historyItems. Lists change on the calling thread, rows are written through
 * WorkHandler on the worker thread, and listeners get the live lists, not copies. The worker's
 * load also fills historyItems and pendingSync, so those two are copy-on-write lists.
 */
public final class HomepageManager {
    /**
     * Each row holds a color int and a flag, where 1 marks the color as deep; addSite walks the
     * eight rows by colorIndex and wraps back to row 0.
     */
    public static final int[][] presetColors = {
            new int[]{-2143725414, 0}, new int[]{-1028781, 0}, new int[]{-13487566, 0}, new int[]{-723724, 1},
            new int[]{-16732688, 0}, new int[]{-13018982, 0}, new int[]{-6569423, 0}, new int[]{-14300759, 0}};
    public static HomepageManager instance;
    private Context appContext;
    /**
     * Runs on the AppThreads worker looper; every SiteStore write from addSite and the remove
     * methods goes through it.
     */
    public WorkHandler workHandler;
    // Apus胶囊
    private List<HotSiteItem> topSites = new ArrayList<>();
    // 历史胶囊
    public List<HotSiteItem> historyItems = new CopyOnWriteArrayList<>();
    // 需要同步网络的hotsites
    private List<HotSiteItem> pendingSync = new CopyOnWriteArrayList<>();
    // 监听者们
    public ArrayList<OnDataChangedListener> listeners;
    // Apus胶囊是否被加载过
    private boolean topSitesLoaded = false;
    // top sites数据是否有变更
    private boolean needsRefresh = true;
    // 是否需要按槽位载入
    private boolean pendingLoad;
    /**
     * Built with no Looper argument, so it binds to the looper of the thread whose first
     * getInstance call creates the manager; on a thread with no looper the Handler constructor
     * throws.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WorkHandler.MSG_UI_HANDLE_TOPSITE_LOAD:
                    // Apus胶囊已被加载
                    topSitesLoaded = true;

                    // 更新监听者
                    notifyAllListeners();

                    // pendingLoad is set only when refreshTopSites ran before this load finished;
                    // replaying the call here means that request is not lost.
                    if (pendingLoad) {
                        // 按槽位载入
                        refreshTopSites();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private HomepageManager(Context context) {
        appContext = context.getApplicationContext();
        workHandler = new WorkHandler(AppThreads.getInstance().workerThread.getLooper());
    }

    /**
     * The context is used only by the first call; later calls return the same instance whatever
     * they pass.
     */
    public static synchronized HomepageManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomepageManager(context);
        }
        return instance;
    }

    /**
     * Hands over the live lists with force true, source 1 first and then source 2; refreshTopSites
     * sends the same pair with force false.
     */
    public final void notifyAllListeners() {
        if (listeners != null && !listeners.isEmpty()) {
            for (OnDataChangedListener listener : listeners) {
                if (listener != null) {
                    listener.onItemsUpdated(topSites, 1, true);
                    listener.onItemsUpdated(historyItems, 2, true);
                }
            }
        }
    }

    public final void removeSite(HotSiteItem hotSite) {
        if (hotSite == null) {
            return;
        }

        // Items that are neither top sites nor source 2 are ignored.
        if (hotSite.isTopSite()) {
            removeTopSite(hotSite);
        } else if (hotSite.source == 2) {
            removeHistorySite(hotSite);
        }
    }

    /**
     * Appends a history capsule. ids go up from the last item. The very first item gets 1, and the
     * worker later replaces it with the stored id. desc is the site's URL and title its name, in the
     * order callers pass them.
     */
    public final void addSite(
            String desc, String title, String url, int color, boolean deepColor, String key, String imageUrl) {
        // 找到最后一个历史胶囊
        HotSiteItem previous = null;
        // The new item's id and preset color both follow from the last history item, not from the
        // largest id in the list.
        if (historyItems.size() > 0) {
            previous = historyItems.get(historyItems.size() - 1);
        }

        HotSiteItem hotSite = new HotSiteItem();
        if (previous == null) {
            // 首次
            hotSite.id = 1;

            // A color of -1 asks for a preset; the first item always takes row 0 of presetColors.
            if (color == -1) {
                hotSite.colorIndex = 0;
                hotSite.color = presetColors[hotSite.colorIndex][0];
                hotSite.deepColor = presetColors[hotSite.colorIndex][1] == 1;
            } else {
                // With an explicit color the first item still records colorIndex 0, so the next
                // preset pick starts from row 1.
                hotSite.colorIndex = 0;
                hotSite.color = color;
                hotSite.deepColor = deepColor;
            }

            hotSite.url = desc;
            hotSite.title = title;
            hotSite.extra = url;
        } else {
            // 非首次，从上条记录推算
            hotSite.id = previous.id + 1;

            // Example: previous index 3 gives 4, and previous index 7, the last row, wraps to 0.
            if (color == -1) {
                if (previous.colorIndex >= (presetColors.length - 1)) {
                    // 8种预设，超出后按0开始算
                    hotSite.colorIndex = 0;
                } else {
                    hotSite.colorIndex = previous.colorIndex + 1;
                }
                hotSite.color = presetColors[hotSite.colorIndex][0];
                hotSite.deepColor = presetColors[hotSite.colorIndex][1] == 1;
            } else {
                // An explicit color keeps the previous index rather than advancing it, except that
                // index 7 resets to 0; so explicit colors do not move the preset cycle forward.
                if (previous.colorIndex >= (presetColors.length - 1)) {
                    // 8种预设，超出后按0开始算
                    hotSite.colorIndex = 0;
                } else {
                    hotSite.colorIndex = previous.colorIndex;
                }
                hotSite.color = color;
                hotSite.deepColor = deepColor;
            }

            hotSite.title = title;
            hotSite.url = desc;
            hotSite.extra = url;
        }
        hotSite.iconUrl = imageUrl;
        hotSite.source = 2;
        hotSite.key = key;

        // 列表
        historyItems.add(hotSite);

        // Listeners see the new item before the worker has saved it.
        notifyHistoryChanged();

        // 入库
        if (workHandler != null) {
            // Message.obtain(workHandler) sets the target, so sendToTarget posts to the worker.
            // The worker gets this same object, so the id it writes back in MSG_SAVE_SITE shows up
            // in historyItems.
            Message msg = Message.obtain(workHandler);
            msg.what = WorkHandler.MSG_SAVE_SITE;
            msg.obj = hotSite;
            msg.sendToTarget();
        }
    }

    public final void notifyHistoryChanged() {
        if (listeners != null && !listeners.isEmpty()) {
            for (OnDataChangedListener listener : listeners) {
                if (listener != null) {
                    listener.onItemsChanged(historyItems, 2);
                }
            }
        }
    }

    private final void removeTopSite(HotSiteItem hotSite) {
        if (hotSite == null) {
            return;
        }

        // 更新到内存
        if (topSites.contains(hotSite)) {
            // List.remove matches by HotSiteItem equality; an item that is not in the list still
            // gets notified and sent for deletion.
            topSites.remove(hotSite);
        }

        if (listeners != null && !listeners.isEmpty()) {
            for (OnDataChangedListener listener : listeners) {
                if (listener != null) {
                    listener.onItemsChanged(topSites, 1);
                }
            }
        }

        // 更新到store
        if (workHandler != null) {
            // Only keyed items are flagged deleted and queued in pendingSync, which is what keeps
            // refreshTopSites from adding that key back.
            if (!TextUtils.isEmpty(hotSite.key)) {
                hotSite.deleted = true;
                pendingSync.add(hotSite);
            }
            // The deleted flag is set before posting, so the worker sees it when it hands the item
            // to saveOrDelete.
            Message msg = Message.obtain(workHandler);
            msg.what = WorkHandler.MSG_DELETE_SITE;
            msg.obj = hotSite;
            msg.sendToTarget();
        }
    }

    private final void removeHistorySite(HotSiteItem hotSite) {
        if (hotSite == null) {
            return;
        }

        // 更新到内存
        if (historyItems.contains(hotSite)) {
            historyItems.remove(hotSite);
        }

        notifyHistoryChanged();

        // 更新到store
        if (workHandler != null) {
            // Unlike removeTopSite, a keyed history item is flagged but not queued in pendingSync.
            if (!TextUtils.isEmpty(hotSite.key)) {
                hotSite.deleted = true;
            }
            Message msg = Message.obtain(workHandler);
            msg.what = WorkHandler.MSG_DELETE_SITE;
            msg.obj = hotSite;
            msg.sendToTarget();
        }
    }

    /**
     * Runs on the worker as the first step of a refresh. The migration is guarded by
     * hasClearedOldTopsiteIcon and rewrites rows before the merge and split steps read them. The
     * result may be null.
     */
    private final List<HotSiteItem> loadAndMigrateSites() {
        List<HotSiteItem> localHotSites = SiteStore.queryAll(appContext.getContentResolver());
        // 原来已经放置的运营位清除掉
        if (!AppSettings.getInstance(appContext).hasClearedOldTopsiteIcon) {
            if (localHotSites != null) {
                for (HotSiteItem hotSite : localHotSites) {
                    if (hotSite != null) {
                        // Rows keyed by a URL that carry an icon URL have the icon URL cleared and
                        // the row saved again.
                        if (!TextUtils.isEmpty(hotSite.key) && UrlChecker.isUrl(hotSite.key) && !TextUtils.isEmpty(
                                hotSite.iconUrl)) {
                            // imageUrl非空，Icon缓存去掉
                            hotSite.iconUrl = "";
                            // 入库
                            SiteStore.save(appContext.getContentResolver(), hotSite);
                        }
                        // The key is cleared and the row is flagged deleted. collectPendingSync
                        // and mergeTopSites skip empty keys, and collectHistorySites skips deleted
                        // rows, so these rows end up in no list.
                        if (TextUtils.equals("apusnews", hotSite.key) || TextUtils.equals("apusgame", hotSite.key)) {
                            hotSite.key = "";
                            SiteStore.delete(appContext.getContentResolver(), hotSite);
                            hotSite.deleted = true;
                        }
                    }
                }
            }

            // The flag is set in memory and in prefs, so the migration runs once per install
            // rather than once per process.
            AppSettings settings = AppSettings.getInstance(appContext);
            settings.hasClearedOldTopsiteIcon = true;
            DefaultPrefs.setBoolean(settings.appContext, "sp_key_has_clear_old_topsite_icon_url",
                    settings.hasClearedOldTopsiteIcon);
        }
        return localHotSites;
    }

    /**
     * Stored rows that are keyed and flagged deleted go into pendingSync, so refreshTopSites will
     * not bring those keys back. The list is appended to and never cleared.
     */
    private void collectPendingSync(List<HotSiteItem> localHotSites) {
        if (localHotSites == null || localHotSites.size() == 0) {
            return;
        }

        // 之前删掉的，应记录到pendingSync中
        for (HotSiteItem newHotSite : localHotSites) {
            // key不空，并且已标记删除的
            if (!TextUtils.isEmpty(newHotSite.key) && newHotSite.deleted) {
                newHotSite.deleted = true;
                pendingSync.add(newHotSite);
            }
        }
    }

    /**
     * Appends to historyItems without clearing it, so each refresh load adds its history rows on
     * top of what is already there.
     */
    private final void collectHistorySites(List<HotSiteItem> localHotSites) {
        if (localHotSites == null || localHotSites.size() == 0) {
            return;
        }

        for (HotSiteItem newHotSite : localHotSites) {
            // key为空，或不是运营位id。则为历史胶囊
            if (!newHotSite.deleted && (TextUtils.isEmpty(newHotSite.key) || UrlChecker.isUrl(newHotSite.key))) {
                newHotSite.source = 2;
                historyItems.add(newHotSite);
            }
        }
    }

    public final void notifyTopSitesChanged() {
        if (listeners != null && !listeners.isEmpty()) {
            for (OnDataChangedListener listener : listeners) {
                if (listener != null) {
                    listener.onItemsChanged(topSites, 1);
                }
            }
        }
    }

    /**
     * Called after mergeTopSites, because the merge appends stored rows at the end and they need
     * to move to their rank.
     */
    private void sortByRank(List<HotSiteItem> topSites) {
        if (topSites == null || topSites.isEmpty()) {
            return;
        }

        // 排序topsites
        Collections.sort(topSites, new Comparator<HotSiteItem>() {
            @Override
            public final int compare(HotSiteItem one, HotSiteItem another) {
                // Compares the values directly rather than subtracting, which avoids int overflow;
                // Collections.sort is stable, so equal ranks keep their merge order.
                return one.rank == another.rank ? 0 : ((one.rank < another.rank) ? -1 : 1);
            }
        });
    }

    /**
     * Builds topSites from the recommended sites, then folds in the stored rows with operator
     * keys. Example: recommended A and B, stored A with slot 2, B flagged deleted and C with slot
     * 0 give A carrying slot 2, then C.
     */
    private final void mergeTopSites(List<SiteItem> localSites, List<HotSiteItem> localHotSites) {
        // ==== 站点转为胶囊 ====
        List<HotSiteItem> preHotSites = new ArrayList<>();
        for (SiteItem siteItem : localSites) {
            HotSiteItem hotSite = new HotSiteItem();
            hotSite.url = siteItem.url;
            hotSite.iconUrl = siteItem.imageUrl;
            hotSite.color = siteItem.color;
            hotSite.deepColor = siteItem.deepColor;
            hotSite.key = siteItem.key;
            // The site's position becomes the rank that sortByRank orders by.
            hotSite.rank = siteItem.position;
            hotSite.title = siteItem.title;
            hotSite.apus = siteItem.apus;
            hotSite.source = 1;

            preHotSites.add(hotSite);
        }

        // ==== 合并现有槽位，并放上填空 ====
        if (localHotSites != null && localHotSites.size() != 0) {
            for (HotSiteItem oldHotSite : localHotSites) {
                if (TextUtils.isEmpty(oldHotSite.key)) {
                    continue;
                }

                // Rows keyed by a URL belong to history and are handled by collectHistorySites.
                if (UrlChecker.isUrl(oldHotSite.key)) {
                    // 历史的
                    continue;
                }

                boolean injected = false;
                for (HotSiteItem expHotSite : preHotSites) {
                    // 同一站点
                    if (TextUtils.equals(oldHotSite.key, expHotSite.key)) {
                        injected = true;

                        if (oldHotSite.deleted) {
                            // 已删除的，移除掉预置的
                            preHotSites.remove(expHotSite);
                        } else {
                            // 复制原始槽位
                            expHotSite.slot = oldHotSite.slot;
                        }
                        // The break also matters after preHotSites.remove, because going on with
                        // the for-each after a remove would throw ConcurrentModificationException.
                        break;
                    }
                }
                // 未匹配且未删除的，填空
                if (!injected && !oldHotSite.deleted) {
                    // A stored row with no recommended match is kept as stored, with its own slot
                    // and rank.
                    preHotSites.add(oldHotSite);
                }
            }

            // topsites
            topSites = new ArrayList<>(preHotSites);
        } else {
            // 之前没有，全部放置
            topSites = new ArrayList<>(preHotSites);
        }
    }

    /**
     * An inner class, so it can reach appContext and the manager's lists. dispatchMessage is
     * overridden and super is not called, so only message codes run here, and Runnables posted to
     * this handler never execute.
     */
    public final class WorkHandler extends Handler {
        private static final int MSG_SAVE_SITE = 1001;
        private static final int MSG_DELETE_SITE = 1002;

        // Handler消息
        public static final int MSG_REFRESH_TOPSITES = 1000;
        // UI Handler消息
        public static final int MSG_UI_HANDLE_TOPSITE_LOAD = 2;

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Loads on the worker thread and ends by posting MSG_UI_HANDLE_TOPSITE_LOAD to
                // uiHandler, which is the only place topSitesLoaded becomes true.
                case MSG_REFRESH_TOPSITES: {
                    // 获得本地推荐站点
                    SiteListManager siteListManager;
                    List<SiteItem> localSites = new ArrayList<>();
                    // 读取topsite请求成功的时间（默认-1）
                    long time = SearchPrefUtils.getLong(appContext, "sp_key_ts_request_suc_time");
                    // Falls back to SiteListManager's bundled list when no request has succeeded,
                    // or when TopSiteManager returns nothing.
                    if (time == -1L) {
                        // 未请求成功，从本地表中取
                        siteListManager = new SiteListManager(appContext);
                        localSites.addAll(siteListManager.sites);
                    } else {
                        // 取新版的topsite列表，转SiteItem
                        List<TopSiteInfo> topSiteInfos =
                                TopSiteManager.getInstance(appContext).getTopSites("homepage");
                        if (topSiteInfos == null || topSiteInfos.isEmpty()) {
                            siteListManager = new SiteListManager(appContext);
                            localSites.addAll(siteListManager.sites);
                        } else {
                            // Only entries of type 1 become sites; every other type is skipped.
                            for (TopSiteInfo topSiteInfo : topSiteInfos) {
                                // 只处理非历史的
                                if (topSiteInfo.type == 1) {
                                    final SiteItem siteItem = new SiteItem();
                                    siteItem.key = topSiteInfo.key;
                                    siteItem.title = topSiteInfo.title;
                                    siteItem.url = topSiteInfo.url;
                                    siteItem.imageUrl = topSiteInfo.imageUrl;
                                    siteItem.color = ColorUtils.parseColor(topSiteInfo.color);
                                    // The color counts as deep when the color string matches this
                                    // literal or the deepColor field is 1; refreshTopSites uses
                                    // the same rule.
                                    boolean isDeepColor =
                                            TextUtils.equals(topSiteInfo.color, "fff4f4f4")
                                                    || topSiteInfo.deepColor == 1;
                                    siteItem.deepColor = isDeepColor;
                                    siteItem.position = topSiteInfo.position;
                                    siteItem.apus = topSiteInfo.apus == 1;

                                    localSites.add(siteItem);
                                }
                            }
                        }
                    }

                    // 本地HOTSITE
                    final List<HotSiteItem> localHotSites = loadAndMigrateSites();
                    // pendingSync
                    collectPendingSync(localHotSites);
                    // 合并掉，站点更新+现有槽位
                    mergeTopSites(localSites, localHotSites);
                    // 历史
                    collectHistorySites(localHotSites);
                    // 排序 top sites
                    sortByRank(topSites);

                    // Hands control back to the thread that owns uiHandler, so topSitesLoaded and
                    // the listener calls change there and not on the worker.
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(MSG_UI_HANDLE_TOPSITE_LOAD);
                    }
                    break;
                }

                case MSG_SAVE_SITE: {
                    // 存储
                    HotSiteItem hotSiteItem = (HotSiteItem) msg.obj;
                    // For id 1, which addSite gives to the very first capsule, the row's real id
                    // is read back. Example: the store returns 17, so the item becomes 17 and the
                    // next addSite gives 18; any capsule added before this runs still counts up
                    // from 1.
                    SiteStore.save(appContext.getContentResolver(), hotSiteItem);
                    // 是首次生成的，且从表中获得了id，放值
                    if (hotSiteItem.id == 1) {
                        int id = SiteStore.queryDefaultId(
                                appContext.getContentResolver());
                        if (id > 0) {
                            hotSiteItem.id = id;
                        }
                    }
                    break;
                }

                case MSG_DELETE_SITE: {
                    // 存储
                    HotSiteItem hotSiteItem = (HotSiteItem) msg.obj;
                    // Gets the item with the deleted flag already set by removeTopSite or
                    // removeHistorySite.
                    SiteStore.saveOrDelete(appContext.getContentResolver(), hotSiteItem);
                    break;
                }

                default:
                    break;
            }
        }
    }

    public final void refreshTopSites() {
        // needsRefresh is private and set false only after a full rebuild, so once that rebuild
        // has run every later call returns here at once.
        if (!needsRefresh) {
            return;
        }

        // Apus胶囊没有加载好，按槽位装载
        if (!topSitesLoaded) {
            // Waits for the worker load; the uiHandler case replays this call once the load is
            // done.
            pendingLoad = true;
            return;
        }
        pendingLoad = false;

        // Apus胶囊加载
        final List<TopSiteInfo> topSiteInfos =
                TopSiteManager.getInstance(appContext).getTopSites("homepage");
        // Returning here leaves needsRefresh true, so a later call can try again once
        // TopSiteManager has data.
        if (topSiteInfos == null || topSiteInfos.isEmpty()) {
            // 尚未获取到信息，等待
            return;
        }

        boolean loaded = topSitesLoaded;
        if (loaded && topSiteInfos != null && !topSiteInfos.isEmpty()) {
            List<HotSiteItem> hotItems = new ArrayList<>();
            for (TopSiteInfo topSiteInfo : topSiteInfos) {
                // 只取非历史的
                if (topSiteInfo.type == 1) {
                    boolean ignored = false;
                    // 以第一个相同key的记录为准
                    for (HotSiteItem temp : pendingSync) {
                        // The first pendingSync entry with the same key decides; it can come from
                        // removeTopSite or from stored deletions queued by collectPendingSync.
                        if (TextUtils.equals(topSiteInfo.key, temp.key)) {
                            ignored = temp.deleted;
                            break;
                        }
                    }

                    if (!ignored) {
                        HotSiteItem hotSite = new HotSiteItem();
                        hotSite.url = topSiteInfo.url;
                        hotSite.iconUrl = topSiteInfo.imageUrl;
                        hotSite.color = ColorUtils.parseColor(topSiteInfo.color);
                        hotSite.deepColor = TextUtils.equals(topSiteInfo.color, "fff4f4f4")
                                || topSiteInfo.deepColor == 1;
                        hotSite.key = topSiteInfo.key;
                        hotSite.rank = topSiteInfo.position;
                        hotSite.title = topSiteInfo.title;
                        hotSite.apus = topSiteInfo.apus == 1;
                        hotSite.source = 1;

                        hotItems.add(hotSite);
                    }
                }
            }

            // Sorted before old items are appended, so old capsules kept for their slot stay after
            // the new ones.
            sortByRank(hotItems);
            if (topSites != null) {
                List<HotSiteItem> tempTopSites = new ArrayList<>(topSites);
                // Goes over a copy of topSites, so the list being read is not the one that gets
                // replaced.
                for (HotSiteItem oldHotSite : tempTopSites) {
                    boolean injected = false;
                    for (HotSiteItem newHotSite : hotItems) {
                        // 相同,复制槽位
                        if (TextUtils.equals(oldHotSite.key, newHotSite.key)) {
                            injected = true;
                            // A site that stays keeps the slot it already held.
                            newHotSite.slot = oldHotSite.slot;
                            break;
                        }
                    }

                    // 未注入，填空
                    if (!injected && oldHotSite.slot >= 0) {
                        // An old capsule that is no longer recommended is kept only if it holds a
                        // slot; slot below 0 drops it.
                        hotItems.add(oldHotSite);
                    }
                }
            }

            // topSites
            topSites = new ArrayList<>(hotItems);

            // 更新监听者
            if (listeners != null && !listeners.isEmpty()) {
                for (OnDataChangedListener listener : listeners) {
                    if (listener != null) {
                        // Listeners must take the new lists from these calls, since topSites was
                        // replaced with a new object.
                        listener.onItemsUpdated(topSites, 1, false);
                        listener.onItemsUpdated(historyItems, 2, false);
                    }
                }
            }
        }

        // 已刷新，更新状态
        needsRefresh = false;
    }
}
