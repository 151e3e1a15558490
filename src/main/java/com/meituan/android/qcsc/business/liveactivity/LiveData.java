/*
 * Wraps the contentState object of a live-activity response. LiveActivityManager reads content and
 * shows nothing when it is null.
 */
package com.meituan.android.qcsc.business.liveactivity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveData implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("contentState")
    public LiveContentData content;

    public LiveData(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 15189086)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 15189086);
            return;
        }
        // Builds the nested object through LiveContentData.CREATOR using that class's loader; the
        // result is null if a null was written.
        content = in.readParcelable(LiveContentData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveData> CREATOR = new Creator<LiveData>() {
        @Override
        public LiveData createFromParcel(Parcel in) {
            return new LiveData(in);
        }

        @Override
        public LiveData[] newArray(int size) {
            return new LiveData[size];
        }
    };
}
