/*
 * A url paired with a title, read from JSON and carried as a Parcelable. writeToParcel writes url
 * then title, and the Parcel constructor reads them back in that order through CREATOR.
 */
package com.meituan.android.qcsc.business.model.securityCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MoreInfoEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 跳转链接
    @SerializedName("url")
    public String url;
    // 标题
    @SerializedName("title")
    public String title;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // When PatchProxy takes the call, the dispatch runs instead and nothing is written here.
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, 8993089)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, 8993089);
            return;
        }
        parcel.writeString(url);
        parcel.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MoreInfoEntity> CREATOR = new Creator<MoreInfoEntity>() {
        @Override
        public MoreInfoEntity createFromParcel(Parcel parcel) {
            return new MoreInfoEntity(parcel);
        }

        @Override
        public MoreInfoEntity[] newArray(int size) {
            return new MoreInfoEntity[size];
        }
    };

    /**
     * Two strings in write order; either one is null if null was written.
     */
    public MoreInfoEntity(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, 10300894)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, 10300894);
            return;
        }
        url = parcel.readString();
        title = parcel.readString();
    }

    /**
     * Leaves url and title null, giving Gson or a caller an empty instance to fill.
     */
    public MoreInfoEntity() {
    }
}
