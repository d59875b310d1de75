// Stands in for com.apollo.downloadlibrary.DownloadInfo of the maker's download library (not served):
// the finished download carried by the "download_completed" broadcast.
package com.apollo.downloadlibrary;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadInfo implements Parcelable {
    public long id;
    public int status;
    public String mimeType;

    public DownloadInfo(long id, int status, String mimeType) {
        this.id = id;
        this.status = status;
        this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(status);
        dest.writeString(mimeType);
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in.readLong(), in.readInt(), in.readString());
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
