/*
 * A Parcelable pair of an app's ResolveInfo and an int flag, where nonzero means selected, so that
 * lists of them can travel in Intent extras. writeToParcel writes the ResolveInfo and then the
 * int. The Parcel constructor reads them back in the same order, so the two must stay matched.
 */
package com.lanvavik.copy;

import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class SelectedAppResolveInfo implements Parcelable {
    public ResolveInfo resolveInfo;
    public int selected;

    public SelectedAppResolveInfo() {
    }

    public SelectedAppResolveInfo(Parcel in) {
        resolveInfo = in.readParcelable(ResolveInfo.class.getClassLoader());
        selected = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The nested ResolveInfo is written with PARCELABLE_WRITE_RETURN_VALUE instead of the
        // flags passed in.
        out.writeParcelable(resolveInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeInt(selected);
    }

    public static final Creator<SelectedAppResolveInfo> CREATOR
            = new Creator<SelectedAppResolveInfo>() {

        @Override
        public SelectedAppResolveInfo createFromParcel(Parcel in) {
            return new SelectedAppResolveInfo(in);
        }

        @Override
        public SelectedAppResolveInfo[] newArray(int size) {
            return new SelectedAppResolveInfo[size];
        }
    };
}
