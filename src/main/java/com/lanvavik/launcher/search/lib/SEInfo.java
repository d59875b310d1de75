/*
 * Holds one search engine entry (key, name, icon, url, color, pref) with Parcel and JSON forms.
 * Both Parcel directions use the order key, icon, url, name, pref, color, which differs from the
 * field declaration order. The JSON form stores pref as a string. isValid needs key, name, icon
 * and url to be non-empty and pref not to be -1, so a freshly constructed instance, with name null
 * and pref -1, is invalid.
 */
package com.lanvavik.launcher.search.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 搜索引擎信息
 */
public class SEInfo implements Parcelable {

    // 搜索引擎标识
    public String key = "";
    // 搜索引擎名称
    public String name = null;
    // 搜索引擎图标
    public String icon = null;
    // 搜索引擎url
    public String url = null;
    // 颜色代号
    public String color = null;
    // 推荐数值, -1 表示无效
    public int pref = -1;

    public SEInfo() {

    }

    private SEInfo(Parcel in) {
        key = in.readString();
        icon = in.readString();
        url = in.readString();
        name = in.readString();
        pref = in.readInt();
        color = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeInt(pref);
        dest.writeString(color);
    }

    public int describeContents() {
        return 0;
    }

    public final boolean isValid() {
        return !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(icon)
                && !TextUtils.isEmpty(url)
                && pref != -1;
    }

    /**
     * Returns null if building the JSON throws; null name, icon, url or color values are left out
     * of the output.
     */
    public final String toJson() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("key", this.key);
            json.put("icon", this.icon);
            json.put("url", this.url);
            json.put("name", this.name);
            json.put("pref", String.valueOf(this.pref));
            json.put("color", this.color);
            result = json.toString();
        } catch (Exception ignored) {
        }

        return result;
    }

    public final SEInfo fromJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.key = json.optString("key", "");
            this.icon = json.optString("icon", "");
            this.url = json.optString("url", "");
            this.name = json.optString("name", "");
            // A missing pref gives Integer.valueOf(""), which throws. The outer catch then skips
            // color, and pref keeps its old value (-1 on a new instance), so isValid fails.
            this.pref = Integer.valueOf(json.optString("pref", ""));
            this.color = json.optString("color", "");
        } catch
                (Error | Exception ignored) {
        }
        return this;
    }

    public final static Parcelable.Creator<SEInfo> CREATOR = new Creator() {
        public SEInfo createFromParcel(Parcel input) {
            return new SEInfo(input);
        }

        public SEInfo[] newArray(int size) {
            return new SEInfo[size];
        }
    };	// CREATOR

}
