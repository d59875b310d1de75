/*
 * Holds one hot-word entry and converts it to and from a Parcel and a JSON string. Both Parcel
 * directions use the order text, img, show, url, type, comment. The JSON form stores text under
 * the key "txt" and writes show and type as strings. isValid checks only that text is non-empty,
 * and isTypeValid separately accepts type 0, 1 or 2. reset restores every field except text and
 * sets show to 1.
 */
package com.lanvavik.launcher.search.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * HotWord信息
 */
public class HWInfo implements Parcelable {

    // 热词文案
    public String text;
    // 标识图
    public String img;
    // 显示状态
    public int show;
    // 点击跳转地址
    public String url;
    // 类型, 0、1、2 为有效值
    public int type = 0;
    public String comment;

    public HWInfo() {

    }

    private HWInfo(Parcel in) {
        text = in.readString();
        img = in.readString();
        show = in.readInt();
        url = in.readString();
        type = in.readInt();
        comment = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(img);
        dest.writeInt(show);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(comment);
    }

    public int describeContents() {
        return 0;
    }

    public final boolean isValid() {
        return !TextUtils.isEmpty(text);
    }

    // 重置除文案以外的字段
    public final void reset() {
        this.img = "";
        this.show = 1;
        this.url = "";
        type = 0;
        comment = "";
    }

    public final boolean isTypeValid() {
        return type == 0 || type == 1 || type == 2;
    }

    public final String toJson() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("txt", this.text);
            json.put("img", this.img);
            // show and type are written as strings, and fromJson reads them back through
            // optString, so both string and numeric JSON forms parse.
            json.put("show", String.valueOf(this.show));
            json.put("url", this.url);
            json.put("type", String.valueOf(this.type));
            json.put("comment", this.comment);
            result = json.toString();
        } catch (Exception ignored) {
        }

        return result;
    }

    public final HWInfo fromJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing txt becomes an empty string, which isValid then rejects.
            this.text = json.optString("txt", "");
            this.img = json.optString("img", "");
            // A missing or non-numeric show leaves show at its old value, and parsing goes on.
            try {
                this.show = Integer.valueOf(json.optString("show", ""));
            } catch (NumberFormatException ignored) {
            }
            this.url = json.optString("url", "");
            // A missing or non-numeric type is not caught locally the way show is. It throws to
            // the outer catch and ends parsing, so type and comment keep their old values while
            // text, img, show and url are already updated.
            this.type = Integer.valueOf(json.optString("type", ""));
            this.comment = json.optString("comment", "");
        } catch (Error | Exception ignored) {

        }
        return this;
    }

    public final static Parcelable.Creator<HWInfo> CREATOR = new Creator() {
        public HWInfo createFromParcel(Parcel input) {
            return new HWInfo(input);
        }

        public HWInfo[] newArray(int size) {
            return new HWInfo[size];
        }
    };	// CREATOR

}
