/*
 * Holds one top-site entry and converts it to and from a Parcel and a JSON string. It carries text
 * fields (key, title, url, imgUrl, color), numeric fields (deepColor, pos, nav, topsite) and a
 * type flag. Every numeric field is written to JSON as a string and read back through optString,
 * so numeric JSON values parse as well. isValid accepts only type 0 with non-empty key, url and
 * color and a pos of at least 0.
 */
package com.lanvavik.launcher.search.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 热门网站信息
 */
public class TopSiteInfo implements Parcelable {

    public String key;
    // 标题
    public String title;
    // 点击的url
    public String url;
    // 图标url
    public String imgUrl;

    // topSite的主题颜色
    public String color;
    public int deepColor;
    // 位置, 小于0时无效
    public int pos;
    public int nav;
    public int topsite;
    // topSite类型, 只有0为有效
    public int type = 0;

    public static final Creator<TopSiteInfo> CREATOR = new Creator() {
        public TopSiteInfo createFromParcel(Parcel input) {
            return new TopSiteInfo(input);
        }

        public TopSiteInfo[] newArray(int size) {
            return new TopSiteInfo[size];
        }
    };

    public TopSiteInfo() {

    }

    private TopSiteInfo(Parcel in) {
        key = in.readString();
        title = in.readString();
        url = in.readString();
        imgUrl = in.readString();
        color = in.readString();
        deepColor = in.readInt();
        pos = in.readInt();
        nav = in.readInt();
        topsite = in.readInt();
        type = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parcel reads are positional, so this write order must match the private constructor field
     * for field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imgUrl);
        dest.writeString(color);
        dest.writeInt(deepColor);
        dest.writeInt(pos);
        dest.writeInt(nav);
        dest.writeInt(topsite);
        dest.writeInt(type);
    }

    public final boolean isValid() {
        return type == 0
                && !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(color)
                && pos >= 0;
    }

    public final String toJson() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("key", this.key);
            json.put("title", this.title);
            json.put("url", this.url);
            json.put("imgUrl", this.imgUrl);
            json.put("color", this.color);
            json.put("deepColor", String.valueOf(this.deepColor));
            json.put("pos", String.valueOf(this.pos));
            json.put("nav", String.valueOf(this.nav));
            json.put("topsite", String.valueOf(this.topsite));
            //topSite类型标记
            json.put("type", String.valueOf(this.type));
            result = json.toString();
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Missing numeric keys take these defaults: deepColor 1, and pos, nav, topsite and type 0. For
     * example, {"key":"k","url":"u","color":"c"} yields pos 0 and type 0, so isValid returns true
     * even without a title.
     */
    public final TopSiteInfo fromJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.key = json.optString("key", "");
            // optString without a fallback still yields an empty string when title is missing.
            this.title = json.optString("title");
            this.url = json.optString("url", "");
            this.imgUrl = json.optString("imgUrl", "");
            this.color = json.optString("color", "");
            this.deepColor = Integer.valueOf(json.optString("deepColor", "1"));
            // Parsing stops at the first non-numeric value. For example, a bad "pos" throws here,
            // leaving pos, nav, topsite and type at their previous values.
            this.pos = Integer.valueOf(json.optString("pos", "0"));
            this.nav = Integer.valueOf(json.optString("nav", "0"));
            this.topsite = Integer.valueOf(json.optString("topsite", "0"));
            //取出topSite类型
            this.type = Integer.valueOf(json.optString("type", "0"));
        } catch (Error | Exception ignored) {

        }
        return this;
    }
}
