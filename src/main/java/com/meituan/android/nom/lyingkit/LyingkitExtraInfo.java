package com.meituan.android.nom.lyingkit;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * What a component tells the control kit about itself when it is used: its name and version, the
 * keys of the control config's version lists. Subclasses parcel through this class.
 */
public abstract class LyingkitExtraInfo implements Parcelable {
    public final String componentName;
    public final String componentVersion;

    public LyingkitExtraInfo(@NonNull String componentName, @NonNull String componentVersion) {
        this.componentName = componentName;
        this.componentVersion = componentVersion;
    }

    public LyingkitExtraInfo(Parcel parcel) {
        this.componentName = parcel.readString();
        this.componentVersion = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(componentName);
        parcel.writeString(componentVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
