// Stand-in for the search-protocol SDK's top sites and hot words (org.tercel.searchprotocol.lib.TopSiteManager):
// once the app sets up a scene, it fetches the scene's lists as JSON from the address in the "search_protocol"
// preference "sp_key_server_url", keeps them there and answers from them (null before any has arrived).
// GET <address>?scene=... answers {"topsites": [...], "hotwords": [...], "remote_hotwords": [...]}.
package org.tercel.searchprotocol.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopSiteManager {
    private static TopSiteManager instance;

    private final Context context;
    private final Map<String, SearchProtocolInfo> protocolInfos = new HashMap<>();

    private TopSiteManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TopSiteManager getInstance(Context context) {
        if (instance == null) {
            instance = new TopSiteManager(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("search_protocol", Context.MODE_PRIVATE);
    }

    /**
     * Sets up the scene and asks the server for its lists on a background thread; without an
     * address, or when the request fails, the lists stay as they were.
     */
    public synchronized void setProtocolInfo(final SearchProtocolInfo info) {
        protocolInfos.put(info.scene, info);
        final String server = prefs().getString("sp_key_server_url", null);
        if (TextUtils.isEmpty(server)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(server, info.scene);
            }
        }).start();
    }

    private void fetch(String server, String scene) {
        HttpURLConnection connection = null;
        try {
            Uri uri = Uri.parse(server).buildUpon().appendQueryParameter("scene", scene).build();
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            SharedPreferences.Editor editor = prefs().edit();
            if (json.has("topsites")) {
                editor.putString("sp_key_topsites_" + scene, json.getJSONArray("topsites").toString());
                editor.putLong("sp_key_ts_request_suc_time", System.currentTimeMillis());
            }
            if (json.has("hotwords")) {
                editor.putString("sp_key_hotwords_" + scene, json.getJSONArray("hotwords").toString());
            }
            if (json.has("remote_hotwords")) {
                editor.putString("sp_key_remote_hotwords", json.getJSONArray("remote_hotwords").toString());
            }
            editor.apply();
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private JSONArray stored(String key) {
        try {
            String text = prefs().getString(key, null);
            return text == null ? null : new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }

    public List<TopSiteInfo> getTopSites(String scene) {
        JSONArray array = stored("sp_key_topsites_" + scene);
        if (array == null) {
            return null;
        }
        List<TopSiteInfo> sites = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                TopSiteInfo site = new TopSiteInfo();
                site.type = item.optInt("type");
                site.key = item.optString("key", null);
                site.title = item.optString("title", null);
                site.url = item.optString("url", null);
                site.imageUrl = item.optString("imageUrl", null);
                site.color = item.optString("color", null);
                site.deepColor = item.optInt("deepColor");
                site.position = item.optInt("position", i);
                site.apus = item.optInt("apus");
                sites.add(site);
            }
        }
        return sites;
    }

    public List<HWInfo> getHotWords(String scene) {
        return words(stored("sp_key_hotwords_" + scene));
    }

    public List<HWInfo> getRemoteHotWords() {
        return words(stored("sp_key_remote_hotwords"));
    }

    /**
     * Entries without a word are skipped; index is the place in the server's list.
     */
    private static List<HWInfo> words(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<HWInfo> words = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && !TextUtils.isEmpty(item.optString("word"))) {
                HWInfo word = new HWInfo();
                word.word = item.optString("word");
                word.url = item.optString("url", null);
                word.iconUrl = item.optString("iconUrl", null);
                word.color = item.optString("color", null);
                word.type = item.optString("type", null);
                word.index = i;
                words.add(word);
            }
        }
        return words;
    }

    /**
     * Hot words show only in a scene the app has set up.
     */
    public synchronized boolean isHotWordsHidden(String scene) {
        return !protocolInfos.containsKey(scene);
    }
}
