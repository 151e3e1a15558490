/*
 * Holds a single tripShareUrl string read from JSON and carried as a Parcelable. writeToParcel
 * writes that one string, and the Parcel constructor, reached through CREATOR, reads it back. Both
 * defer to PatchProxy when it reports a redirect.
 */
package com.meituan.android.qcsc.business.model.securityCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UsingFunctionEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 行程分享的功能
     */
    @SerializedName("tripShareUrl")
    public String tripShareUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When PatchProxy reports a redirect, the dispatch runs in place of this body and nothing
        // is written.
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 5902673)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 5902673);
            return;
        }
        parcel.writeString(tripShareUrl);
    }

    public static final Creator<UsingFunctionEntity> CREATOR = new Creator<UsingFunctionEntity>() {
        @Override
        public UsingFunctionEntity createFromParcel(Parcel parcel) {
            return new UsingFunctionEntity(parcel);
        }

        @Override
        public UsingFunctionEntity[] newArray(int size) {
            return new UsingFunctionEntity[size];
        }
    };

    public UsingFunctionEntity(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, 10622070)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, 10622070);
            return;
        }
        // The value is null if null was written.
        tripShareUrl = parcel.readString();
    }

    /**
     * Leaves tripShareUrl null until Gson or a caller sets it.
     */
    public UsingFunctionEntity() {
    }
}
