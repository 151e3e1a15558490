/*
 * Base value model that can be written to an Android Parcel, decoded from an archive and turned
 * into JSON with Gson. Its own parcel and archive methods move no data, so a parcel round trip
 * through CREATOR yields a fresh instance whose present flag is false; PicassoClientConfig extends
 * it and supplies real field handling.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Unarchiver;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicModel implements Parcelable, com.dianping.archive.Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<BasicModel> CREATOR;
    /**
     * Serialized by Gson under the key isPresent; PicassoClientConfig reads and writes it in its
     * own parcel and archive code.
     */
    @SerializedName("isPresent")
    public boolean present;

    /**
     * Reads nothing from the parcel, which matches writeToParcel writing nothing.
     */
    public BasicModel(Parcel parcel) {
    }

    public BasicModel() {
    }

    /**
     * Gson uses the runtime class, so a subclass's fields are included under their SerializedName
     * keys.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override // com.dianping.archive.Decoding
    public void decodeFrom(Unarchiver unarchiver) throws com.dianping.archive.ArchiveException {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
    }

    static {
        CREATOR = new Parcelable.Creator<BasicModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Parcelable.Creator
            public BasicModel createFromParcel(Parcel parcel) {
                Object[] args = {parcel};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "a6bebd48aa5df69db66df1effa83b5e4", 4611686018427387904L)) {
                    return (BasicModel) PatchProxy.accessDispatch(args, this, redirect, false, "a6bebd48aa5df69db66df1effa83b5e4");
                }
                return new BasicModel(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public BasicModel[] newArray(int i) {
                return new BasicModel[i];
            }
        };
    }
}
