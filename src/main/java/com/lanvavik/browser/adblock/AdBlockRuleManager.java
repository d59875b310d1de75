/*
 * Holds the ad-block rule lists in one process-wide instance and fills them by parsing the rule
 * file ad1.txt on a background thread, sorting each line into URL, domain, third-party-domain,
 * element-hiding or common rules. The loading and updating flags gate loadRules: after a parse
 * starts, loading stays set and repeated calls do nothing until clearRules resets it, while
 * updating is cleared once a load is refused or finishes. Static matchers test a URL against a
 * given list. The two send methods wrap a host plus a rule or count into a BlockRecord and post it
 * to DownloadDataManager's worker handler.
 */
package com.lanvavik.browser.adblock;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvavik.browser.download.DownloadDataManager;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UrlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.obvabex.common.io.IoUtils;

/**
 * 广告屏蔽规则的管理类，从规则文件解析规则到对应的列表中。
 */
@SuppressWarnings("SpellCheckingInspection")
public final class AdBlockRuleManager {
    private static AdBlockRuleManager instance = null;
    private static Locale locale = Locale.getDefault();
    public Context appContext;
    public boolean blockingEnabled;
    public boolean updating = false;
    public boolean loading = false;
    public List<String> commonRules = new ArrayList<>();
    public List<String> urlRules = new ArrayList<>();
    public List<String> domainRules = new ArrayList<>();
    public List<String> thirdPartyDomainRules = new ArrayList<>();
    public String elementHideSelectors = "";
    public HashMap<String, String> elementExceptionRules = new HashMap<>();
    public HashMap<String, String> elementRules = new HashMap<>();
    private String lastUrl = null;

    private AdBlockRuleManager(Context context) {
        // Only the application context is kept, so the singleton does not hold the component that
        // created it. blockingEnabled reflects the setting only as it was at construction.
        appContext = context.getApplicationContext();
        // 同步开关状态
        blockingEnabled = AppSettings.getInstance(appContext).adBlockEnabled;
    }

    /**
     * Lazily creates the single instance under the class lock; the context passed on any later
     * call is ignored.
     */
    public static synchronized AdBlockRuleManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdBlockRuleManager(context);
        }
        return instance;
    }

    /**
     * 从规则文件载入规则，解析到对应的列表中，供后续过滤用
     */
    public synchronized final void loadRules() {
        // A parse that has already started or finished leaves loading true, so this returns
        // without re-reading the file.
        if (loading) {
            return;
        }

        updating = true;

        // Each early exit clears updating again, so the flag is not left true when no parse was
        // started.
        if (!AdBlockSettings.getInstance(appContext).isAdBlockAvailable()) {
            updating = false;
            return;
        }

        if (!AppSettings.getInstance(appContext).adBlockEnabled) {
            updating = false;
            return;
        }

        loading = true;

        // 后台解析广告屏蔽规则文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream fileInput = FileUtils.openInputStream(appContext, "ad1.txt");

                if (null == fileInput) {
                    updating = false;
                    loading = false;
                    return;
                }

                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInput, "UTF-8");
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (TextUtils.isEmpty(line)) {
                            continue;
                        }
                        // This check comes first so a "||" rule carrying the $third-party option
                        // goes to thirdPartyDomainRules rather than domainRules. For example,
                        // "||foo$third-party" stores "foo", while "/bar$third-party" stores "/bar"
                        // as a URL rule.
                        if (line.endsWith("$third-party")) {
                            int posOf3rd = line.lastIndexOf("$third-party");
                            if (line.startsWith("||")) {
                                thirdPartyDomainRules.add(line.substring(2, posOf3rd));
                            } else {
                                urlRules.add(line.substring(0, posOf3rd));
                            }
                        } else if (line.startsWith("||")) {
                            domainRules.add(line.substring(2));
                        } else if (line.startsWith("##")) {
                            // Global hiding selectors are joined into one string, each followed by
                            // a comma, so "##.a" then "##.b" give ".a,.b,".
                            elementHideSelectors += line.substring(2) + ",";
                        } else if (line.contains("#@#")) {
                            // Site-specific exception (#@#) and hiding (##) rules are keyed by the
                            // text before the divider. A line starting with ## was already taken
                            // by the branch above and never reaches here.
                            putSplitRule(elementExceptionRules, line, "#@#");
                        } else if (line.contains("##")) {
                            putSplitRule(elementRules, line, "##");
                        } else {
                            commonRules.add(line);
                        }
                    }
                    inputStreamReader.close();
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after a successful read and after an IOException. In both cases loading
                    // stays true, so the file is not parsed again until clearRules.
                    updating = false;
                    IoUtils.closeQuietly(fileInput);
                }
            }

        }).start();
    }

    private static void putSplitRule(HashMap<String, String> map, String rule, String divider) {
        if (TextUtils.isEmpty(divider) || TextUtils.isEmpty(rule) || map == null) {
            return;
        }

        // split treats the divider as a regular expression; "##" and "#@#" contain no special
        // characters. Java drops trailing empty pieces, so "site##" yields one piece and is
        // skipped by the length check.
        String[] tmp = rule.split(divider);

        if (tmp.length != 2) {
            return;
        }

        String site = tmp[0];
        String selector = tmp[1];

        // A repeated site is appended with a comma: "s##.a" then "s##.b" store ".a,.b" under "s".
        if (map.containsKey(site)) {
            map.put(site, map.get(site) + "," + selector);
        } else {
            map.put(site, selector);
        }
    }

    /**
     * Substring match that returns true on the first rule found anywhere in the URL.
     */
    public static boolean matchesUrlRules(String url, List<String> urls) {
        if (TextUtils.isEmpty(url) || urls == null) {
            return false;
        }
        int i, size = urls.size();
        for (i = 0; i < size; ++i) {
            String _url = urls.get(i);
            // Empty rules are skipped because contains("") is true for every URL.
            if (TextUtils.isEmpty(_url)) {
                continue;
            }
            if (url.contains(_url)) {
                Log.d("AdBlock", "isInUrlCommonRules,url:" + url + ",rule:" + urls.get(i));
                return true;
            }
        }
        return false;
    }

    /**
     * Prefix match on the URL after UrlUtils.stripHttpScheme, so a rule must match from the start
     * of what remains. Empty rules are skipped because startsWith("") is true for every string.
     */
    public static boolean matchesDomainRules(String url, List<String> domains) {
        String _url = UrlUtils.stripHttpScheme(url);
        if (TextUtils.isEmpty(_url) || domains == null) {
            return false;
        }
        int i, size = domains.size();
        for (i = 0; i < size; ++i) {
            String domain = domains.get(i);
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            if (_url.startsWith(domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resetting loading lets loadRules parse again. elementHideSelectors is emptied as well.
     */
    public final void clearRules() {
        loading = false;
        elementHideSelectors = "";
        if (commonRules != null) {
            commonRules.clear();
        }
        if (urlRules != null) {
            urlRules.clear();
        }
        if (domainRules != null) {
            domainRules.clear();
        }
        if (thirdPartyDomainRules != null) {
            thirdPartyDomainRules.clear();
        }
        if (elementExceptionRules != null) {
            elementExceptionRules.clear();
        }
        if (elementRules != null) {
            elementRules.clear();
        }
    }

    public static void sendBlockRule(String domain, String rule) {
        try {
            BlockRecord record = new BlockRecord();
            // A null key drops the rule without notice, and so does a missing worker handler. Any
            // exception in this block is swallowed.
            String key = UrlUtils.removeFirstSubdomain(domain);
            if (key != null) {
                record.host = key;
                record.ruleItem = rule;
                DownloadDataManager manager = DownloadDataManager.getInstance();
                if (manager.workHandler != null) {
                    // The record is the obj of message 10 on DownloadDataManager's worker handler.
                    manager.workHandler.sendMessage(manager.workHandler.obtainMessage(10, record));
                }
            }
        } catch (Exception e) {
            //NOP
        }
    }

    /**
     * Same hand-off as sendBlockRule, but with message 13 and the count in place of the rule.
     * There is no catch here, so an exception from removeFirstSubdomain or the handler reaches the
     * caller.
     */
    public static void sendBlockCount(String domain, int count) {
        String key = UrlUtils.removeFirstSubdomain(domain);
        if (key != null) {
            BlockRecord record = new BlockRecord();
            record.host = key;
            record.blockAdCount = count;
            DownloadDataManager manager = DownloadDataManager.getInstance();
            if (manager.workHandler != null) {
                manager.workHandler.sendMessage(manager.workHandler.obtainMessage(13, record));
            }
        }
    }
}
