package com.meituan.msc.modules.api.appLifecycle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mini program's lifecycle event that observers subscribe to; its values are constants, so
 * they compare by identity, and it crosses processes as a Parcelable (by name).
 */
public enum MSCAppLifecycle implements Parcelable {
    ON_LAUNCH,
    ON_SHOW,
    ON_HIDE,
    ON_DESTROY;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<MSCAppLifecycle> CREATOR = new Parcelable.Creator<MSCAppLifecycle>() {
        @Override
        public MSCAppLifecycle createFromParcel(Parcel source) {
            return MSCAppLifecycle.valueOf(source.readString());
        }

        @Override
        public MSCAppLifecycle[] newArray(int size) {
            return new MSCAppLifecycle[size];
        }
    };
}
