/*
 * Wraps a single IBinder as a Parcelable so it can travel in a Bundle on releases without
 * Bundle.putBinder. writeToParcel writes the binder as a strong reference, and CREATOR reads it
 * back through the private constructor.
 */
package com.lanvavik.browser.prefs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcel implements Parcelable {
    public static final Parcelable.Creator<BinderParcel> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new BinderParcel(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new BinderParcel[size];
        }
    };
    public final IBinder binder;

    private BinderParcel(Parcel source) {
        this.binder = source.readStrongBinder();
    }

    public BinderParcel(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }
}
