/*
 * Holds one H5 game entry (title, click url, icon url, type) and carries it across processes as a
 * Parcel and into storage as a JSON string. Both Parcel directions use the same field order, and
 * isValid accepts an entry only when url is non-empty and type is 10, 11 or 12.
 */
package com.lanvavik.launcher.search.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * H5游戏信息
 */
public class H5GameInfo implements Parcelable {

    public String title;
    // 点击的url
    public String url;
    // 图标url
    public String imgUrl;
    // 类型标识, 10、11、12 为有效的H5游戏类型
    public int type = 0;

    public static final Creator<H5GameInfo> CREATOR = new Creator() {
        public H5GameInfo createFromParcel(Parcel input) {
            return new H5GameInfo(input);
        }

        public H5GameInfo[] newArray(int size) {
            return new H5GameInfo[size];
        }
    };

    public H5GameInfo() {

    }

    private H5GameInfo(Parcel in) {
        title = in.readString();
        url = in.readString();
        imgUrl = in.readString();
        type = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parcel reads are positional, so this write order must stay identical to the private
     * constructor's read order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imgUrl);
        dest.writeInt(type);
    }

    public final boolean isValid() {
        return !TextUtils.isEmpty(url) && (type == 10 || type == 11 || type == 12);
    }

    /**
     * Returns null if building the JSON throws; a null string field is left out of the output
     * because JSONObject.put with a null value removes the key.
     */
    public final String toJson() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("title", this.title);
            json.put("url", this.url);
            json.put("imgUrl", this.imgUrl);
            json.put("type", this.type);
            result = json.toString();
        } catch (Exception ignored) {
        }

        return result;
    }

    public final H5GameInfo fromJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.title = json.optString("title");
            this.url = json.optString("url", "");
            this.imgUrl = json.optString("imgUrl", "");
            // type is read through optString, so both "11" and 11 in the JSON parse. A non-numeric
            // value throws here and leaves type unchanged, while title, url and imgUrl are already
            // updated; this is still returned either way.
            this.type = Integer.valueOf(json.optString("type", "0"));
        } catch (Error | Exception ignored) {

        }
        return this;
    }
}
